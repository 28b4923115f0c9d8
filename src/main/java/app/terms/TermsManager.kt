/*
 * Loads the term mappings for the current language from the stored "terms" JSON and rewrites text
 * with them, caching each result. The constructor reads the JSON through getTerms, keeps each key
 * that has an entry for the language and sorts the list by replacement length, longest first.
 * getText first swaps %%key.term%% tags; only when that leaves the text unchanged does it replace
 * each key as a whole word, one key after another. getInstance builds the shared instance lazily;
 * updateTermsManager stores new JSON and replaces that instance, which also drops its cache.
 */
package app.terms

import android.content.Context
import android.util.Log
import app.activity.mapping.AppSettings
import app.util.termLanguageKey
import net.rentarex.CollectionUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

class TermsManager(context: Context) {
    companion object {
        /**
         * Stays null until getInstance or updateTermsManager creates it.
         */
        var instance: TermsManager? = null
            private set

        fun getInstance(context: Context): TermsManager {
            if (instance == null) {
                instance = TermsManager(context)
            }
            return instance!!
        }

        fun clearInstance() {
            instance = null
        }
    }

    private val mTermReplacements: TermReplacementContainer = TermReplacementContainer()
    /**
     * Maps each original text to its rewritten result for the life of this instance, including
     * texts that came out unchanged.
     */
    private val mCachedTermsMap: HashMap<String, String> = HashMap()

    init {
        val jsonTerms = getTerms(context)
        if (jsonTerms != null) {
            val keys = jsonTerms.names()
            if (keys != null && keys.length() > 0) {
                val numKeys = keys.length()
                val languageKey = context.termLanguageKey
                for (i in 0 until numKeys) {
                    try {
                        val key = keys.getString(i)
                        val terms = jsonTerms.getJSONObject(key)
                        // A term with no entry for the current language, or a null one, is
                        // skipped.
                        if (!terms.isNull(languageKey)) {
                            val replacement = terms.getString(languageKey)
                            val termReplacement = TermReplacement(key, replacement)
                            mTermReplacements.replacements.add(termReplacement)
                            mTermReplacements.replacementsByKey.put(key, termReplacement)
                        }
                    } catch (e: JSONException) {
                        Log.e(TermsManager::class.java.simpleName, "Cannot convert JSON Data for TermsManager")
                    }

                }
                // This order decides which term step 2 of getText applies first.
                CollectionUtils.sort(mTermReplacements.replacements, TermReplacementComparator.getInstance())
            }
        }
    }

    fun updateTermsManager(context: Context, terms: JSONObject?) {
        val settings = AppSettings(context)
        val settingsEditor = settings.edit()
        settingsEditor.putJson("terms", terms)
        settingsEditor.editor.apply()
        // A fresh instance rereads the stored JSON, so the new terms take effect and the old cache
        // is gone.
        instance = TermsManager(context)
    }

    fun getTerms(context: Context): JSONObject? {
        val settings = AppSettings(context)
        var jsonTerms: JSONObject? = null
        try {
            jsonTerms = settings.getJsonObject("terms")
            return jsonTerms
        } catch (ex: JSONException) {
            Log.d(TermsManager::class.java.simpleName, ex.toString())
        }
        return null
    }

    fun getText(context: Context, stringRes: Int): String {
        return getText(context.getString(stringRes))
    }

    fun getText(context: Context, stringRes: Int, vararg formatArgs: Any): String {
        val format = getText(context.getString(stringRes))
        return String.format(format, *formatArgs)
    }

    fun getText(originalText: String?): String {
        // Null and empty input both return an empty string without using the cache.
        if (originalText == null || originalText == "") {
            return ""
        }
        var cachedText = mCachedTermsMap[originalText]
        if (cachedText != null) {
            return cachedText
        }
        // Step 1 example: with key "car" mapped to "auto", "a %%car.term%% here" becomes "a auto
        // here".
        var matcher = mTermReplacements.termPattern.matcher(originalText)
        var sb = StringBuffer()
        var replacedText = ""

        // 1. Try to match term terms (%%<key>.term%%). This will always be used
        // if the term tags are supplied
        while (matcher.find()) {
            val key = matcher.group(1)
            val replacement = mTermReplacements.replacementsByKey[key]
            if (replacement != null) {
                // Replacement text is quoted for appendReplacement, so a "$" or "\" in it is
                // output literally.
                if (matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement.replacement)) != null) {
                    continue
                } else {
                    matcher.appendReplacement(sb, key)
                }
            } else {
                // An unknown key leaves its bare key in place of the tag, so "%%bus.term%%"
                // becomes "bus".
                matcher.appendReplacement(sb, key)
            }
        }
        matcher.appendTail(sb)
        replacedText = sb.toString()

        // 2. If there were no term tags specified, we loop through all terms
        // and do a straight text replacement
        if (originalText == replacedText) {
            val terms = mTermReplacements.replacements
            val numTerms = terms.size
            replacedText = originalText
            for (i in 0..numTerms - 1) {
                val term = terms[i]
                // Each term works on the output of the earlier ones, so a later term can rewrite
                // text that an earlier replacement put in.
                matcher = term.pattern.matcher(replacedText)
                sb = StringBuffer()
                while (matcher.find()) {
                    // Groups 1 and 3 are the boundary text around the term and are put back around
                    // the replacement, so with car mapped to auto, "my_car" becomes "my_auto".
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(1) + term.replacement + matcher.group(3)))
                }
                matcher.appendTail(sb)
                replacedText = sb.toString()
            }
        }
        mCachedTermsMap.put(originalText, replacedText)
        return replacedText
    }

    private inner class TermReplacementContainer {
        val replacements: ArrayList<TermReplacement> = ArrayList()
        val replacementsByKey: HashMap<String, TermReplacement> = HashMap()
        /**
         * Group 1 is the key between the leading %% and ".term%%", and it can't contain a %.
         */
        val termPattern: Pattern = Pattern.compile("%%([^%]+)\\.term%%")
    }

    inner class TermReplacement(term: String, replacement: String) {
        /**
         * Matches the term only between word boundaries or underscores; \G also lets a match start
         * where the previous match ended.
         */
        val pattern: Pattern
        val replacement: String

        init {
            // The term is placed into the pattern quoted, so regex characters in a key match
            // literally.
            this.pattern = Pattern.compile("(\\b|_|\\G)(" + Pattern.quote(term) + ")(\\b|_)")
            this.replacement = replacement
        }
    }

}
