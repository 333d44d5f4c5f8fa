// Stand-in for Play Core's asset-pack extraction service (library code, not this app's).
package com.google.android.play.core.assetpacks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ExtractionForegroundService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
