/*
 * Relays sign-in events to registered listeners: start events to one set, and success, failure and
 * logout to another. Each on* method calls every listener in its set on the calling thread.
 */
package com.belrorix.corekit.controller;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LoginStateController {
    public interface OnLoginStartListener {
        void onLoginStart();
    }

    public interface OnLoginStateChangedListener {
        void onLoginSucceeded();

        void onLoginFailed();

        void onLogout();
    }

    /**
     * Copy-on-write sets drop duplicate listeners and let a listener remove itself during
     * delivery, as FirebaseTokenGranter does, without a ConcurrentModificationException.
     */
    private final Set<OnLoginStartListener> startListeners = new CopyOnWriteArraySet<>();
    private final Set<OnLoginStateChangedListener> stateListeners = new CopyOnWriteArraySet<>();

    public void addOnLoginStartListener(final OnLoginStartListener listener) {
        startListeners.add(listener);
    }

    public void addOnLoginStateChangedListener(final OnLoginStateChangedListener listener) {
        stateListeners.add(listener);
    }

    public void removeOnLoginStateChangedListener(final OnLoginStateChangedListener listener) {
        stateListeners.remove(listener);
    }

    public void onLoginStart() {
        startListeners.forEach(OnLoginStartListener::onLoginStart);
    }

    public void onLoginSucceeded() {
        stateListeners.forEach(OnLoginStateChangedListener::onLoginSucceeded);
    }

    public void onLoginFailed() {
        stateListeners.forEach(OnLoginStateChangedListener::onLoginFailed);
    }

    public void onLogout() {
        stateListeners.forEach(OnLoginStateChangedListener::onLogout);
    }
}
