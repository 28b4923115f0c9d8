package app.lifecycle

/** The view models' name for [LifecycleAwareLiveData]: a value is delivered to an observer once. */
typealias OneTimeLiveData<T> = LifecycleAwareLiveData<T>
