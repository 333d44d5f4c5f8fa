/*
 * Delegates hostname checks to the HttpsURLConnection default verifier, read once when the class
 * loads, so later changes to that default are not seen.
 */
package app.core;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
   private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

   @Override
   public final boolean verify(String s, SSLSession session) {
      return PLATFORM_VERIFIER.verify(s, session);
   }
}
