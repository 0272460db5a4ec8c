package com.app.free.studio.view;

/**
 * Task that reports the result of a password check to the listener.
 */
final class PasswordViewCheckTask implements Runnable {
    private PasswordView passwordView;

    PasswordViewCheckTask(PasswordView passwordView) {
        this.passwordView = passwordView;
    }

    @Override
    public final void run() {
        // Passed reports onPassed and then onReset. Failed reports only onFailed. Neither reports
        // only onReset.
        if (passwordView.passed) {
            passwordView.listener.onPassed();
        }
        // A failed check only reports the failure, without the reset.
        else if (passwordView.failed) {
            passwordView.listener.onFailed();
            return;
        }
        passwordView.listener.onReset();
    }
}
