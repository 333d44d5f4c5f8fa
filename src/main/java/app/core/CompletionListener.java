/*
 * Callback interface that receives one boolean result when work completes.
 */
package app.core;

public interface CompletionListener {
    void onComplete(boolean result);
}
