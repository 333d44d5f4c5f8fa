/*
 * Bound service that hands each client a new UiServiceStub, attached under the
 * "lib3c.services.ui_interface" descriptor.
 */
package lib3c.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.UiServiceStub;

public class ui_service extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        final UiServiceStub interfaceBinder = new UiServiceStub();
        interfaceBinder.attachInterface(interfaceBinder, "lib3c.services.ui_interface");
        return interfaceBinder;
    }
}
