/*
 * Lazily builds one object from the owner's context, chosen by type: 0 gives a File, 1 gives a
 * ClientFactory for the app's package, 2 gives a ConfigReader, and any other value gives a Reader.
 * Only the File case can return null.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import java.io.File;

public final class ProviderFactory2 implements ContextProvider {
	
	public final int type;
	public final Component owner;

	public ProviderFactory2(Component owner, int type) {
		this.type = type;
		this.owner = owner;
	}

	@Override
	public final Object create() {
		switch (this.type) {
			case 0:
				return createLocalTestingDir();
			case 1:
				return createClientFactory();
			case 2:
				return createConfigReader();
			default:
				return createReader();
		}
	}

	/**
	 * Reads the app's manifest metadata. A missing package entry, a missing metadata bundle or a
	 * missing "local_testing_dir" key returns null. Otherwise the named folder is placed under the
	 * app's external files directory.
	 */
	private Object createLocalTestingDir() {
		Context context = this.owner.contextHolder.context;
		BaseBundle bundle = null;
		
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			bundle = applicationInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
            return null;
		}
		if (bundle == null) {
			return null;
		}

		String dirName = bundle.getString("local_testing_dir");
		if (dirName == null) {
			return null;
		}
		
		return new File(context.getExternalFilesDir(null), dirName);
	}

	private Object createClientFactory() {
		Context context = this.owner.contextHolder.context;
		String packageName = context.getPackageName();

		return new ClientFactory(context, packageName);
	}

	private Object createConfigReader() {
		Context context = this.owner.contextHolder.context;
		return new ConfigReader(context);
	}

	private Object createReader() {
		Context context = this.owner.contextHolder.context;
		return new Reader(context);
	}
}
