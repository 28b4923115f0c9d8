/*
 * A Robolectric test that the device location is copied onto learning records. The fine-location
 * permission and a last known GPS fix are set before a login screen is started and destroyed,
 * because the doc says the location is read at app start. The home is then opened on a quiz, an
 * action on its details creates a record, and the record queue's work runs. The stored record for
 * showcase 101 must carry the same coordinates.
 */
package com.pelneria.android.surge9.app.controller.impl

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.cache.service.PropertyManagerService
import app.coaching.quiz.ui.QuizDetailsFragment
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import model.event.EventType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Home
import testsupport.Jobs
import testsupport.Ui

/** The device's location, read when the app starts, is stamped on the learning records the server gets. */
@RunWith(RobolectricTestRunner::class)
class LocationObtainObserverTest {
    @Test fun learningRecordsCarryTheDeviceLocation() {
        val app = RuntimeEnvironment.getApplication()
        Home.download(Home.login())
        // Permission and the GPS fix must exist before LoginActivity starts; set afterwards, that
        // start would find no location to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 47.3769; longitude = 8.5417 })
        // The login screen is only started and torn down for its start-up work; no login happens
        // on it.
        Robolectric.buildActivity(LoginActivity::class.java).setup().destroy()

        // the user looks at a practice's awards: a learning record
        val home = Robolectric.buildActivity(ReinforceMainActivity::class.java, ReinforceMainActivity.createIntentWithExtras(app, 101L, 301L)).setup().get()
        // Clicking needs the details fragment's view, which may appear only after loading.
        Jobs.until { Ui.fragments(home.supportFragmentManager).any { it is QuizDetailsFragment && it.view != null } }
        Ui.click(Ui.fragments(home.supportFragmentManager).first { it is QuizDetailsFragment }.requireView(), "Available awards")
        Jobs.runWork(2)  // the learning-record queue
        // Records are filtered by event type and showcase 101. single() also fails on a duplicate
        // record.
        val sent = PropertyManagerService(app).getItems(EventType.ViewAvailableAwards, 101L, null, null).single()
        // Coordinates are compared within 1e-6 degrees, since they pass through a Location and
        // back as doubles.
        assertEquals(47.3769, sent.latitude!!, 1e-6)
        assertEquals(8.5417, sent.longitude!!, 1e-6)
    }
}
