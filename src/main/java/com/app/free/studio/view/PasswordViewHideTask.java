/*
 * Calls the PasswordView's resetListener.onReset on every run, whatever the passed or failed flags
 * hold; resetListener must be set before this runs.
 */
package com.app.free.studio.view;

/**
 * Task that resets the password view.
 */
final class PasswordViewHideTask implements Runnable {
    private PasswordView passwordView;

    PasswordViewHideTask(PasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public final void run() {
        passwordView.resetListener.onReset();
    }
}
