/*
 * Dismisses the given onboarding dialog when run, after a successful logout.
 */
package app.onboarding

internal class ReloadRunnable(private val fragment: BoardingDialogFragment) : Runnable {
    override fun run() {
        fragment.dismiss()
    }
}
