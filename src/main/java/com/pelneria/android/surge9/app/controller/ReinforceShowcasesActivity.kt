/*
 * Builds the pending intent for the home screen and hands it to the onboarding dialog, only on a
 * fresh start.
 */
package com.pelneria.android.surge9.app.controller

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.activity.BaseActivity
import app.onboarding.BoardingDialogFragment

/**
 * First-run host: shows the onboarding carousel, whose last page picks the first showcase and then
 * opens the home screen through the pending intent given here.
 */
class ReinforceShowcasesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the dialog, so showing it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, and
            // FLAG_IMMUTABLE keeps receivers from altering it.
            val home = PendingIntent.getActivity(this, 0, ReinforceMainActivity.createIntent(this),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            BoardingDialogFragment.newInstance(home).show(supportFragmentManager, "boarding")
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ReinforceShowcasesActivity::class.java)
        }
    }
}
