/*
 * Robolectric tests for the chooser screens reached from the main settings list (slide style,
 * unlock sound, lock style and wallpaper), plus the timing of DelayedRunner. Each test builds a
 * screen through setup and reads row titles and check marks from the list adapter. It then taps a
 * row and asserts the stored preference, the next started activity and whether the chooser
 * finished. Preferences written in a test stay visible to activities opened later in that test, so
 * a freshly opened LockScreenSettings shows the summary a chooser just stored. Delays are advanced
 * with idle from TestHost.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.free.studio.lockscreen.DelayedRunner;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static com.app.free.studio.TestHost.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {

    /**
     * setup runs the activity through create, start, resume and visible, so the returned screen
     * has its views laid out and its listeners attached.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /**
     * Each row is built fresh from the adapter instead of read from visible children, so rows
     * below the fold are included. With checked set, only rows whose check view is VISIBLE are
     * kept, and an empty result means no row is checked.
     */
    private static List<String> rows(Activity activity, boolean checked) {
        ListView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (!checked || row.findViewById(R.id.check).getVisibility() == View.VISIBLE) {
                titles.add(((TextView) row.findViewById(R.id.textValue)).getText().toString());
            }
        }
        return titles;
    }

    private static String pref(String key) {
        return LockscreenUtils.getStringPref(app(), key, "");
    }

    /**
     * getNextStartedActivity takes the intent off the shadow queue, so a second call checks the
     * following launch. finishing tells choosers that close themselves apart from ones that leave
     * the caller open.
     */
    private static void assertOpened(Activity activity, Class<?> screen, boolean finishing) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(finishing, activity.isFinishing());
    }

    /**
     * A new main screen is opened on each call, so the summary reflects the preference as it is
     * stored now.
     */
    private static String mainSummary(String title) {
        ListView list = list(open(LockScreenSettings.class));
        View row = list.getAdapter().getView(position(list, title), null, list);
        return ((TextView) row.findViewById(R.id.summary)).getText().toString();
    }

    /**
     * Both drawables are drawn onto the same 480 by 800 ARGB_8888 canvas, so sameAs compares
     * pixels at one fixed size.
     */
    private static Bitmap drawn(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void slideStyleTapMovesTheCheckStoresItAndReturns() {
        // A stored 2 is checked as "Slide left", and tapping "Slide right" must store 3, which
        // ties row titles to stored integers.
        setPref("key_slide_stye", 2);
        SlideStyleSelect select = open(SlideStyleSelect.class);
        assertEquals(asList("Slide left"), rows(select, true));
        clickRow(list(select), "Slide right");
        assertEquals(asList("Slide right"), rows(select, true));
        assertEquals(3, LockscreenUtils.getSlideStyle(app()));
        assertOpened(select, LockScreenSettings.class, true);
        assertEquals("Slide right", mainSummary("Slide style"));
    }

    @Test
    public void unlockSoundTapPlaysTheSoundAndStoresIt() {
        UnlockSoundSettings sound = open(UnlockSoundSettings.class);
        assertEquals(asList("Chime"), rows(sound, true));
        clickRow(list(sound), "Bell");
        // soundPool is read straight off the activity, and the Bell row is expected to play
        // R.raw.ring_03 and store 3.
        assertTrue(shadowOf(sound.soundPool).wasResourcePlayed(R.raw.ring_03));
        assertEquals(asList("Bell"), rows(sound, true));
        assertEquals(3, LockscreenUtils.getUnlockSound(app()));
        assertOpened(sound, LockScreenSettings.class, true);
        assertEquals("Bell", mainSummary("Unlock sound"));
    }

    @Test
    public void noSoundPlaysNothing() {
        UnlockSoundSettings sound = open(UnlockSoundSettings.class);
        clickRow(list(sound), "None");
        // Every id in ringIds is checked, so "None" must play no sound at all as well as store 0.
        for (int ring : LockScreenSettings.ringIds) {
            assertFalse(shadowOf(sound.soundPool).wasResourcePlayed(ring));
        }
        assertEquals(0, LockscreenUtils.getUnlockSound(app()));
    }

    @Test
    public void lockStyleTapMovesTheCheckStoresItAndReturns() {
        LockStyleSelect select = open(LockStyleSelect.class);
        assertEquals(asList("iOS 7"), rows(select, true));
        clickRow(list(select), "iOS 6");
        assertEquals(asList("iOS 6"), rows(select, true));
        // "iOS 6" maps to 0, while the check starts on "iOS 7" when nothing is stored.
        assertEquals(0, LockscreenUtils.getIosStyle(app()));
        assertOpened(select, LockScreenSettings.class, true);
    }

    @Test
    public void titleAndBackReturn() {
        SlideStyleSelect slide = open(SlideStyleSelect.class);
        slide.findViewById(R.id.title).performClick();
        assertOpened(slide, LockScreenSettings.class, true);
        WallpaperSetings wallpaper = open(WallpaperSetings.class);
        wallpaper.onBackPressed();
        // Back on the wallpaper screen starts LockScreenSettings only after a delay, hence the 200
        // ms idle before asserting.
        idle(200);
        assertOpened(wallpaper, LockScreenSettings.class, true);
    }

    @Test
    public void wallpaperRowsCheckTheOneInUseAndMoreOnlyWhenAsked() {
        WallpaperSetings settings = open(WallpaperSetings.class);
        assertEquals(asList("iPhone wallpaper", "Gallery", "Gallery crop"), rows(settings, false));
        assertEquals(asList("iPhone wallpaper"), rows(settings, true));
        // The fourth row "More" appears only when key_show_more is true, and only in a screen
        // opened after the flag is written.
        setPref("key_show_more", true);
        assertEquals("More", rows(open(WallpaperSetings.class), false).get(3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iPhoneWallpaperPreviewsTheSelectedOneAndSetsIt() {
        // AsyncTask work runs inline on the calling thread, so the decoded wallpaper is ready
        // right after the selection.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WallpaperSetings settings = open(WallpaperSetings.class);
        clickRow(list(settings), "iPhone wallpaper");
        // IosWallpaper is launched without finishing WallpaperSetings, so the chooser can return
        // to it.
        assertOpened(settings, IosWallpaper.class, false);
        IosWallpaper chooser = open(IosWallpaper.class);
        Gallery gallery = chooser.findViewById(R.id.gallery);
        assertEquals(8, gallery.getAdapter().getCount());
        // Position 5 is also the value expected in key_set_wallpaper after Set, so the gallery
        // index is stored unchanged.
        gallery.setSelection(5);
        idle(100);
        ImageView shown = (ImageView) chooser.switcher.getCurrentView();
        Bitmap full = BitmapFactory.decodeStream(chooser.getResources().openRawResource(IosWallpaper.wallpapers[5]));
        // The preview must be pixel-equal to a WallpaperDrawable built from the full raw resource
        // at the same index.
        assertTrue(drawn(new WallpaperDrawable(full, chooser)).sameAs(drawn(shown.getDrawable())));
        chooser.findViewById(R.id.set).performClick();
        assertEquals(5, LockscreenUtils.getIntPref(app(), "key_set_wallpaper", 0));
        assertOpened(chooser, WallpaperSetings.class, true);
    }

    @Test
    public void galleryPickStoresThePicturePath() {
        WallpaperSetings settings = open(WallpaperSetings.class);
        clickRow(list(settings), "Gallery");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        // A MediaStore row is inserted so that the Uri handed back in the result points to a real
        // record the screen can resolve.
        Uri picture = settings.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture));
        String path = pref("key_gallery_wallpaper");
        // The path is passed as the failure message so a wrong value shows up. Only a leading
        // slash and the file stem are checked, because the directory depends on the environment.
        assertTrue(path, path.startsWith("/") && path.contains("/beach"));
        assertEquals(asList("Gallery"), rows(settings, true));
    }

    @Test
    public void galleryCropStoresTheCropFile() {
        // A gallery path is stored first to show that choosing the crop clears it.
        setPref("key_gallery_wallpaper", "/sdcard/DCIM/beach.jpg");
        WallpaperSetings settings = open(WallpaperSetings.class);
        clickRow(list(settings), "Gallery crop");
        // An empty RESULT_OK intent is enough, because the stored crop path does not come from the
        // result data.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        String path = pref("key_gallery_wallpaper_crop");
        assertTrue(path, path.startsWith("/") && path.endsWith("/IOS_CUSTOMER_WALLPAPER.jpg"));
        assertEquals("", pref("key_gallery_wallpaper"));
        assertEquals(asList("Gallery crop"), rows(settings, true));
    }

    @Test
    public void delayedRunnerRunsTheTaskOnTheMainThread30msLater() {
        List<Thread> runs = new ArrayList<>();
        // The task must not run before 30 ms: at 29 ms the list is still empty, and one more
        // millisecond runs it exactly once on the test thread.
        DelayedRunner.postDelayed(() -> runs.add(Thread.currentThread()));
        idle(29);
        assertTrue(runs.isEmpty());
        idle(1);
        assertEquals(asList(Thread.currentThread()), runs);
    }
}
