/*
 * Disk-backed snapshot that opens the file at path through fileSystem only when first asked, and
 * hands back that same source until it is closed. Closing releases that source and the optional
 * extra resource. It carries no metadata.
 */
package app.cache.io;

import e8.b0_2;
import e8.e0_2;
import e8.m_2;
import e8.q_2;

import java.io.Closeable;

import o3.z9;

public final class DiskSnapshot extends CacheSnapshot {
    public boolean closed;
    public e0_2 bufferedSource;

    public final b0_2 path;
    public final q_2 fileSystem;
    public final String key;
    public final Closeable resource;

    public DiskSnapshot(b0_2 path, q_2 fileSystem, String key, Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.key = key;
        this.resource = resource;
    }

    @Override
    public final z9 getMetadata() {
        return null;
    }

    @Override
    public final synchronized m_2 openSource() {
        // Once close has run, any later open attempt throws instead of handing out a released
        // source.
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            e0_2 file = this.bufferedSource;
            // Repeat calls return the same object, so the file is opened at most once per
            // snapshot.
            if (file != null) return file;

            q_2 fileSystem = this.fileSystem;
            b0_2 path = this.path;
            return (this.bufferedSource = e8.b_2.c(fileSystem.l(path)));
        }
    }

    @Override
    public final synchronized void close() {
        // Both methods are synchronized, so setting closed here cannot interleave with openSource
        // creating a new source that would never be released.
        this.closed = true;
        Closeable closeable = this.bufferedSource;
        if (closeable != null) {
            j2.g_2.a(closeable);
        }

        closeable = this.resource;
        if (closeable != null) {
            j2.g_2.a(closeable);
        }
    }
}
