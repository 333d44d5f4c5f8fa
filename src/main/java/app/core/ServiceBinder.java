/*
 * Binder that carries a reference to the ExtractionForegroundService it was built with.
 */
package app.core;

import android.os.Binder;

import com.google.android.play.core.assetpacks.ExtractionForegroundService;

public final class ServiceBinder extends Binder {
    public final ExtractionForegroundService service;

    public ServiceBinder(ExtractionForegroundService service) {
        this.service = service;
    }
}
