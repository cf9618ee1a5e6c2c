/*
 * Pairs a CacheKey with an n7.i built from maxSize. Every CacheToken equals every other
 * CacheToken, so all of them share one hash code.
 */
package app.cache.io;

public final class CacheToken {
    public final CacheKey key;
    public final n7.i buffer;

    public CacheToken(int maxSize, CacheKey key) {
        this.key = key;
        int ignored = n7.j_2.a;
        this.buffer = new n7.i(maxSize);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CacheToken;
    }

    @Override
    public final int hashCode() {
        return CacheToken.class.hashCode();
    }
}
