/*
 * Abstract binder proxy base, built from a binder and descriptor, implementing RemoteService.
 */
package app.core;

import android.os.IBinder;

public abstract class RemoteServiceProxy extends BinderProxy implements RemoteService {
   public RemoteServiceProxy(IBinder binder, String descriptor) {
      super(binder, descriptor);
   }
}
