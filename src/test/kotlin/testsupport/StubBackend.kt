package testsupport

import backend.Backend
import java.io.File

/**
 * Starts the stub backend (stubs/backend) once per test JVM, with the keystore the build made.
 * Robolectric may load this class again in another sandbox; the system property spans them.
 */
object StubBackend {
    fun start() {
        synchronized(System.getProperties()) {
            if (System.getProperty("stub.backend") != null) return
            // Another test JVM on this machine may hold the port for a while: wait for it (up to 5 minutes).
            var server: Backend? = null
            for (tries in 1..600) {
                try { server = Backend.start(File("target/backend.p12"), "changeit".toCharArray()); break } catch (e: java.net.BindException) {
                    if (tries == 600) throw e
                    Thread.sleep(500)
                }
            }
            Runtime.getRuntime().addShutdownHook(Thread { server!!.close() })
            System.setProperty("stub.backend", "started")
        }
    }
}
