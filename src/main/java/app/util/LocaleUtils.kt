package app.util

import android.content.Context
import app.databinding.LocaleConfig
import r.z.v
import java.util.Locale

val SUPPORTED_TERM_LOCALES_MAP: LocaleCodeMap = LocaleCodeMap()
/**
 * Key order follows HashMap iteration, not the insertion order above.
 */
val SUPPORTED_TERM_LOCALES: Array<String> = SUPPORTED_TERM_LOCALES_MAP.keys.toTypedArray()

val Context.locale: Locale
    get() = v.a(resources, LocaleConfig.languages, Locale.ENGLISH)

val Context.currentLanguage: String
    get() = locale.language

val Context.termLanguageKey: String?
    get() {
        // Resolves against the term languages only, falling back to English, so a language outside
        // the map yields null only if the map lacks English.
        val language = v.a(resources, SUPPORTED_TERM_LOCALES, Locale.ENGLISH)
        return SUPPORTED_TERM_LOCALES_MAP[language.language]
    }

/** The locale helpers under the name the screens call them by. */
object LocaleUtils {
    /** The app's locale for the context; English without one. */
    @JvmStatic fun getLocale(context: Context?): Locale = context?.locale ?: Locale.ENGLISH
}
