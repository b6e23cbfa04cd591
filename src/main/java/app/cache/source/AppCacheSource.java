/*
 * Describes the cache folders of one app that lie outside Android/data: a package name for
 * matching, and path suffixes that CacheScanner appends to each storage root.
 */
package app.cache.source;

public abstract class AppCacheSource {

    public abstract String getPackageName();

    public abstract String[] getCacheSuffixes();

}
