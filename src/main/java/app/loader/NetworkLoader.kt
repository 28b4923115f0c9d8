package app.loader

/** A loader that fetches over the network: BaseOnlineAsyncTaskLoader. */
typealias NetworkLoader<T> = BaseOnlineAsyncTaskLoader<T>
