package com.app.free.studio.adapter;

/**
 * The switch of a settings row, bound to a boolean preference.
 */
public final class SwitchItem {

	/**
	 * This is the boolean preference the switch shows. defValue is used while the preference is
	 * unset.
	 */
	final String prefKey;
	final boolean defValue;

	public SwitchItem(String prefKey, boolean defValue) {
		this.prefKey = prefKey;
		this.defValue = defValue;
	}
}
