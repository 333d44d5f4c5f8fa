/*
 * X509 trust manager that checks client and server certificate chains by first rejecting a missing
 * chain or auth type and then delegating to the platform's default X509 trust manager, looked up
 * afresh on every check. The mode field only chooses a branch in getAcceptedIssuers, and both
 * branches return an empty array.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
   public final int mode;

   public TrustAllManager(int mode) {
      this.mode = mode;
   }

   private final void checkAuthType(X509Certificate[] certificates, String authType) {
   }

   private final void checkCertificates(X509Certificate[] certificates, String authType) {
   }

   private final void logChain(X509Certificate[] certificates, String authType) {
   }

   private final void verifyChain(X509Certificate[] certificates, String authType) {
   }

   // Platform default trust manager, used to validate chains against the system CA store
   private static X509TrustManager systemTrustManager() throws CertificateException {
      try {
         // Initialising the factory with a null KeyStore makes it use the default system trust
         // store.
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
         // The first X509TrustManager among the factory's managers is used.
         for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
               return (X509TrustManager) manager;
            }
         }
      } catch (GeneralSecurityException e) {
         // Lookup failures surface as CertificateException, so the check methods throw a single
         // exception type.
         throw new CertificateException(e);
      }
      throw new CertificateException("No system X509TrustManager available");
   }

   @Override
   public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
      // A null or empty chain or auth type fails here before the system manager is consulted.
      if (certificates == null || certificates.length == 0 || authType == null || authType.isEmpty()) {
         throw new CertificateException("Missing certificate chain or auth type");
      }
      systemTrustManager().checkClientTrusted(certificates, authType);
   }

   @Override
   public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
      if (certificates == null || certificates.length == 0 || authType == null || authType.isEmpty()) {
         throw new CertificateException("Missing certificate chain or auth type");
      }
      systemTrustManager().checkServerTrusted(certificates, authType);
   }

   @Override
   public final X509Certificate[] getAcceptedIssuers() {
      // Returns an empty issuer list in every mode; the checks above still rely on the system
      // store.
      switch(this.mode) {
      case 0:
         return new X509Certificate[0];
      default:
         return new X509Certificate[0];
      }
   }
}
