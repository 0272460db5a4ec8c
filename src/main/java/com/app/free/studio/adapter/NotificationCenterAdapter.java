package com.app.free.studio.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.imagecache.ImageLoadThread;
import com.app.free.studio.imagecache.MemoryCache;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;
import com.app.free.studio.view.IosSwitch;

import java.util.List;

/**
 * The apps of the notification center, each with its icon, its name and a
 * switch that says whether its notifications show on the lock screen. Icons
 * are loaded off the main thread into a memory cache.
 */
public final class NotificationCenterAdapter extends BaseAdapter implements AbsListView.OnScrollListener, Runnable {

	/**
	 * Holds the most recently created adapter, which refreshCenter reaches.
	 */
	private static NotificationCenterAdapter current;

	private final List apps;
	private final Context context;
	final PackageManager packageManager;
	private final LayoutInflater inflater;
	/**
	 * Icons are keyed by package name.
	 */
	final MemoryCache icons = new MemoryCache(30);
	final Handler handler = new Handler();
	/**
	 * The loader is started in the constructor and stopped only by release(), so every adapter
	 * needs a release() call.
	 */
	private final ImageLoadThread loader = new IconLoadThread(this);

	public NotificationCenterAdapter(List apps, Context context) {
		this.apps = apps;
		this.context = context;
		packageManager = context.getPackageManager();
		inflater = LayoutInflater.from(context);
		loader.start();
		current = this;
	}

	/**
	 * Redraws the rows of the open notification center, which asks for the
	 * icons that are not loaded yet.
	 */
	public static void refreshCenter() {
		if (current != null) {
			current.notifyDataSetChanged();
		}
	}

	/** Pauses the icon loading while the list flings. */
	public final void attach(ListView listView) {
		listView.setOnScrollListener(this);
	}

	/** Stops the icon loader. */
	public final void release() {
		loader.shutdown();
		icons.clear();
		// A newer adapter may already be current, and it is left in place.
		if (current == this) {
			current = null;
		}
	}

	/** An icon has been loaded. */
	@Override
	public void run() {
		// IconLoadThread posts this on the handler, so the redraw runs on the thread that created
		// the adapter.
		notifyDataSetChanged();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading resumes in any other state, idle or touch scroll.
		loader.setPaused(scrollState == SCROLL_STATE_FLING);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows ignore taps, and only the switch is worked.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_item, parent, false);
			// The check mark is hidden once, when the row is inflated, and no row of this adapter
			// shows it.
			convertView.findViewById(R.id.check).setVisibility(View.GONE);
		}
		PackageInfo app = (PackageInfo) apps.get(position);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
		iconView.setVisibility(View.VISIBLE);
		Drawable icon = (Drawable) icons.get(app.packageName);
		// A null icon clears the image a recycled row may still show. The app is then queued, and
		// the row is redrawn once its icon is cached.
		iconView.setImageDrawable(icon);
		if (icon == null) {
			loader.enqueue(app);
		}
		((TextView) convertView.findViewById(R.id.textValue)).setText(app.applicationInfo.loadLabel(packageManager));
		IosSwitch iosSwitch = (IosSwitch) convertView.findViewById(R.id.ios_switch);
		// The key of the previous app is unbound before this app's value is set.
		iosSwitch.setPrefKey(null);
		// The preference key is the package name, and it is off when unset.
		iosSwitch.setChecked(LockscreenUtils.getBoolPref(context, app.packageName, false));
		iosSwitch.setPrefKey(app.packageName);
		return convertView;
	}
}
