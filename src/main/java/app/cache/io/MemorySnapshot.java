/*
 * Snapshot over a source that is already open, plus the metadata given at construction. openSource
 * returns that same source until close marks the snapshot closed and releases the source.
 */
package app.cache.io;

import e8.m_2;
import e8.q_2;
import e8.x_2;

import o3.z9;

public final class MemorySnapshot extends CacheSnapshot {
    public boolean closed;

    public final z9 metadata;
    public final m_2 source;

    public MemorySnapshot(m_2 source, z9 metadata) {
        this.metadata = metadata;
        this.source = source;
    }

    @Override
    public final z9 getMetadata() {
        return this.metadata;
    }

    @Override
    public final synchronized m_2 openSource() {
        // After close, opening throws IllegalStateException even though the field still references
        // the source object.
        if (this.closed) {
            throw new IllegalStateException("closed");
        } else {
            m_2 source = this.source;
            if (source == null) {
                // No source held: fails with a null pointer
                x_2 system = q_2.a;
                w6.i.b(null);
                system.l(null);
                throw null;
            } else {
                return source;
            }
        }
    }

    @Override
    public final synchronized void close() {
        // The flag is set under the same lock as openSource, so a waiting openSource call sees it
        // and throws instead of returning the released source.
        this.closed = true;
        m_2 source = this.source;
        if (source != null) {
            j2.g_2.a(source);
        }
    }
}
