/*
 * Builds, in init, a store page link for the app, a store search for its package prefix and a
 * plain-text share intent. It keeps them in static fields that the other methods read, so init
 * must run before them. Every launch goes through start, which catches any exception, so a device
 * with no handler for the link only logs it.
 */
package com.app.free.studio.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.free.studio.spring.locker.R;

/**
 * The store links of the app and its share intent, built from the app's own
 * package name.
 */
public final class AppLinks {

	private static Uri rateUri;
	private static Uri moreUri;
	private static Intent shareIntent;

	public static void init(Activity activity) {
		String packageName = activity.getPackageName();
		rateUri = Uri.parse("market://details?id=" + packageName);
		// the maker's other apps share the package prefix, such as com.app.free.studio
		String maker = packageName.substring(0, packageName.lastIndexOf('.', packageName.lastIndexOf('.') - 1));
		moreUri = Uri.parse("market://search?q=" + maker);
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text,
				"https://play.google.com/store/apps/details?id=" + packageName));
	}

	public static void rateApp(Activity activity) {
		start(activity, new Intent(Intent.ACTION_VIEW, rateUri));
	}

	public static void shareApp(Activity activity) {
		start(activity, Intent.createChooser(shareIntent, activity.getString(R.string.share_to)));
	}

	public static void openAppLinks(Activity activity) {
		open(activity);
	}

	public static void open(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, moreUri);
		// NEW_TASK is needed because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
