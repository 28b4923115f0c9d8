package app.common.util.error

/** The network library's request failure: the app's ApiException. */
typealias RequestException = app.net.error.ApiException
