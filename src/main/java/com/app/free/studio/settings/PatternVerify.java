/*
 * Shows a pattern view with a message and two buttons; the pattern listener set in onCreate reacts
 * to each drawn pattern. With the mode extra 4, the screen walks through the Stage values, and
 * setStage sets the message and the right button for each one. Any other mode hides both buttons
 * and only asks for the saved pattern. Once the stage is ChoiceConfirmed, the right button saves
 * chosenPattern and returns to LockScreenSettings.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.LockPatternView;
import com.app.free.studio.view.PatternDisplayMode;
import com.app.free.studio.view.PatternHelper;

import java.util.List;

/**
 * Checks the saved pattern before the security settings open, or, in mode 4,
 * chooses a new pattern: drawn once, then again to confirm.
 */
public class PatternVerify extends Activity implements View.OnClickListener {

	LockPatternView patternView;
	TextView messageText;
	Button leftButton;
	Button rightButton;
	int mode;
	Stage stage = Stage.Introduction;
	List chosenPattern;
	Runnable clearTask = new PatternVerifyClearer(this);
	private Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		handler.postDelayed(new PatternVerifyLauncher(this), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_verify);
		patternView = (LockPatternView) findViewById(R.id.pattern);
		messageText = (TextView) findViewById(R.id.pattern_message);
		leftButton = (Button) findViewById(R.id.left_button);
		rightButton = (Button) findViewById(R.id.right_button);
		mode = getIntent().getIntExtra("mode", 0);
		patternView.setOnPatternListener(new PatternVerifyListener(this));
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		if (mode == 4) {
			setStage(Stage.Introduction);
		} else {
			messageText.setText(R.string.lockpattern_need_to_unlock);
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
	}

	final void setStage(Stage stage) {
		this.stage = stage;
		messageText.setText(stage.message);
		rightButton.setText(stage.rightText);
		rightButton.setEnabled(stage.rightEnabled);
		leftButton.setEnabled(true);
		// The two error stages show the pattern in the Wrong mode and clear it later;
		// NeedToConfirm clears it at once for the second drawing.
		if (stage == Stage.ChoiceTooShort || stage == Stage.ConfirmWrong) {
			patternView.setDisplayMode(PatternDisplayMode.Wrong);
			scheduleClear();
		} else if (stage == Stage.NeedToConfirm) {
			patternView.clearPattern();
		}
	}

	/** Clears a wrong pattern two seconds later. */
	final void scheduleClear() {
		// Removing the pending task first means a second error restarts the two-second wait
		// instead of clearing the pattern early.
		patternView.removeCallbacks(clearTask);
		patternView.postDelayed(clearTask, 2000);
	}

	@Override
	public void onClick(View v) {
		// Any other view, here the left button, acts like Back; the right button acts only in the
		// two stages whose Stage entry enables it.
		if (v != rightButton) {
			onBackPressed();
		} else if (stage == Stage.FirstChoiceValid) {
			setStage(Stage.NeedToConfirm);
		} else if (stage == Stage.ChoiceConfirmed) {
			PatternHelper.savePattern(this, chosenPattern);
			LockscreenUtils.launchActivity(this, LockScreenSettings.class, true);
		}
	}
}
