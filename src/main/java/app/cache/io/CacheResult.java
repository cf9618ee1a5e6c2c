/*
 * Subtype of z9 that adds no fields or methods of its own.
 */
package app.cache.io;

import o3.z9;

public final class CacheResult extends z9 {}
