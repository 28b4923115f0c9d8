package net.rentarex.error

/** The network library's request failure: the app's ApiException. */
typealias RequestException = app.net.error.ApiException
