/*
 * Gives thin static wrappers around platform calls that exist only on newer SDK levels, so callers
 * can keep those calls in one class.
 */
package app.core;

import android.app.ActivityManager;
import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

public abstract class SdkVersionUtils {
    public static int getSdkExtensionVersion() {
        // Returns the SDK extension version for the R release.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static int getAdServicesExtensionVersion() {
        // The extension id passed for ad services.
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    public static ResourcesProvider loadResourcesProvider(ParcelFileDescriptor arscSymbolsFile) throws IOException {
        // Loads a resources table from the descriptor without an assets provider.
        return ResourcesProvider.loadFromTable(arscSymbolsFile, null);
    }

    public static FileDescriptor createMemfd() throws ErrnoException {
        // Creates an anonymous in-memory file named "temp.arsc" with no flags.
        return Os.memfd_create("temp.arsc", 0);
    }

    public static List getProcessExitReasons(ActivityManager am) {
        // A null package means the calling app, pid 0 means every process, and a maximum of 0
        // means no limit.
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void noOp() {
    }
}
