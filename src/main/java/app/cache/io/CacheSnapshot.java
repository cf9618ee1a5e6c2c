package app.cache.io;

import e8.m_2;

import java.io.Closeable;

import o3.z9;

/**
 * A closeable source of data with optional metadata.
 */
public abstract class CacheSnapshot implements Closeable {

    /**
     * Retrieves the metadata associated with this snapshot, if any.
     */
    public abstract z9 getMetadata();

    /**
     * Opens the data as a buffered source.
     */
    public abstract m_2 openSource();
}
