/*
 * Lets the user pick the unlock sound from a list whose first row means no sound. onCreate marks
 * the saved choice, fills the list and creates a one-stream SoundPool, then posts the load task
 * that fills soundIds. A tap plays that row's sound, moves the check mark, saves the row position
 * as the preference and launches LockScreenSettings. The pool is released in onDestroy.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.list.item.SettingItem;
import com.app.free.studio.adapter.ItemAdapter;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

/**
 * Chooser of the unlock sound: none, or one of the ring sounds, played when tapped.
 */
public class UnlockSoundSettings extends Activity implements AdapterView.OnItemClickListener {

	SoundPool soundPool;
	/**
	 * One id per ring sound. Row p (p ≥ 1) plays soundIds[p - 1], because row 0 is no sound.
	 */
	int[] soundIds = new int[LockScreenSettings.ringIds.length];
	private ItemAdapter adapter;
	private int prevIndex;
	private Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		// Super is not called, so the default finish is skipped; the starter runs 100 ms later
		// instead.
		handler.postDelayed(new UnlockSoundLockScreenStarter(this), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		((TextView) findViewById(R.id.title)).setText(R.string.title_unlock_sound_setings);
		findViewById(R.id.title).setOnClickListener(new UnlockSoundOpenClick(this));
		prevIndex = LockscreenUtils.getUnlockSound(this);
		adapter = new ItemAdapter(ItemAdapter.choiceItems(getResources().getStringArray(R.array.unlock_sound), prevIndex), this);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// At most one stream plays at a time, on the system stream type.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		handler.post(new UnlockSoundLoadTask(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (position > 0) {
			// Full volume on both sides, priority 0, no loop and normal rate; for example, row 2
			// plays soundIds[1].
			soundPool.play(soundIds[position - 1], 1, 1, 0, 0, 1);
		}
		if (prevIndex != position) {
			((SettingItem) adapter.getItem(position)).visibility = View.VISIBLE;
			((SettingItem) adapter.getItem(prevIndex)).visibility = View.INVISIBLE;
			adapter.notifyDataSetChanged();
			LockscreenUtils.setIntPref(this, "key_unlokc_sound", position);
		}
		LockscreenUtils.launchActivity(this, LockScreenSettings.class, true);
	}
}
