package com.app.free.studio.resourceids;

/** 
 *  Attribute resource id arrays.
 */ 
public final class ResourceIds {
	/**
	 * Positions in this array are significant, so the order of the ids must stay fixed.
	 */
	public static final int[] ATTRS;

	static {
		ATTRS = new int[]{2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007,
				2130772008};
	}
}
