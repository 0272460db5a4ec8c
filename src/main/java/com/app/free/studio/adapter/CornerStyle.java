package com.app.free.studio.adapter;

/**
 * The background of a settings row: which of its corners are round.
 */
public enum CornerStyle {
	ROUND_CORNER_TOP(true, false),
	RECT(false, false),
	ROUND_CORNER_BOTTOM(false, true),
	ROUND_CORNER_FULL(true, true);

	/**
	 * ItemAdapter reads these to round the top or bottom corners of the row background.
	 */
	final boolean roundTop;
	final boolean roundBottom;

	CornerStyle(boolean roundTop, boolean roundBottom) {
		this.roundTop = roundTop;
		this.roundBottom = roundBottom;
	}
}
