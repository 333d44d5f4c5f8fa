/*
 * Play services API client contract for a sign-in flow, covering requesting sign-in and receiving
 * sign-in and account results.
 */
package app.core;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.zac;

public interface SignInClient extends Api.Client {
  void requestSignIn();
  void onSignInResult(zac signInResponse);
  void onAccountResult(SignInRequest accountAccessResponse, boolean isSaveAccount);
  void zab();
}
