/*
 * Holds the data of one settings row, which ItemAdapter reads on each redraw. Each constructor
 * fills either the title string or titleResId, and either the summary string or summaryResId. The
 * adapter uses a non-null title before titleResId, and uses the summary string only when
 * summaryResId is -1. Rows built with a title resource hide the check mark with GONE. The
 * string-title constructors take the mark's visibility, which a chooser can later change to move
 * the mark.
 */
package app.ui.list.item;

import android.view.View;

import com.app.free.studio.adapter.CornerStyle;
import com.app.free.studio.adapter.SwitchItem;

/**
 * One row of a settings list: a title, a summary, a check mark and an optional switch.
 */
public final class SettingItem {

	public final SwitchItem switchItem;
	public final CornerStyle cornerStyle;
	public final int titleResId;
	public final String title;
	public String summary;
	/** Summary resource, -1 for none. */
	public int summaryResId;
	/** Visibility of the row's check mark. */
	public int visibility;

	private SettingItem(SwitchItem switchItem, CornerStyle cornerStyle, int titleResId, String title,
			String summary, int summaryResId, int visibility) {
		this.switchItem = switchItem;
		this.cornerStyle = cornerStyle;
		this.titleResId = titleResId;
		this.title = title;
		this.summary = summary;
		this.summaryResId = summaryResId;
		this.visibility = visibility;
	}

	public SettingItem(SwitchItem switchItem, CornerStyle cornerStyle, int titleResId, int summaryResId) {
		this(switchItem, cornerStyle, titleResId, null, null, summaryResId, View.GONE);
	}

	public SettingItem(SwitchItem switchItem, CornerStyle cornerStyle, int titleResId, String summary) {
		this(switchItem, cornerStyle, titleResId, null, summary, -1, View.GONE);
	}

	public SettingItem(SwitchItem switchItem, CornerStyle cornerStyle, String title, int summaryResId, int visibility) {
		this(switchItem, cornerStyle, 0, title, null, summaryResId, visibility);
	}

	public SettingItem(SwitchItem switchItem, CornerStyle cornerStyle, String title, String summary, int visibility) {
		this(switchItem, cornerStyle, 0, title, summary, -1, visibility);
	}
}
