/*
 * Maps lowercase language codes to upper-case term codes; its keys also form
 * SUPPORTED_TERM_LOCALES.
 */
package app.util

import java.util.Locale

class LocaleCodeMap : HashMap<String, String>() {
    init {
        put(Locale.ENGLISH.language, "EN")
        put(Locale.GERMAN.language, "DE")
        put(Locale.FRENCH.language, "FR")
        put("th", "TH")
        put(Locale.CHINESE.language, "ZH")
        put("es", "ES")
        put("sv", "SV")
        put("ro", "RO")
        put(Locale.JAPANESE.language, "JA")
    }
}
