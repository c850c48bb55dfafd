/*
 * Routes each lifecycle event delivered by a LifecycleOwner to one no-argument callback on the
 * wrapped ApplicationLifecycleListener. ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP and
 * ON_DESTROY each go to their own onApp method, and the first matching branch returns. The
 * listener is fixed at construction and used by every dispatch.
 */
package com.brarazo.hindikidslearning;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/** Forwards process lifecycle events to the matching ApplicationLifecycleListener callbacks. */
public class ApplicationLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    final ApplicationLifecycleListener listener;

    ApplicationLifecycleListener_LifecycleAdapter(ApplicationLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // A call with onAny set returns at once, so a callback runs only on a call where onAny is
        // false.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger, the matching callback runs unconditionally; with one, it runs only
            // if approveCall accepts its name. An event that matches no branch, such as ON_ANY,
            // falls through and calls nothing.
            if (!hasLogger || logger.approveCall("onAppCreate", 1)) {
                listener.onAppCreate();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onAppStart", 1)) {
                listener.onAppStart();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onAppResume", 1)) {
                listener.onAppResume();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onAppPause", 1)) {
                listener.onAppPause();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onAppStop", 1)) {
                listener.onAppStop();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onAppDestroy", 1)) {
                listener.onAppDestroy();
            }
            return;
        }

    }
}
