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
            val server = Backend.start(File("target/backend.p12"), "changeit".toCharArray())
            Runtime.getRuntime().addShutdownHook(Thread { server.close() })
            System.setProperty("stub.backend", "started")
        }
    }
}
