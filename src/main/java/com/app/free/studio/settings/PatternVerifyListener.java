/*
 * Drives PatternVerify from pattern view events. Starting a stroke cancels any pending clear,
 * shows the recording message and disables both buttons. When a pattern is finished, mode 4 runs a
 * choose-then-confirm sequence over Stage: it stores the first valid pattern and compares the
 * second one to it. Every other mode verifies the pattern and opens SecuritySettings on success.
 * Clearing the view also cancels the pending clear task.
 */
package com.app.free.studio.settings;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.PatternDisplayMode;
import com.app.free.studio.view.PatternHelper;
import com.app.free.studio.view.PatternListener;

import java.util.ArrayList;
import java.util.List;

final class PatternVerifyListener implements PatternListener {
    private PatternVerify verify;


    PatternVerifyListener(PatternVerify verify) {

        this.verify = verify;
    }

    @Override
    public final void onPatternStart() {
        // Cancels a delayed clear left over from an earlier wrong attempt, so it cannot wipe the
        // pattern being drawn now.
        verify.patternView.removeCallbacks(verify.clearTask);
        verify.messageText.setText(R.string.lockpattern_recording_inprogress);
        verify.rightButton.setEnabled(false);
        verify.leftButton.setEnabled(false);
    }

    @Override
    public final void onPatternDetected(List pattern) {
        if (pattern == null) return;
        // mode 4 chooses a new pattern; any other mode checks the entered one
        if (verify.mode != 4) {
            if (PatternHelper.verifyPattern(pattern)) {
                LockscreenUtils.launchActivity(verify, SecuritySettings.class, true);
            } else {
                // A failed pattern with fewer than 4 cells, for example 3, gets the too-short
                // message. A failed pattern of 4 or more cells gets the wrong-pattern message.
                if (pattern.size() < 4) {
                    verify.messageText.setText(R.string.lockpattern_recording_incorrect_too_short);
                } else {
                    verify.messageText.setText(R.string.lockpattern_need_to_unlock_wrong);
                }
                verify.patternView.setDisplayMode(PatternDisplayMode.Wrong);
                verify.scheduleClear();
            }
        } else {
            // In the confirm stages the second drawing must equal the stored first choice. A
            // mismatch moves to ConfirmWrong, and this branch still accepts another try from that
            // stage.
            if (verify.stage == Stage.ConfirmWrong || verify.stage == Stage.NeedToConfirm) {
                final List chosenPattern = verify.chosenPattern;
                if (chosenPattern == null) {
                    throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
                }
                if (chosenPattern.equals(pattern)) {
                    verify.setStage(Stage.ChoiceConfirmed);
                } else {
                    verify.setStage(Stage.ConfirmWrong);
                }
            } else if (verify.stage == Stage.Introduction || verify.stage == Stage.ChoiceTooShort) {
                if (pattern.size() < 4) {
                    verify.setStage(Stage.ChoiceTooShort);
                } else {
                    // Stores a copy rather than the list passed in, so the stored choice does not
                    // depend on that list.
                    verify.chosenPattern = new ArrayList<>(pattern);
                    verify.setStage(Stage.FirstChoiceValid);
                }
            } else {
                throw new IllegalStateException("Unexpected stage " + verify.stage + " when "
                        + "entering the pattern.");
            }
        }

    }

    @Override
    public final void onPatternCleared() {
        verify.patternView.removeCallbacks(verify.clearTask);
    }

}
