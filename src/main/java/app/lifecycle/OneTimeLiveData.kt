package app.lifecycle

/** Live data whose value an observer sees once: LifecycleAwareLiveData. */
typealias OneTimeLiveData<T> = LifecycleAwareLiveData<T>
