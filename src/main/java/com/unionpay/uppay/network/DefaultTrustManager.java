/*
 * Forwards every X509 trust decision to the platform's default trust manager, which the
 * constructor builds once. Any failure during setup, checked or not, leaves the constructor
 * unchanged through rethrow.
 */
package com.unionpay.uppay.network;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class DefaultTrustManager implements X509TrustManager {

    private X509TrustManager delegate = null;

    public DefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore)null);
            TrustManager[] managers = factory.getTrustManagers();
            if (managers.length == 0) {
                throw new NoSuchAlgorithmException("no trust manager found");
			}
            else {
                // Only the first manager is used, and it is cast to X509TrustManager.
                delegate = (X509TrustManager)managers[0];
			}
        } catch (Throwable x) {
            throw rethrow(x);
		}
    }

    @Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
	public final X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

	/**
	 * The unchecked cast to T lets a checked exception be thrown without being declared; the
	 * RuntimeException return type lets callers write throw rethrow(x), so the compiler sees that
	 * path end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x)throws T {
		throw (T)x;
	}
}
