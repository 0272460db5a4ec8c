/*
 * Static helpers shared by the lock screen. They read and write one private preferences file,
 * scale and sample bitmaps, trim text to a pixel width, cache two asset typefaces, list installed
 * packages, check connectivity and compare the app's signing-key modulus with a stored string.
 * Every preference getter and setter here goes through getPrefs, so all keys live in the same
 * file. getLockType, getSlideTextResId and the widget getters derive their results from those
 * keys. The typeface caches are static and filled on first use, so they last as long as the
 * process.
 */
package com.app.free.studio.lockscreen;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.free.studio.spring.locker.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class LockscreenUtils {

	 /**
	  * 24-hour pattern that NotificationService uses when the device clock is in 24-hour mode; it
	  * is public and non-final, so a change affects every later format that reads it.
	  */
	 public static String timeFormat="kk:mm";
	 
	/**
	 * Lazily created by getClockTypeface and then shared by all callers.
	 */
	private static Typeface clockTypeface;
	private static Typeface slideTypeface;

	/**
	 * Expected lowercase text of the signing certificate's public-key modulus; isSignatureValid
	 * compares it with the value extracted at run time.
	 */
	private static String signatureHash ="a7f954395cd29ba4322916b5f38bde9e93d50d66de1cc82cb4c22f1152985271b323283049f50fc19bd3d3002ad9fce2a00bb44c0166187926b484c39a1dc03a53e1bfeb953eab80b9411411106b19dbb6487dd68d120c0dbc2ab55552427db1e60f94fb7ab928c96c2dfe77dd92dbdd1a409127f9041bca63a0743c5e26a8ff";
	/**
	 * One comma-separated string of package names, so a membership test needs the caller to split
	 * it on commas.
	 */
	public static String excludedPackages="com.android.mms,com.android.dialer,com.android.phone,com.skype.rover,com.google.android.gm,com.android.email," +
			"com.whatsapp,com.facebook.katana,com.huawei.message,com.tencent.mobileqq,com.google.android.talk";
	

	/**
	 * Scales to exactly dstWidth x dstHeight without filtering. When a new bitmap is produced, the
	 * source is recycled, so callers must not use the argument afterwards. If createScaledBitmap
	 * hands back the same object because the size already matches, the source is kept. On an
	 * exception the original is returned unscaled.
	 */
	public static Bitmap scaleBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight) {
		Bitmap scaled= unscaledBitmap;
		try {
			scaled = Bitmap.createScaledBitmap(unscaledBitmap, dstWidth, dstHeight, false);
			if (scaled != unscaledBitmap) {
			    unscaledBitmap.recycle();
			    unscaledBitmap=null;
			    System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return scaled;
	}

	public static String getCustomWallpaperFileName() {
		return "IOS_CUSTOMER_WALLPAPER.jpg";
	}

	/**
	 * Creates the external files directory before building the path, so a caller can write the
	 * file straight away.
	 */
	public static String getExternalFilePath(Context context, String fileName) {
		File externalFilesDir = context.getExternalFilesDir(null);
		externalFilesDir.mkdirs();
		return new File(externalFilesDir, fileName).getAbsolutePath();
	}

	/**
	 * Drops two characters at a time from the end until the measured width fits, and adds no
	 * ellipsis. Example: a too-wide "Hello world" becomes "Hello wor", then "Hello w", and so on.
	 * A one-character string becomes empty because of Math.max, and an empty string measures 0,
	 * which ends the loop for any non-negative width.
	 */
	public static String trimTextToWidth(Paint paint, String text, int widthInPixels) {

		if ((int) paint.measureText(text) > widthInPixels) {
			int end = 0;
			do {
				text = text.subSequence(0, Math.max(0, text.length() - 2)).toString();
				end = (int) paint.measureText(text);
			} while (end > widthInPixels);
		}

		return text;
	}

	public static int getIntPref(Context context, String key, int defValue) {
		SharedPreferences pref = getPrefs(context);
		return pref.getInt(key, defValue);
	}
	
	
	
	public static String getStringPref(Context context, String key, String defValue) {
		SharedPreferences pref = getPrefs(context);
		return pref.getString(key, defValue);
	}

	public static boolean getBoolPref(Context context, String key, boolean defValue) {
		SharedPreferences pref = getPrefs(context);
		return pref.getBoolean(key, defValue);
	}

	/**
	 * commit() writes the change synchronously and returns only after it is stored; setIntPref and
	 * setStringPref follow the same pattern.
	 */
	public static void setBoolPref(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setIntPref(Context context, String key, int value) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void setStringPref(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefsEditor(context);
		editor.putString(key, value);
		editor.commit();
	}

	
	private static SharedPreferences.Editor getPrefsEditor(Context context) {
		return getPrefs(context).edit();
	}
	
	/**
	 * The single preferences file for the app, which also holds the per-package notification flags
	 * keyed by package name; renaming it would leave previously saved values unread.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return (context.getSharedPreferences("com.app.free.studio.ios.lock_preferences", Context.MODE_PRIVATE));
	}
	
	/**
	 * overridePendingTransition applies to the transition just started, so it must follow
	 * startActivity. With finish=true the caller is closed and the right-push animations are used;
	 * otherwise the caller stays and the left-push animations are used.
	 */
	public static void launchActivity(Activity activity, Class targetActivity, boolean finish) {
		Intent intent = new Intent();
		intent.setClass(activity, targetActivity);
		activity.startActivity(intent);
		
		if(finish) {
			activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			activity.finish();
		} else {
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	
	/**
	 * Returns 0 when no widget id has been stored.
	 */
	public static int getWidgetId(Context context) {
		return getIntPref(context, "key_widget_id", 0);
	}
	
	public static String getWidgetName(Context context) {
		return getStringPref(context, "key_widget_name", "");
	}
	
	
	
	/**
	 * Pixel height of the default display as reported by Display.getHeight.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int displayHeight = display.getHeight();
		return displayHeight;
	}
	
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int displayWidth = display.getWidth();
		return displayWidth;
	}
	

	
	public static int getIosStyle(Context context) {
		return getIntPref(context, "key_ios_style", 1);
	}
	
	/**
	 * Key strings here must match the ones used wherever these values are written, character for
	 * character.
	 */
	public static int getUnlockSound(Context context) {
		return getIntPref(context, "key_unlokc_sound", 1);
	}
	public static int getSlideStyle(Context context) {
		return getIntPref(context, "key_slide_stye", 0);
	}
	
	/**
	 * Maps slide style 0–3 to the up, down, left and right strings. Any other stored value, for
	 * example 7, matches no case and keeps the slide-up string set before the switch.
	 */
	public static int getSlideTextResId(Context context) {
		int pos = getSlideStyle(context);
		
		int resId = R.string.slide_up_to_unlock;
		switch(pos) {
		    case 0:
		    	resId = R.string.slide_up_to_unlock;
		    	break;
		    case 1:
		    	resId = R.string.slide_down_to_unlock;
		    	break;
		    case 2:
		    	resId = R.string.slide_left_to_unlock;
		    	break;
		    case 3:
		    	resId = R.string.slide_right_to_unlock;
		    	break;
		}
		return resId;
	}
	
	/**
	 * Loaded from the clock.ttf asset on the first call and reused afterwards, whatever context is
	 * passed later.
	 */
	public static Typeface getClockTypeface(Context context) {
		if(clockTypeface == null) {
			clockTypeface = Typeface.createFromAsset(context.getAssets(), "clock.ttf");
		}
		return clockTypeface;
	}
	
	
	public static Typeface getSlideTypeface(Context context) {
		if(slideTypeface == null) {
			slideTypeface = Typeface.createFromAsset(context.getAssets(), "slide.ttf");
		}
		return slideTypeface;
	}
	
	/**
	 * Skips packages with a null name, the "android" package and every package starting with this
	 * app family's prefix. Packages whose preference flag is true are inserted at index 0, so
	 * enabled apps come first in reverse discovery order, while the others keep list order.
	 * Example: A(on), B(off), C(on) gives [C, A, B].
	 */
	public static List getSelectableApps(Context context) {
	    List apps = new ArrayList();
	    List packs = context.getPackageManager().getInstalledPackages(0);
	    for(int i=0;i<packs.size();i++) {
	        PackageInfo p = (PackageInfo)packs.get(i);
	        if ( p.packageName == null || p.packageName.startsWith("com.app.free.studio") || p.packageName.equals("android")) {
	            continue;
	        }
	        
	        if (LockscreenUtils.getBoolPref(context, p.packageName, false)){
	        	apps.add(0,p);
	        }else {
	        	apps.add(p);
	        }
	    }
	    return apps;
	}
	
	/**
	 * Takes the first signing certificate and returns its public-key modulus text in lowercase.
	 * Any exception, including ones thrown by extractPublicKeyModulus, is caught here and leaves
	 * an empty result.
	 */
	private static String getAppSignatureHash(Context context) {
		String result = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signature = info.signatures[0];
			result = extractPublicKeyModulus(signature.toByteArray());
			result = result.toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * True only on exact string equality with signatureHash; the extracted side is lowercase, so
	 * the stored value must be lowercase as well.
	 */
	public static boolean isSignatureValid(Context activity){
		return signatureHash.equals(getAppSignatureHash(activity));
	}
	
	/**
	 * Wi-Fi or mobile counts as available while CONNECTED or still CONNECTING, so this can return
	 * true before traffic flows. A null NetworkInfo for a type leaves that type unavailable, and
	 * other network types are not checked.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean wifiAvailable = false;
		boolean mobileAvailable = false;

		if (wifiInfo != null) {
			NetworkInfo.State state = wifiInfo.getState();
			wifiAvailable = state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
		}

		if (mobileInfo != null) {
			NetworkInfo.State state = mobileInfo.getState();
			mobileAvailable = state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
		}

		boolean networkAvailable = wifiAvailable || mobileAvailable;
		return (networkAvailable);

	}
	
	/**
	 * Parses the bytes as an X.509 certificate and takes the modulus from the key's toString text,
	 * not from typed key fields. Only CertificateException is caught here; other exceptions, such
	 * as a bad substring range when the markers are absent, reach getAppSignatureHash.
	 */
	private static String extractPublicKeyModulus(byte[] cert) {
		String valueString = "";

		try {
			CertificateFactory certificateFactory;
			certificateFactory = CertificateFactory.getInstance("X.509");
			InputStream inputStream = new ByteArrayInputStream(cert);
			X509Certificate x509Cert = (X509Certificate) certificateFactory.generateCertificate(inputStream);

			PublicKey publicKey = x509Cert.getPublicKey();
			// The \s* alternative already covers tabs and line breaks; removing all whitespace and
			// commas makes the marker search below work on one continuous string.
			String formattedKey = publicKey.toString().replaceAll("\\s*|\t|\r|\n", "").replace(",", "");
			Locale locale = Locale.getDefault();
			formattedKey = formattedKey.toString().toLowerCase(locale);
			// +8 skips the seven letters of "modulus" plus one separator character. Example: in
			// "modulus=ab12publicexponent=..." the slice between the markers is "ab12".
			int beginIndex = formattedKey.indexOf("modulus") + 8;
			int endIndex = formattedKey.indexOf("publicexponent");
			String modulusString = formattedKey.substring(beginIndex, endIndex);
			return valueString = modulusString;

		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return valueString;
	}
	
	
	/**
	 * A stored password takes precedence (1), then a stored pattern (2); with neither key set the
	 * result is 0. Both keys default to empty, and an empty value counts as unset.
	 */
	public static int getLockType(Context context) {
		if(!"".equals(LockscreenUtils.getStringPref(context, "key_password",""))) {
			return 1;
		}else if(!"".equals(LockscreenUtils.getStringPref(context, "lock_pattern",""))) {
			return 2;
		} else {
			return 0;
		}
	}
	
	public static boolean is24HourClock(Context context) {
		 return android.text.format.DateFormat.is24HourFormat(context);
	}
	
	/**
	 * The timeFormat parameter shadows the static field of the same name. A null textView means
	 * the time is formatted but shown nowhere.
	 */
	public static void showFormattedTime(String timeFormat, TextView textView) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		CharSequence time = android.text.format.DateFormat.format(timeFormat, calendar);
		if(textView != null) {
		   textView.setText(time);
		}
	}
	
	
	/**
	 * Aspect ratio and output size both come from aspectX and aspectY, so callers pass pixel
	 * sizes. Example: 720 and 1280 request a 9:16 crop saved as 720x1280 to outputUri.
	 */
	public static void putCropExtras(Intent intent, Uri outputUri, int aspectX,int aspectY) {
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", aspectX);
		intent.putExtra("outputY", aspectY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
	}
	
	/**
	 * options must come from a bounds-only decode so that outWidth and outHeight are set. Example:
	 * a 4000x3000 image with a 1000x750 request has halves 2000x1500. At 1, 1500>750 and
	 * 2000>1000, so the size doubles to 2. At 2, 750>750 fails, so the result is 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
	
	
	/**
	 * Treats a cell as a square of the smaller cell dimension and rounds both spans up. Example:
	 * minWidth 250 and minHeight 110 with 80x100 cells give size 80, spanX ceil(3.125)=4 and spanY
	 * ceil(1.375)=2, returned as {spanX, spanY}.
	 */
	public static int [] computeWidgetCellSpan(Context context, AppWidgetProviderInfo appWidgetProviderInfo) {
		int minWidth = appWidgetProviderInfo.minWidth;
		int minHeight = appWidgetProviderInfo.minHeight;

		Resources res = context.getResources();
		int cellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
		int cellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
		int cellSize = Math.min(cellWidth, cellHeight);
		int spanX = (int) Math.ceil(((float) minWidth) / cellSize);
		int spanY = (int) Math.ceil(((float) minHeight) / cellSize);
		return new int[] { spanX, spanY };
	}


}
