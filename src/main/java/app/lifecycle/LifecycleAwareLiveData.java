/*
 * Delivers each value to an observer once, then moves that observer onto a fresh, empty
 * MutableLiveData so the same value is not handed to it again. The liveData field is shared by the
 * outer class and every OwnerBoundObserver, and setValue has no effect until observe has been
 * called.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

public class LifecycleAwareLiveData<T> {
    public MutableLiveData<T> liveData = null;

    /**
     * Must run on the main thread, as LiveData.setValue requires; while liveData is still null,
     * the value is dropped.
     */
    public void setValue(T value) {
        if (liveData != null)
            liveData.setValue(value);
    }

    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if (liveData == null)
            attach(owner, observer);
        else {
            // Removes every observer this owner has on the current LiveData before adding the new
            // wrapper, so the owner keeps a single registration. If that LiveData already holds a
            // value, the new wrapper receives it.
            liveData.removeObservers(owner);
            liveData.observe(owner, new OwnerBoundObserver(owner, observer));
        }
    }

    /**
     * liveData is replaced before the wrapper is built, so the wrapper's source is the new, empty
     * instance.
     */
    public final void attach(LifecycleOwner owner, final Observer<T> observer) {
        liveData = new MutableLiveData<>();
        liveData.observe(owner,  new OwnerBoundObserver(owner, observer));
    }

    public class OwnerBoundObserver implements Observer<T> {
        public final Observer<T> observer;
        public final WeakReference<LifecycleOwner> ownerRef;
        // The LiveData instance this wrapper is registered on.
        private final MutableLiveData<T> source;

        public OwnerBoundObserver(LifecycleOwner owner, Observer<T> observer) {
            this.ownerRef = new WeakReference<>(owner);
            this.observer = observer;
            this.source = liveData;
        }

        @Override
        public void onChanged(T t) {
            this.observer.onChanged(t);
            // After delivery, move the observer to a fresh LiveData so the value is not replayed.
            LifecycleOwner owner = ownerRef.get();
            // If the owner has been collected, the wrapper does not register again and the
            // delegate observer gets no further values.
            if (owner != null) {
                source.removeObservers(owner);
                // For example, a value set on L1 is delivered, the owner is removed from L1, and
                // because liveData is still L1, attach creates L2 for the observer to wait on. If
                // observe has already swapped liveData, the wrapper joins the current instance
                // instead.
                if (liveData == source)
                    attach(owner, this.observer);
                else
                    liveData.observe(owner, new OwnerBoundObserver(owner, this.observer));
            }
        }
    }
}
