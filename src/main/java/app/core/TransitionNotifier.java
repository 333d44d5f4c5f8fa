/*
 * Forwards a transition's start or end to a listener. The isReverse flag is accepted but not
 * passed on, so reverse and forward runs look the same to the listener.
 */
package app.core;

import androidx.transition.Transition;

public abstract class TransitionNotifier {
    public static void notifyTransitionEnd(Transition.TransitionListener transitionListener, Transition transition, boolean isReverse) {
        transitionListener.onTransitionEnd(transition);
    }

    public static void notifyTransitionStart(Transition.TransitionListener transitionListener, Transition transition, boolean isReverse) {
        transitionListener.onTransitionStart(transition);
    }
}
