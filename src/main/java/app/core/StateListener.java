/*
 * A Binder-style interface whose one callback reports a new integer state.
 */
package app.core;

import android.os.IInterface;

public interface StateListener extends IInterface {
    public void onStateChanged(int state);

}
