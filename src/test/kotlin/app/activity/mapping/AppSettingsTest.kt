/*
 * Round-trips one user: saveUser stores a JSON object with integer fields, and readUser on a
 * separate AppSettings instance returns them, with id and organizationId as Long values.
 */
package app.activity.mapping

import org.robolectric.RuntimeEnvironment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {

    @Test
    fun savedUserIsReadBackFromThePreferences() {
        val context = RuntimeEnvironment.getApplication()
        AppSettings.saveUser(context, JSONObject().put("id", 42).put("name", "Ann").put("organizationId", 9))

        val user = AppSettings(context).readUser()!!
        assertEquals(42L, user.id)
        assertEquals("Ann", user.name)
        assertEquals(9L, user.organizationId)
    }
}
