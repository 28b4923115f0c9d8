/*
 * Three fixed host-to-id pairs, looked up through fromHost.
 */
package app.home

/**
 * The hosts of the app's "srg9://" links; the id tells the notifications of each host apart.
 */
enum class SchemeHost(val host: String, val id: Long) {
    Showcase("showcase", 1L),
    Resource("resource", 2L),
    Home("home", 3L);

    companion object {
        /**
         * Case is ignored, so "HOME" finds Home; null or unknown hosts give null.
         */
        fun fromHost(host: String?): SchemeHost? = values().firstOrNull { it.host.equals(host, ignoreCase = true) }
    }
}
