/*
 * Subtype of z9 that carries one integer code fixed at construction.
 */
package app.cache.io;

import o3.z9;

public final class FailureResult extends z9 {
    public final int code;

    public FailureResult(int code) {
        this.code = code;
    }
}
