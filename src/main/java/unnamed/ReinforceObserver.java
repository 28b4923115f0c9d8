/*
 * LiveData observer that refreshes a ReinforceMainJourneyFragment's journey on every change; the
 * emitted value is ignored and kinds 0 and 1 act the same.
 */
package unnamed;

import com.pelneria.android.surge9.app.controller.ReinforceMainJourneyFragment;

public final class ReinforceObserver<T> implements androidx.lifecycle.Observer {
    public final int kind;
    /**
     * Must be a ReinforceMainJourneyFragment.
     */
    public final Object fragment;

    public ReinforceObserver(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object intent) {
        switch (kind) {
            case 0:
                ((ReinforceMainJourneyFragment) fragment).refreshJourney();
                break;
            case 1:
                ((ReinforceMainJourneyFragment) fragment).refreshJourney();
                break;
            default:
                // Any other kind throws NullPointerException.
                throw null;
        }
    }
}
