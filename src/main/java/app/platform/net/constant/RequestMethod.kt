package app.platform.net.constant

/** Request methods are the app's HttpMethod. */
typealias RequestMethod = app.net.method.HttpMethod
