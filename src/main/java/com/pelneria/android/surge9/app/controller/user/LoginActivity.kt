/*
 * Hosts the login screen. onCreate adds a LoginFragment tagged "logIn", attaches location and FCM
 * registration lifecycle observers, and hides the progress container's content until the
 * AppUpdateViewModel observer receives a value. That observer may show an update dialog, lets the
 * fragment proceed with login when there is no update, and shows the content again. onForeground
 * hides the content and asks the same view model for another check. The fragment calls back into
 * checkAndShowTermsOfUse, which either stacks a terms-of-use fragment or goes straight to the
 * password-change check.
 */
package com.pelneria.android.surge9.app.controller.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.activity.AppUpdateViewModel
import app.activity.BaseActivity
import app.login.LoginFragment
import com.pelneria.android.surge9.app.controller.impl.FcmRegistrationObserver
import com.pelneria.android.surge9.app.controller.impl.LocationObtainObserver
import app.activity.mapping.AppSettings
import com.drarerio.android.widget.ProgressContainerView
import com.swissvbs.asco.reinforce.R

open class LoginActivity : BaseActivity() {
    private val registrationObserver by lazy { FcmRegistrationObserver(this) }

    protected open fun onSetContentView() {
        setContentView(R.layout.activity_login)
        // The tag lookup stops a second LoginFragment being added when the activity is recreated
        // and the fragment manager has already restored the first one.
        if (supportFragmentManager.findFragmentByTag("logIn") == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.logInScreen, LoginFragment(), "logIn")
                .commit()
        }
    }

    override fun onForeground() {
        findViewById<ProgressContainerView>(R.id.progressContainer)?.setContentShown(false)
        val appUpdateViewModel = ViewModelProvider(this).get(AppUpdateViewModel::class.java)
        appUpdateViewModel.checkForAppUpdate()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The registration observer sees each result first, and super only gets results that it
        // reports as unhandled.
        if (!registrationObserver.handleActivityResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onSetContentView()

        lifecycle.addObserver(LocationObtainObserver(this))
        lifecycle.addObserver(registrationObserver)

        findViewById<ProgressContainerView>(R.id.progressContainer)?.setContentShown(false)
        ViewModelProvider(this)
            .get(AppUpdateViewModel::class.java)
            .observe(this, Observer { update ->
                update?.let {
                    AppUpdateViewModel.displayAppUpdateDialog(r.z.v.a(this@LoginActivity), update)
                }
                // A null value skips the dialog call above, while NoUpdate still passes through
                // it. Both go on to login, and any other update type stops at the dialog.
                if (update == null || update == AppUpdateViewModel.AppUpdateType.NoUpdate) {
                    onNoAppUpdate()
                }
                findViewById<ProgressContainerView>(R.id.progressContainer)?.setContentShown(true)
            })
    }

    protected open fun onNoAppUpdate() {
        (supportFragmentManager.findFragmentByTag("logIn") as? LoginFragment)?.proceedWithLogin()
    }

    internal fun checkAndShowTermsOfUse(containerViewId: Int, termsOfUseCallback: TermsOfUseFragment.TermsOfUseCallback?) {
        // A missing user or a null terms value becomes an empty string, which takes the no-terms
        // branch.
        val lastAccessRunnableInstalled = AppSettings.getCurrentUser()?.termsOfUse ?: ""
        if (TextUtils.isEmpty(lastAccessRunnableInstalled)) {
            if (termsOfUseCallback != null) {
                (termsOfUseCallback as LoginFragment).checkPasswordChangeRequired()
            }
        } else {
            // The stored id defaults to -1 when it was never saved, so an absent value and zero
            // both pass true to newInstance.
            val lastAccessShowcaseId = AppSettings(this).prefs.getLong("lastAccessShowcaseId", -1)
            val tou = TermsOfUseFragment.newInstance(lastAccessShowcaseId <= 0)
            tou.callback = termsOfUseCallback
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(containerViewId, tou, null)
                .addToBackStack("termsOfUse")
                .commit()
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }
}
