/*
 * Builds TLS client sockets that trust only one X.509 certificate read from a stream. The
 * constructor loads that certificate into an empty in-memory key store and turns it into trust
 * managers. It then sets up a TLSv1.2 SSLContext whose socket factory is kept in factory. Every
 * createSocket overload delegates to that factory and sets the enabled protocols to TLSv1, TLSv1.1
 * and TLSv1.2 before returning the socket. The cipher-suite queries pass straight through.
 */
package com.pelberio.api.gettingstarted.util

import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

class CrtSocketFactory(
    stream: InputStream
) : SSLSocketFactory() {

    private val trustManagerFactory: TrustManagerFactory
    private val factory: SSLSocketFactory

    init {
        trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())

        // Loading with null creates an empty key store, so the certificate added below is its only
        // entry and the only trust anchor.
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null, null)
        }

        // Reads one certificate from the stream and throws CertificateException if it holds none;
        // the stream is left open for the caller.
        val x509Certificate =
            CertificateFactory.getInstance("X.509").generateCertificate(stream) as X509Certificate
        // The subject's distinguished name serves as the alias; it only needs to be unique within
        // this one-entry store.
        keyStore.setCertificateEntry(x509Certificate.subjectX500Principal.name, x509Certificate)
        trustManagerFactory.init(keyStore)

        val keyManagerFactory = KeyManagerFactory.getInstance("X509")
        // No key store is supplied, so no client key material is loaded here.
        keyManagerFactory.init(null, null)

        val context = SSLContext.getInstance("TLSv1.2")
        // trustManagers is a getter without a backing field, so reading it inside init before its
        // declaration works; a null SecureRandom selects the default source.
        context.init(keyManagerFactory.keyManagers, trustManagers, null)
        factory = context.socketFactory
    }

    private val trustManagers: Array<TrustManager>
        get() = trustManagerFactory.trustManagers

    override fun getDefaultCipherSuites(): Array<String> {
        return factory.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return factory.supportedCipherSuites
    }

    @Throws(IOException::class)
    override fun createSocket(): Socket {
        return (factory.createSocket() as SSLSocket).apply {
            enabledProtocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2")
        }
    }

    @Throws(IOException::class)
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
        return (factory.createSocket(s, host, port, autoClose) as SSLSocket).apply {
            enabledProtocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2")
        }
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int): Socket {
        return (factory.createSocket(host, port) as SSLSocket).apply {
            enabledProtocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2")
        }
    }

    @Throws(IOException::class)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket {
        return (factory.createSocket(host, port, localHost, localPort) as SSLSocket).apply {
            enabledProtocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2")
        }
    }

    @Throws(IOException::class)
    override fun createSocket(host: InetAddress, port: Int): Socket {
        return (factory.createSocket(host, port) as SSLSocket).apply {
            enabledProtocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2")
        }
    }

    @Throws(IOException::class)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket {
        return (factory.createSocket(address, port, localAddress, localPort) as SSLSocket).apply {
            enabledProtocols = arrayOf("TLSv1", "TLSv1.1", "TLSv1.2")
        }
    }
}
