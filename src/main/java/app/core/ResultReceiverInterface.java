/*
 * Binder interface that holds the IResultReceiver descriptor name, built by turning each '$' into
 * '.'.
 */
package app.core;

import android.os.IInterface;

public interface ResultReceiverInterface extends IInterface
{
    static final String RESULT_RECEIVER_NAME = "android$support$v4$os$IResultReceiver".replace('$', '.');
}
