/*
 * Process-wide TLS protocol flags read by every HTTPS request; zero installs no custom socket
 * factory.
 */
package net.rentarex;

public class NetworkConfig {
    public static int sslProtocols;
}
