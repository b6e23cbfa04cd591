/*
 * Supplies one package name and five cache folder suffixes under a hidden directory; CacheScanner
 * adds them to each storage root only when the scanned package matches.
 */
package app.cache.source;

public class VkCacheSource extends AppCacheSource {

    @Override
    public String getPackageName() {
        return "com.vkontakte.android";
    }

    @Override
    public String[] getCacheSuffixes() {

        return new String[] {
                "/.vkontakte/autoplay_gif_cache/",
                "/.vkontakte/cache/",
                "/.vkontakte/vcache/",
                "/.vkontakte/clips_cache/",
                "/.vkontakte/im_temp/"
        };
    }
}
