package app.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import app.foreground.ForegroundAware

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), ForegroundAware {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Prefers the AppCompat action bar and falls back to the framework one; Up is shown
        // without the home logo.
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setDisplayShowHomeEnabled(false)
        }
        else {
            val actionbar_ = this.actionBar
            if (actionbar_ != null) {
                actionbar_.setDisplayHomeAsUpEnabled(true)
                actionbar_.setDisplayShowHomeEnabled(false)
            }
        }
    }

    override fun onForeground() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Extras are copied onto the parent intent so the parent screen can rebuild its
                // state.
                val extras = getNavigationExtras()
                var upIntent = androidx.core.app.NavUtils.getParentActivityIntent(this)
                if (upIntent != null) {
                    if (extras != null) {
                        upIntent.putExtras(extras)
                    }

                    // If the parent belongs to another task, a synthetic back stack is built so
                    // back from the parent stays within this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                            shouldUpRecreateTask(upIntent)) {
                        // This activity is NOT part of this app's task, so create a new task
                        // when navigating up, with a synthesized back stack.
                        TaskStackBuilder.create(this)
                                // Add all of this activity's parents to the back stack
                                .addNextIntentWithParentStack(upIntent)
                                // Navigate up to the closest parent
                                .startActivities()
                    }
                    else {
                        // This activity is part of this app's task, so simply
                        // navigate up to the logical parent activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            navigateUpTo(upIntent)
                        }
                    }
                } else {
                    // With no parent intent available, Up acts like Back.
                    onBackPressed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun getNavigationExtras() : Bundle? {
        return null
    }

    fun requestLocationPermission() {
        // Asks for both permissions when either one is missing; 9000 is the request code the
        // permission result will carry.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                ||  ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {

            // Permission is not granted
            ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    9000
            )
        }
    }

}
