/*
 * Wallpaper chooser screen: a Gallery of thumbnails drives an ImageSwitcher, and each selection
 * starts a WallpaperLoadTask for that position. Before a new task starts, any unfinished one gets
 * cancelDecode. The activity is the switcher's view factory and the gallery's selection listener.
 * The set button goes to GalleryClickListener, and back is deferred through the Handler to
 * WallpaperLauncher. The loadTask and currentBitmap fields are shared with collaborators through
 * the static helpers and are released in onDestroy.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

public class IosWallpaper extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {

    /**
     * Thumbnail ids, eight entries, the same count as wallpapers.
     */
    @SuppressWarnings("deprecation")
	final Integer[] smallWallpapers = new Integer[] {
            R.drawable.wallpaper_small_0,
            R.drawable.wallpaper_small_1,
            R.drawable.wallpaper_small_2,
            R.drawable.wallpaper_small_3,
            R.drawable.wallpaper_small_4,
            R.drawable.wallpaper_small_5,
            R.drawable.wallpaper_small_6,
            R.drawable.wallpaper_small_7 };

    /**
     * Full-size ids, eight entries; public static so other classes can reach them by index.
     */
    public static final Integer[] wallpapers = {
            R.drawable.wallpaper_0,
            R.drawable.wallpaper_1,
            R.drawable.wallpaper_2,
            R.drawable.wallpaper_3,
            R.drawable.wallpaper_4,
            R.drawable.wallpaper_5,
            R.drawable.wallpaper_6,
            R.drawable.wallpaper_7 };

    ImageSwitcher switcher;

    /**
     * The cache is created once in the constructor and lives as long as the activity.
     */
    WallpaperDrawable imageCache;
    /**
     * Cleared by clearCurrentBitmap or recycled in onDestroy; null means nothing is held.
     */
    Bitmap currentBitmap;
    /**
     * The most recently started task; any earlier task is no longer referenced once a new one
     * replaces it.
     */
    WallpaperLoadTask loadTask;
    
    
    //constructor
    public IosWallpaper() {
        imageCache = new WallpaperDrawable();
        currentBitmap = null;
    }

    // Stores the chosen wallpaper index and returns to the wallpaper settings
    static void setWallpaper(IosWallpaper wallpaper, int index) {
        // Saves the index under "key_set_wallpaper" before WallpaperSetings is launched.
        LockscreenUtils.setIntPref(wallpaper, "key_set_wallpaper", index);
        LockscreenUtils.launchActivity(wallpaper, WallpaperSetings.class, true);
    }

    static void clearCurrentBitmap(IosWallpaper wallpaper, Bitmap bitmap) {
        // Only nulls the field; the bitmap argument is neither read nor recycled here.
        wallpaper.currentBitmap = null;
    }

    static void clearLoadTask(IosWallpaper wallpaper, WallpaperLoadTask task) {
        // Only nulls the field; the task argument is not read or cancelled.
        wallpaper.loadTask = null;
    }
    
    
    @Override
    public View makeView() {
        // The ImageSwitcher calls this for each child it creates; FIT_CENTER keeps the image's
        // aspect ratio inside the full-size frame.
        ImageView v = new ImageView(this);
        v.setBackgroundColor(Color.TRANSPARENT);
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        v.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        return v;
    }
    
    /**
     * Created while the activity is constructed on the main thread, so its posts run on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    
    
    @Override
    public void onBackPressed() {
    	// super is not called, so back does not finish the activity directly; WallpaperLauncher
    	// runs about 100 ms later instead.
    	handler.postDelayed(new WallpaperLauncher(this), 100L);
    	
	}

    
    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_chooser);
        
        switcher = (ImageSwitcher) findViewById(R.id.switcher);
        // The factory must be set before the switcher shows an image, because the switcher builds
        // its views through makeView.
        switcher.setFactory(this);
        
        Gallery gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setAdapter(new WallpaperAdapter(this, this));
        
        gallery.setOnItemSelectedListener(this);

        View setButton = findViewById(R.id.set);

        setButton.setOnClickListener(new GalleryClickListener(this, gallery));

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is pending or running is cancelled; cancel(true) may also interrupt its
        // worker thread.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (currentBitmap != null) {
            // recycle frees the pixel memory immediately; System.gc is only a request to the
            // collector.
            currentBitmap.recycle();
            currentBitmap = null;
            System.gc();
        }
    }

    
    @SuppressWarnings("rawtypes")
	@Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        // For example, selecting 2 and then 5 quickly gives task 2 cancelDecode, and task 5 starts
        // at once without waiting for task 2 to stop.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        // The position is boxed into a one-element array as the task's input.
        loadTask = (WallpaperLoadTask)new WallpaperLoadTask(this).
                execute(new Integer[] {position});

    }
    
    
    
    @SuppressWarnings("rawtypes")
	@Override
    public void onNothingSelected(AdapterView parent) {
    }



}
