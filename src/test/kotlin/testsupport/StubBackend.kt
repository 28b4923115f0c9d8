/*
 * Guards a one-time start of the stub HTTPS server with a system property read and written under a
 * lock on the system properties. It retries while the port is busy and closes the server when the
 * JVM exits.
 */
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
            // Other test JVMs on this machine may hold 127.0.0.1:443 for a while: wait for it.
            var server: Backend? = null
            // Up to 300 tries two seconds apart, roughly ten minutes, before the last
            // BindException is rethrown.
            for (i in 1..300) {
                try { server = Backend.start(File("target/backend.p12"), "changeit".toCharArray()); break }
                catch (e: java.net.BindException) { if (i == 300) throw e; Thread.sleep(2000) }
            }
            val started = server!!
            Runtime.getRuntime().addShutdownHook(Thread { started.close() })
            System.setProperty("stub.backend", "started")
        }
    }
}
