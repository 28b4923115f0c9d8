/*
 * Fetches an organization as JSON with a GET built from its id. loadOrganization then maps that
 * JSON to an Organization, saves the raw JSON to settings, sets it as the in-memory current
 * organization and hands its terms object to TermsManager.
 */
package app.service2

import android.content.Context
import app.activity.mapping.AppSettings
import app.core.ContextHolder
import app.db.mapping.JsonMapper
import app.net.error.ApiException
import app.terms.TermsManager
import com.pelneria.android.surge9.content.model.Organization
import org.json.JSONObject
import java.util.Locale

/**
 * Reads an organization (registration rules, onboarding images, branding) from the backend.
 */
class OrganizationService(context: Context) : ContextHolder(context) {

    /** The organization's JSON as the server sends it; nothing is stored. */
    @Throws(ApiException::class)
    fun fetchOrganization(organizationId: Long): JSONObject =
        ApiRequest(context).getRequest(
            String.format(Locale.ENGLISH, "https://api.example/api/organization/%d", organizationId)) as JSONObject

    /**
     * Fetches the organization and keeps it as the current one, in memory and in the settings
     * ("organization"), with its terminology ("terms").
     */
    @Throws(ApiException::class)
    fun loadOrganization(organizationId: Long): Organization? {
        // An ApiException from the fetch propagates from here, leaving the saved and the current
        // organization unchanged.
        val json = fetchOrganization(organizationId)
        val organization = JsonMapper.parseObject(json, Organization::class.java)
        AppSettings(context).edit().run {
            putJson("organization", json)
            apply()
        }
        AppSettings.currentOrganization = organization
        // optJSONObject yields null when the JSON has no terms object, and that null is passed on
        // as it is.
        TermsManager.getInstance(context).updateTermsManager(context, json.optJSONObject("terms"))
        return organization
    }
}
