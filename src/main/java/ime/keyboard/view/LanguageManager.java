package ime.keyboard.view;

import java.util.Locale;

/**
 * The enabled input languages and which of them is current.
 */
public class LanguageManager {

    /** Locale names such as "en_US", in switching order. */
    public final String[] enabledLanguages;
    public final Locale[] locales;
    public final Locale systemLocale;
    /** Stands for the current language when none is enabled. */
    public final Locale defaultLocale;
    public int currentIndex;

    public LanguageManager(String[] enabledLanguages, Locale systemLocale) {
        this.enabledLanguages = enabledLanguages;
        this.systemLocale = systemLocale;
        this.defaultLocale = systemLocale;
        locales = new Locale[enabledLanguages.length];
        for (int i = 0; i < locales.length; i++) {
            String[] parts = enabledLanguages[i].split("_");
            locales[i] = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
        }
    }

    public Locale getCurrentLocale() {
        return locales.length == 0 ? defaultLocale : locales[currentIndex];
    }

    /** Moves to the next language, or with a negative step to the previous one, wrapping round. */
    public void next(int step) {
        if (locales.length > 0) {
            currentIndex = ((currentIndex + step) % locales.length + locales.length) % locales.length;
        }
    }

    /** A language's name as a label: its first letter in upper case. */
    public static String formatLanguageName(String name) {
        if (name.isEmpty()) {
            return name;
        }
        return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
    }
}
