/*
 * Supplies the device's scaled fling velocity as a boxed Integer from the given ViewConfiguration.
 * Mode 0 selects the maximum; any other mode selects the minimum.
 */
package app.core;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

public final class FlingVelocitySupplier implements Supplier {
    public final int mode;
    public final ViewConfiguration viewConfiguration;

    public FlingVelocitySupplier(ViewConfiguration viewConfiguration, int mode) {
        this.mode = mode;
        this.viewConfiguration = viewConfiguration;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return Integer.valueOf(this.viewConfiguration.getScaledMaximumFlingVelocity());
            default:
                return Integer.valueOf(this.viewConfiguration.getScaledMinimumFlingVelocity());
        }
    }
}
