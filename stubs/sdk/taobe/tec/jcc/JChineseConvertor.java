/*
 * Stand-in for JChineseConvertor of the jcc library (not served by any registry here); written
 * from this app's calls. It does the conversion with the platform's own ICU transliterator
 * "Hans-Hant" (android.icu.text.Transliterator, Android 10 / API 29 and up), so every simplified
 * character ICU knows is converted; anything else, and all text below API 29, is returned unchanged.
 */
package taobe.tec.jcc;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 简繁转换
 */
public final class JChineseConvertor {

    private static JChineseConvertor instance;

    /**
     * jcc itself converts with its own character table on every Android version, not through ICU.
     */
    private final Transliterator simplifiedToTraditional =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Transliterator.getInstance("Hans-Hant") : null;

    private JChineseConvertor() {
    }

    public static synchronized JChineseConvertor getInstance() {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    /** 简体转繁体 */
    public synchronized String s2t(String simplified) {
        return simplifiedToTraditional == null ? simplified : simplifiedToTraditional.transliterate(simplified);
    }
}
