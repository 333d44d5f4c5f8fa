package app.core;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory of the device, in bytes.
 */
public final class MemInfoReader {
    public long totalMemory;
    public long availableMemory;

    public MemInfoReader(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without the activity manager both values stay 0.
        if (manager != null) {
            manager.getMemoryInfo(info);
            totalMemory = info.totalMem;
            availableMemory = info.availMem;
        }
    }
}
