/*
 * Supplies one package name and four media folder suffixes; CacheScanner adds them only when
 * scanning that package, compared ignoring case.
 */
package app.cache.source;

public class TelegramCacheSource extends AppCacheSource {

    @Override
    public String getPackageName() {
        return "org.telegram.messenger";
    }

    @Override
    public String[] getCacheSuffixes() {

        return new String[] {
                "/Telegram/Telegram Audio/",
                "/Telegram/Telegram Documents/",
                "/Telegram/Telegram Images/",
                "/Telegram/Telegram Video/"
        };
    }
}
