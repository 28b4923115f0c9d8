/*
 * Opens a fragment transaction, applies the caller's lambda to it, then commits; commit()
 * schedules it asynchronously.
 */
package app.resource.dialog

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Runs [body] on a new transaction of this manager and commits it. */
inline fun FragmentManager.transact(body: FragmentTransaction.() -> Unit) {
    beginTransaction().apply(body).commit()
}
