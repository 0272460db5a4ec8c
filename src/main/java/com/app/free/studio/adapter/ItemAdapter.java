/*
 * Builds settings rows from a list of SettingItem and draws each one into a recycled setting_item
 * view. For each row it picks string or resource text, shows the switch bound to its preference,
 * and paints a white background whose rounded corners come from the row's CornerStyle. choiceItems
 * builds the rows of a single-choice list; the calling screen moves the check mark by editing an
 * item's visibility and calling notifyDataSetChanged.
 */
package com.app.free.studio.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui.list.item.SettingItem;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.IosSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the settings lists: each row shows the title in R.id.textValue,
 * the summary, the check mark and, for a switch row, its switch.
 */
public final class ItemAdapter extends BaseAdapter {

	private final List<SettingItem> items;
	private final Context context;
	private final LayoutInflater inflater;
	private final float radius;

	public ItemAdapter(List<SettingItem> items, Context context) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Ten density-independent pixels in screen pixels: at density 2 the corner radius is 20
		// pixels.
		radius = 10 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Rows of a chooser: one per name, the checked one marked.
	 */
	public static List<SettingItem> choiceItems(String[] names, int checked) {
		List<SettingItem> list = new ArrayList<SettingItem>();
		for (int i = 0; i < names.length; i++) {
			// Picks corners so the group looks like one rounded card: a single name gets
			// ROUND_CORNER_FULL, and three names give TOP, RECT and BOTTOM.
			CornerStyle corner = names.length == 1 ? CornerStyle.ROUND_CORNER_FULL : i == 0 ? CornerStyle.ROUND_CORNER_TOP
					: i == names.length - 1 ? CornerStyle.ROUND_CORNER_BOTTOM : CornerStyle.RECT;
			// A checked index outside the range marks no row; INVISIBLE keeps the mark's space so
			// the titles stay aligned.
			list.add(new SettingItem(null, corner, names[i], -1, i == checked ? View.VISIBLE : View.INVISIBLE));
		}
		return list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A switch row is worked through its switch, not by a tap on the row. */
	@Override
	public boolean isEnabled(int position) {
		return items.get(position).switchItem == null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_item, parent, false);
		}
		SettingItem item = items.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.textValue);
		if (item.title != null) {
			title.setText(item.title);
		} else {
			title.setText(item.titleResId);
		}
		TextView summary = (TextView) convertView.findViewById(R.id.summary);
		if (item.summaryResId != -1) {
			summary.setText(item.summaryResId);
		} else {
			summary.setText(item.summary);
		}
		convertView.findViewById(R.id.check).setVisibility(item.visibility);

		IosSwitch iosSwitch = (IosSwitch) convertView.findViewById(R.id.ios_switch);
		if (item.switchItem != null) {
			SwitchItem switchItem = item.switchItem;
			iosSwitch.setVisibility(View.VISIBLE);
			// The key is cleared while the stored value is applied and set again afterwards, so a
			// recycled switch is never bound to the previous row's key while its state changes.
			iosSwitch.setPrefKey(null);
			iosSwitch.setChecked(LockscreenUtils.getBoolPref(context, switchItem.prefKey, switchItem.defValue));
			iosSwitch.setPrefKey(switchItem.prefKey);
		} else {
			iosSwitch.setVisibility(View.GONE);
		}

		GradientDrawable background = new GradientDrawable();
		background.setColor(0xFFFFFFFF);
		float top = item.cornerStyle.roundTop ? radius : 0;
		float bottom = item.cornerStyle.roundBottom ? radius : 0;
		// The eight values are x and y radii for the top-left, top-right, bottom-right and
		// bottom-left corners, so the first four round the top.
		background.setCornerRadii(new float[] { top, top, top, top, bottom, bottom, bottom, bottom });
		convertView.setBackgroundDrawable(background);
		return convertView;
	}
}
