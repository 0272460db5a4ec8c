/*
 * Lists the slide styles with the stored one checked. A tap on another row moves the check mark,
 * stores the new index and returns to LockScreenSettings, while a tap on the checked row only
 * returns.
 */
package com.app.free.studio.settings;

import android.app.Activity;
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
 * Chooser of the slide style: up, down, left or right to unlock.
 */
public class SlideStyleSelect extends Activity implements AdapterView.OnItemClickListener {

	private ItemAdapter adapter;
	private int prevIndex;
	private Handler handler = new Handler();

	@Override
	public void onBackPressed() {
		// Back posts SlideStyleOpenTask to run 100 ms later.
		handler.postDelayed(new SlideStyleOpenTask(this), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		((TextView) findViewById(R.id.title)).setText(R.string.slide_style);
		findViewById(R.id.title).setOnClickListener(new SlideStyleOpenClick(this));
		// prevIndex is both the stored style and the row whose mark is hidden when another row is
		// chosen.
		prevIndex = LockscreenUtils.getSlideStyle(this);
		adapter = new ItemAdapter(ItemAdapter.choiceItems(getResources().getStringArray(R.array.slide_style), prevIndex), this);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (prevIndex != position) {
			((SettingItem) adapter.getItem(position)).visibility = View.VISIBLE;
			((SettingItem) adapter.getItem(prevIndex)).visibility = View.INVISIBLE;
			adapter.notifyDataSetChanged();
			// The chosen row's position is stored as the style, so the rows follow the order of
			// the slide_style array.
			LockscreenUtils.setIntPref(this, "key_slide_stye", position);
		}
		LockscreenUtils.launchActivity(this, LockScreenSettings.class, true);
	}
}
