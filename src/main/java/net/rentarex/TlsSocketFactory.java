/*
 * Restricts the TLS protocol versions, and optionally extends the cipher suites, of HTTPS sockets.
 * configure builds a factory per connection from a bit-flag set and installs it. The factory
 * delegates socket creation to a default TLS context's factory and passes every socket through
 * applyTlsSettings. applyTlsSettings rewrites the enabled protocols and cipher suites before the
 * handshake. Non-SSL sockets are returned unchanged.
 */
package net.rentarex;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.TreeSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory that sets the enabled protocols and cipher suites of every socket it creates.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    public static final String TAG = TlsSocketFactory.class.getSimpleName();
    /**
     * Bit flags: 1 SSLv3, 2 TLSv1, 4 TLSv1.1, 8 TLSv1.2; 0 keeps the socket's protocols and adds
     * TLSv1.1 and TLSv1.2.
     */
    public final int protocols;
    /**
     * Extra suites merged with the socket's enabled ones; null leaves the enabled list as it is.
     */
    public String[] cipherSuites;
    public SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        this(0, null);
    }

    public TlsSocketFactory(int protocols, String[] cipherSuites) throws KeyManagementException, NoSuchAlgorithmException {
        // Null key managers, trust managers and random source make the context use the platform's
        // default key and trust material.
        final SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        delegate = context.getSocketFactory();
        this.protocols = protocols;
        this.cipherSuites = cipherSuites;
    }

    /**
     * Applies a socket factory for the given protocol flags to the https connection;
     * does nothing when no flag is set.
     * @param httpsUrlConnection the https connection
     * @param protocols the protocol flags
     */
    public static void configure(HttpsURLConnection httpsUrlConnection, int protocols) {
        TlsSocketFactory socketFactory = null;
        // Zero means no flags, so the connection keeps its existing factory; a creation failure is
        // logged and likewise leaves it unchanged. configure always passes null cipher suites.
        if (protocols != 0) {
            try {
                socketFactory = new TlsSocketFactory(protocols, null);
            } catch (KeyManagementException e) {
                Log.e(TAG, "Problem with key management.", e);
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "Un-support algorithm.", e);
            }
        }

        if (socketFactory != null) {
            httpsUrlConnection.setSSLSocketFactory(socketFactory);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Every createSocket overload delegates and then applies the settings, covering both direct
     * connects and layering over an existing socket.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return applyTlsSettings(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyTlsSettings(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applyTlsSettings(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyTlsSettings(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyTlsSettings(delegate.createSocket(host, port, localAddress, localPort));
    }

    public final Socket applyTlsSettings(Socket socket) {
        if (socket instanceof SSLSocket) {
            String[] forSetProtocols = null;

            // Reached only through the no-argument constructor, since configure never builds a
            // factory with zero flags. An empty enabled list is replaced by just TLSv1.1 and
            // TLSv1.2; otherwise the TreeSet sorts by name and drops duplicates, e.g. enabled
            // {TLSv1, TLSv1.2} becomes {TLSv1, TLSv1.1, TLSv1.2}.
            if (this.protocols == 0) {
                String[] supportedProtocols = ((SSLSocket) socket).getEnabledProtocols();
                if ((supportedProtocols == null) || (supportedProtocols.length == 0)) {
                    supportedProtocols = new String[]{"TLSv1.1", "TLSv1.2"};
                } else {
                    TreeSet<String> sortedSet = new TreeSet<String>(Arrays.asList(supportedProtocols));

                    sortedSet.add("TLSv1.1");
                    sortedSet.add("TLSv1.2");

                    supportedProtocols = new String[sortedSet.size()];
                    sortedSet.toArray(supportedProtocols);
                }
                forSetProtocols = supportedProtocols;
            } else {
                // Example: protocols = 12 (4|8) gives {TLSv1.1, TLSv1.2}; protocols = 16 sets no
                // known bit, so the socket's current protocols are kept.
                TreeSet<String> sortedSet = new TreeSet<String>();

                if ((this.protocols & 1) > 0) {
                    sortedSet.add("SSLv3");
                }
                if ((this.protocols & 2) > 0) {
                    sortedSet.add("TLSv1");
                }
                if ((this.protocols & 4) > 0) {
                    sortedSet.add("TLSv1.1");
                }
                if ((this.protocols & 8) > 0) {
                    sortedSet.add("TLSv1.2");
                }

                if (sortedSet.size() > 0) {
                    forSetProtocols = new String[sortedSet.size()];
                    sortedSet.toArray(forSetProtocols);
                } else {
                    forSetProtocols = ((SSLSocket) socket).getEnabledProtocols();
                }
            }

            ((SSLSocket) socket).setEnabledProtocols(forSetProtocols);

            String[] forSetCipherSuites = null;
            // Cipher suites become the union of the socket's enabled suites and cipherSuites,
            // sorted and de-duplicated; with cipherSuites null, as configure always leaves it, the
            // enabled list is set back unchanged.
            String[] supportedCipherSuites = ((SSLSocket) socket).getEnabledCipherSuites();
            if (supportedCipherSuites == null && this.cipherSuites == null) {

            } else if (supportedCipherSuites == null && this.cipherSuites != null) {
                forSetCipherSuites = this.cipherSuites;
            } else if (supportedCipherSuites != null && this.cipherSuites == null) {
                forSetCipherSuites = supportedCipherSuites;
            } else {
                TreeSet<String> sortedSet = new TreeSet<String>();

                sortedSet.addAll(Arrays.asList(supportedCipherSuites));
                sortedSet.addAll(Arrays.asList(this.cipherSuites));
                forSetCipherSuites = new String[sortedSet.size()];
                sortedSet.toArray(forSetCipherSuites);
            }

            ((SSLSocket) socket).setEnabledCipherSuites(forSetCipherSuites);
        }

        return socket;
    }
}
