/*
 * Wraps the "AppSettings" preferences with typed getters and an Editor, and keeps process-wide
 * in-memory copies of the current user, team and organization. Constructing any AppSettings stores
 * the application context in the companion, and the lazy getters need that context to read the
 * stored JSON, so they return null until one has been built. saveUser and saveTeam write the JSON
 * and replace the in-memory object at once, while the organization is only read here. The static
 * Java-facing aliases all return the same cached values.
 */
package app.activity.mapping

import android.content.Context
import android.content.SharedPreferences
import app.data.PreferencesWrapper
import app.data.SafeEditor
import app.db.mapping.JsonMapper
import com.pelneria.android.surge9.content.model.Organization
import com.pelneria.android.surge9.content.model.Team
import com.pelneria.android.surge9.content.model.User
import org.json.JSONObject
import java.util.Date

/**
 * The app's settings preferences, and the current user, team and organization they hold (kept in
 * memory once read).
 */
class AppSettings(context: Context) : PreferencesWrapper(context, "AppSettings") {

    init {
        // Runs on every construction. Taking applicationContext keeps the static reference off a
        // short-lived context, and the elvis covers a context that returns null for it.
        appContext = context.applicationContext ?: context
    }

    val preferences: SharedPreferences get() = prefs

    /**
     * Gives -1 when nothing has been stored.
     */
    val lastAccessShowcaseId: Long get() = getLong("lastAccessShowcaseId", -1L)

    fun getLastAccessShowcase(): Long = lastAccessShowcaseId

    val isTeamManager: Boolean get() = getBoolean("isTeamManager", false)

    val isMyTeamEnabled: Boolean get() = getBoolean("enableMyTeam", false)

    /** The user ids of the managers of the user's teams (comma-joined in "allManagerIds"). */
    val allManagerIds: List<Long>? get() = getString("allManagerIds", null)?.split(",")?.mapNotNull { it.trim().toLongOrNull() }

    fun getArray(key: String) = getJsonArray(key)

    /** The stored user profile, or null. */
    fun readUser(): User? = getJsonObject("userProfile")?.let { JsonMapper.parseObject(it, User::class.java) }

    /**
     * Each call wraps a fresh editor, and nothing is written until apply or commit is called on
     * it.
     */
    override fun edit(): Editor = Editor(prefs.edit())

    /** Edits and applies. */
    fun edit(block: Editor.() -> Unit) {
        val editor = edit()
        // Changes made in the block go to this one editor and are applied together after it
        // returns, so an exception in the block skips the apply.
        editor.block()
        editor.apply()
    }

    class Editor(delegate: SharedPreferences.Editor) : SafeEditor(delegate) {
        val editor: SharedPreferences.Editor get() = delegate

        /**
         * The value lives only in this editor's memory and starts at true on every new editor, so
         * reading it never consults the stored preference. Setting it also queues "isFirstLoad" on
         * the editor.
         */
        var isFirstLoad: Boolean = true
            set(value) {
                field = value
                putBoolean("isFirstLoad", value)
            }
    }

    companion object {
        private const val APP_UPDATE_CHECK = "appUpdateCheckLastTimestamp"
        /** How long a dismissed optional update stays quiet. */
        private const val APP_UPDATE_CHECK_INTERVAL = 24L * 60 * 60 * 1000

        /**
         * Null until the first AppSettings is constructed, and the three lazy getters below stay
         * null until then.
         */
        private var appContext: Context? = null

        /**
         * The JvmName pairs rename the Java accessors of these properties, so they don't clash
         * with the explicit getCurrentUser, getCurrentTeam and getCurrentOrganization functions
         * below, which would otherwise have the same JVM signature.
         */
        @get:JvmName("currentUserValue") @set:JvmName("setCurrentUserValue")
        @JvmStatic
        var currentUser: User? = null
            get() {
                // Reads the profile only while the field is null, so after saveUser or a first
                // successful read it is served from memory. Assigning null only makes the next get
                // read storage again, so the stored user can't be cleared this way.
                if (field == null) field = appContext?.let { AppSettings(it).readUser() }
                return field
            }

        @get:JvmName("currentTeamValue") @set:JvmName("setCurrentTeamValue")
        @JvmStatic
        var currentTeam: Team? = null
            get() {
                // Makes the same lazy read from the "team" preference. A missing key leaves the
                // field null, and the read is tried again on the next get.
                if (field == null) field = appContext?.let { AppSettings(it).getJsonObject("team") }?.let { JsonMapper.parseObject(it, Team::class.java) }
                return field
            }

        @get:JvmName("currentOrganizationValue") @set:JvmName("setCurrentOrganizationValue")
        @JvmStatic
        var currentOrganization: Organization? = null
            get() {
                // Reads through getOrganization(context), which builds a new AppSettings from the
                // saved context.
                if (field == null) field = appContext?.let { getOrganization(it) }
                return field
            }

        /**
         * All of these aliases read the same cached properties, so they trigger the same lazy
         * loads.
         */
        @JvmStatic fun getCurrentUser(): User? = currentUser
        @JvmStatic fun currentUser(): User? = currentUser
        @JvmStatic fun getCurrentTeam(): Team? = currentTeam
        @JvmStatic fun currentTeam(): Team? = currentTeam
        @JvmStatic fun getTeam(): Team? = currentTeam
        @JvmStatic fun getCurrentOrganization(): Organization? = currentOrganization
        @JvmStatic fun getOrganization(): Organization? = currentOrganization

        /** The organization stored in the preference "organization", or null. */
        @JvmStatic
        fun getOrganization(context: Context): Organization? =
            AppSettings(context).getJsonObject("organization")?.let { JsonMapper.parseObject(it, Organization::class.java) }

        /** Stores the user profile and makes it the current user. */
        @JvmStatic
        fun saveUser(context: Context, json: JSONObject) {
            // Writes first and then parses the same JSON, so memory and storage take the profile
            // without a reread.
            AppSettings(context).edit().putJson("userProfile", json).apply()
            currentUser = JsonMapper.parseObject(json, User::class.java)
        }

        /** Stores the user's team and makes it the current team. */
        @JvmStatic
        fun saveTeam(context: Context, json: JSONObject) {
            AppSettings(context).edit().putJson("team", json).apply()
            currentTeam = JsonMapper.parseObject(json, Team::class.java)
        }

        /**
         * This and the next getter read their own keys, with a null default when unset. Nothing in
         * this class writes either key.
         */
        @JvmStatic
        fun previousLoginEmail(context: Context): String? = AppSettings(context).getString("previousLoginEmail", null)

        @JvmStatic
        fun getPreFilledLoginEmail(context: Context): String? = AppSettings(context).getString("preFillLoginField", null)

        /** The date from which the app checks for an update again, or null to check now. */
        @JvmStatic
        fun getAppUpdateCheckDate(context: Context): Date? =
            AppSettings(context).getDate(APP_UPDATE_CHECK, null)?.let { Date(it.time + APP_UPDATE_CHECK_INTERVAL) }

        /** Leaves the optional update alone until the next check date. */
        @JvmStatic
        fun dismissAppUpdate(context: Context) {
            // Stores the current time in epoch milliseconds. For example, dismissing at 1,000,000
            // makes getAppUpdateCheckDate return 87,400,000, which is 1,000,000 plus 86,400,000
            // (24 hours).
            AppSettings(context).edit().putLong(APP_UPDATE_CHECK, Date().time).apply()
        }
    }
}
