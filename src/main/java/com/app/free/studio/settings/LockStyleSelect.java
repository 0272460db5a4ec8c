/*
 * Lets the user pick a lock style from the lock_style array, with a visible marker on the current
 * choice. onCreate builds one row per entry, rounds the top corners of the first row and the
 * bottom corners of the last, and shows the marker only at the stored key_ios_style index. A click
 * moves the marker, saves the new index and launches LockScreenSettings, whose preference listener
 * updates the preview row's summary.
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
import com.app.free.studio.adapter.CornerStyle;
import com.app.free.studio.adapter.ItemAdapter;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

import java.util.ArrayList;

public class LockStyleSelect extends Activity implements AdapterView.OnItemClickListener {

	private ItemAdapter mAdapter;
	private ListView lv;
	private int mPrevIndex;
	private Handler handler = new Handler();
	/**
	 * Back does not call super; it posts LockStyleLauncher to run after 100 ms instead.
	 */
	@Override
	public void onBackPressed() {
		handler.postDelayed(new LockStyleLauncher(this), 100);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		((TextView) findViewById(R.id.title)).setText(R.string.lock_style_select);
		
		findViewById(R.id.title).setOnClickListener(new LockStyleClickListener(LockStyleSelect.this));
		mPrevIndex = LockscreenUtils.getIosStyle(LockStyleSelect.this);
		lv = (ListView) findViewById(R.id.list);
		ArrayList<SettingItem>  itemsList = new ArrayList<SettingItem>();
		String[] strings = getResources().getStringArray(R.array.lock_style);
		int length = strings.length;
		for (int i = 0; i < length; i++) {
			CornerStyle corner = CornerStyle.RECT;
			int visible = View.INVISIBLE;
			if(i == mPrevIndex){
				visible = View.VISIBLE;
			}
			if(i == 0){
				corner = CornerStyle.ROUND_CORNER_TOP;
			} else if(i == length-1){
				corner = CornerStyle.ROUND_CORNER_BOTTOM;
			}
			itemsList.add(new SettingItem(null,  corner, strings[i], -1, visible));
		}
		
		mAdapter = new ItemAdapter(itemsList, LockStyleSelect.this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(this);
		
	}
	@Override
	public void onItemClick(AdapterView a, View v, int position, long id) {
		// Clicking the current choice saves nothing but still goes back to the main settings.
		if(mPrevIndex != position){
			((SettingItem) mAdapter.getItem(position)).visibility =  View.VISIBLE;
			((SettingItem) mAdapter.getItem(mPrevIndex)).visibility =  View.INVISIBLE;
			mAdapter.notifyDataSetChanged();
			LockscreenUtils.setIntPref(LockStyleSelect.this, "key_ios_style", position);
			
		}
		LockscreenUtils.launchActivity(this,
				LockScreenSettings.class, true);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	

}
