package com.pelneria.android.surge9.app.controller.impl

import android.Manifest
import android.location.Location
import android.location.LocationManager
import app.activity.mapping.AppSettings
import app.cache.service.PMTrackUtils
import app.service2.ApiRequest
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.Home
import testsupport.Jobs

/** The device's position (Robolectric's location manager standing in for it) goes with the learning records. */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    @Test
    fun locationTravelsWithTheRecords() {
        val context = Home.login()
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 47.3769; longitude = 8.5417; time = System.currentTimeMillis() })

        Robolectric.buildActivity(LoginActivity::class.java).setup()
        PMTrackUtils.viewResource(context, 101L, 701L)
        Jobs.runWork(2)
        val records = ApiRequest(context).postRequest("https://learning-record.example/items",
            JSONObject().put("userId", AppSettings.getCurrentUser()!!.id)).toString()
        assertTrue(records, records.contains("47.3769"))
    }
}
