/*
 * Each stage carries the message text, the right button's label and whether that button is
 * enabled, and PatternVerify.setStage applies all three. Only FirstChoiceValid and ChoiceConfirmed
 * enable the button, and these are the two stages its click acts on.
 */
package com.app.free.studio.settings;

import com.app.free.studio.spring.locker.R;

/**
 * The stages of choosing a new pattern, with the message and right button of each.
 */
enum Stage {
	Introduction(R.string.lockpattern_recording_intro_header, R.string.lockpattern_continue, false),
	ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, R.string.lockpattern_continue, false),
	FirstChoiceValid(R.string.lockpattern_pattern_entered_header, R.string.lockpattern_continue, true),
	NeedToConfirm(R.string.lockpattern_need_to_confirm, R.string.lockpattern_confirm, false),
	ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, R.string.lockpattern_confirm, false),
	ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, R.string.lockpattern_confirm, true);

	final int message;
	final int rightText;
	final boolean rightEnabled;

	Stage(int message, int rightText, boolean rightEnabled) {
		this.message = message;
		this.rightText = rightText;
		this.rightEnabled = rightEnabled;
	}
}
