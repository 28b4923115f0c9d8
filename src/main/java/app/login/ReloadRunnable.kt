/*
 * Calls owner.reload with both flags false whenever it is run.
 */
package app.login

class ReloadRunnable(val owner: AccountFragment) : Runnable {
    override fun run() {
        owner.reload(false, false)
    }
}
