package app.lifecycle

/** The one-shot LiveData wrapper (each value is delivered once) under the name its callers use. */
typealias OneTimeLiveData<T> = LifecycleAwareLiveData<T>
