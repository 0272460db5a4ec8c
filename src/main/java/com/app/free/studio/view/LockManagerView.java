/*
 * A lock-screen layout that places three pages (a transparent page, the main lock page and a PIN
 * page) in one of two pager classes. It also lets the user drag the whole view upward from the
 * camera button, lists notifications and hides the LockOverlay when unlocked. onFinishInflate
 * reads the preferences, orders the pages by slide style, loads the wallpaper and takes over
 * pending notifications from NotificationService. onAttachedToWindow registers a receiver and
 * binds KeyguardService, and onDetachedFromWindow undoes both and frees the wallpaper bitmap. The
 * static helpers take the view as an explicit argument, and the static page indexes are shared by
 * every instance and reset on each inflate. Unlock paths end in dismiss(), which vibrates, plays a
 * sound and hides the overlay.
 */
package com.app.free.studio.view;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.free.studio.pager.LockPager;
import com.app.free.studio.pager.LockPagerCompat;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockOverlay;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.notifycation.NotificationInfo;
import com.app.free.studio.notifycation.NotificationListener;
import com.app.free.studio.notifycation.NotificationService;
import com.app.free.studio.settings.IosWallpaper;
import com.app.free.studio.settings.WallpaperDrawable;
import com.app.free.studio.spring.locker.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockManagerView extends LinearLayout
    implements android.widget.AdapterView.OnItemClickListener, NotificationListener
{

    /**
     * Index of the PIN page inside pages: 2 for slide styles 0 and 2, and 0 for styles 1 and 3.
     * onFinishInflate overwrites it, and because it is static every instance sees the latest
     * value.
     */
    public static int passwordPage = 2;
    /**
     * Index of the transparent page, always at the opposite end from passwordPage; selecting it
     * snaps the pager back to page 1.
     */
    static int transparentPage = 0;
    LiveView liveView;
    SlideText slideText;
    int widgetWidth;
    int widgetHeight;
    /**
     * Y of the ACTION_DOWN that started a camera drag; the drag distance is this minus touchY.
     */
    private float touchStartY;
    private float touchY;
    /**
     * True only while the current gesture began inside cameraBounds; reset on ACTION_UP and
     * ACTION_CANCEL.
     */
    private boolean pressedInside;
    /**
     * Read lazily on the first camera touch; zero means it has not been read yet.
     */
    private int screenHeight;
    private View backgroundView;
    private Bitmap wallpaperBitmap;
    LockPager pager;
    LockPagerCompat pagerCompat;
    private ImageView cameraButton;
    /**
     * Cached on the first touch that reaches the camera check and never refreshed afterwards.
     */
    private Rect cameraBounds;
    boolean hasPassword;
    /**
     * Set the first time a scroll reaches the unlock band, so dismiss() runs once from scrolling
     * even though scroll callbacks keep arriving.
     */
    boolean swipeUnlockDone;
    int currentPage;
    private LockOverlay lockListener;
    private Vibrator vibrator;
    boolean hasUnlockSound;
    private NotificationAdapter listAdapter;
    NotificationService notificationService;
    KeyguardService keyguardService;
    /**
     * Position tapped in the notification list, read later by openSelectedNotification.
     */
    private int selectedIndex;
    List pages;
    /**
     * When false, dispatchTouchEvent skips all camera-drag handling and passes every event
     * straight to super.
     */
    private boolean lockHomeEnabled;
    /**
     * Filled with the service's pending notifications at inflate and set to null on detach, so
     * later reads of it go through the catch blocks.
     */
    ArrayList notifications;
    Handler handler;
    FadeRunnable fadeRunnable;
    /**
     * Slide style: values up to 1 build a LockPager and larger values a LockPagerCompat. Styles 0
     * and 2 put the PIN page last, and styles 1 and 3 put it first.
     */
    int layoutMode;
    FrameLayout widgetContainer;
    AppWidgetHostView widgetView;
    private ScreenReceiver screenReceiver;
    private ServiceConnection keyguardConnection;

    Context context;
    /**
     * Only creates collections, the handler and the helper objects; child views are looked up in
     * onFinishInflate, because they exist only after inflation.
     */
    public LockManagerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        pages = new ArrayList();
        lockHomeEnabled = false;
        notifications = new ArrayList();
        handler = new Handler();
        fadeRunnable = new FadeRunnable(this);
        layoutMode = 0;
        widgetContainer = null;
        widgetView = null;
        screenReceiver = new ScreenReceiver(this);
        keyguardConnection = new KeyguardConnection(this);
        this.context = context;
    }

    /**
     * Starts fromY pixels off and slides to its resting place in 400 ms after a 100 ms delay, with
     * a bounce. Callers reset the scroll first, so the view appears to spring back from where it
     * was dragged.
     */
    private void slideInFrom(float fromY, float toY)
    {
        Animation animation = new TranslateAnimation(0.0F, 0.0F, fromY, 0.0F);
        animation.setDuration(400L);
        animation.setStartOffset(100L);
        animation.setFillEnabled(true);
        animation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.bounce_interpolator));
        startAnimation(animation);
    }

    // Places the app widget with the given id into the widget container, sized by its cell span.
    static void bindWidget(LockManagerView view, int widgetId)
    {
        // An id of 0 is treated as no widget and leaves the container untouched.
        if (widgetId != 0)
        {
            try
            {
                AppWidgetProviderInfo info = AppWidgetManager.getInstance(view.context).getAppWidgetInfo(widgetId);
                if (info != null)
                {
                    view.widgetView = view.keyguardService.getWidgetView(widgetId);
                    int[] span = LockscreenUtils.computeWidgetCellSpan(view.context, info);
                    // A 3x1 widget is widened to 4x1 so that it fills a row of the four-column
                    // grid.
                    if (span[0] == 3 && span[1] == 1)
                    {
                        span[0] = 4;
                        span[1] = 1;
                    }
                    // Spans narrower than 5 use a 4-column grid, others a 5-column grid. Example:
                    // a 1080 px screen and a 4x2 span give cell (1080-10)/4 = 267, so the widget
                    // is 1068 x 534.
                    int cellSize = (LockscreenUtils.getScreenWidth(view.context) - 10) / (span[0] < 5 ? 4 : 5);
                    view.widgetWidth = span[0] * cellSize;
                    view.widgetHeight = cellSize * span[1];
                    // Clearing first means a rebind replaces the earlier widget instead of
                    // stacking another one.
                    view.widgetContainer.removeAllViews();
                    view.widgetContainer.addView(view.widgetView, view.widgetWidth, view.widgetHeight);
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    // Darkens the password page while it is scrolled in, and unlocks once the transparent page is reached.
    static void onPagerScrolled(LockManagerView view, int position, float offset, int offsetPixels)
    {
        try
        {
            if (view.hasPassword)
            {
                float alpha;
                boolean darken;
                boolean reachedPassword;
                boolean disableScroll;
                // Modes 1 and 3 have the PIN page at index 0, so offsets run the other way: the
                // tint fades as the offset grows, instead of deepening.
                if (view.layoutMode != 0 && view.layoutMode != 2)
                {
                    alpha = (1.0F - Math.abs(offset)) * 0.6F;
                    darken = position == passwordPage && offset > 0.0F && offset < 1.0F || view.currentPage == 1 && offset == 1.0F;
                    reachedPassword = position == passwordPage && offset >= 1.0F;
                    disableScroll = offset >= 0.2F && offset <= 0.4F;
                } else
                {
                    // Example for modes 0/2: offset 0.5 gives alpha 0.3, so the tint's alpha byte
                    // is (int)(255*0.3) = 76.
                    alpha = Math.abs(offset) * 0.6F;
                    darken = position == 1 && offset > 0.0F || view.currentPage == 1 && offset == 0.0F;
                    reachedPassword = position == passwordPage && offset <= -1.0F;
                    disableScroll = offset >= 0.6F && offset <= 0.8F;
                }
                int color = Color.argb((int)(255.0F * alpha), 0, 0, 0);
                // While the PIN page is sliding in, the same translucent black goes on the PIN
                // view, the lock page background and the status bar. fadeRunnable is paused and
                // given the current alpha to continue from.
                if (darken)
                {
                    ((View)view.pages.get(passwordPage)).findViewById(R.id.ios7_pin_password).setBackgroundColor(color);
                    ((View)view.pages.get(1)).findViewById(R.id.backgroud).setBackgroundColor(color);
                    view.findViewById(R.id.staus_bar).setBackgroundColor(color);
                    view.fadeRunnable.stopped = true;
                    view.fadeRunnable.alpha = alpha;
                } else
                if (reachedPassword)
                {
                    view.handler.removeCallbacks(view.fadeRunnable);
                    view.fadeRunnable.stopped = false;
                    view.handler.postDelayed(view.fadeRunnable, 10L);
                } else
                if (disableScroll)
                {
                    if (view.pager != null)
                        view.pager.setScrollEnabled(false);
                    else
                    if (view.pagerCompat != null)
                        view.pagerCompat.setScrollEnabled(false);
                }
            } else
            {
                boolean unlock;
                if (view.layoutMode != 0 && view.layoutMode != 2)
                {
                    unlock = offset >= 0.6F && offset <= 0.8F;
                    if (offset >= 0.2F && offset <= 0.4F)
                    {
                        if (view.pager != null)
                            view.pager.setScrollEnabled(false);
                        else
                        if (view.pagerCompat != null)
                            view.pagerCompat.setScrollEnabled(false);
                    }
                } else
                {
                    unlock = offset >= 0.2F && offset <= 0.4F;
                    if (offset >= 0.6F && offset <= 0.8F)
                    {
                        if (view.pager != null)
                            view.pager.setScrollEnabled(false);
                        else
                        if (view.pagerCompat != null)
                            view.pagerCompat.setScrollEnabled(false);
                    }
                }
                if (unlock && !view.swipeUnlockDone)
                {
                    view.swipeUnlockDone = true;
                    view.dismiss();
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Records the page and bounces back to the lock page (index 1) from the transparent page, or
     * from the PIN page when no password is set. Landing anywhere else clears the camera and
     * notification flags that the camera drag and onItemClick set on the PasswordView.
     */
    static void onPagerSelected(LockManagerView view, int page)
    {
        try
        {
            view.currentPage = page;
            if (page == transparentPage)
            {
                if (view.pager != null)
                    view.pager.setCurrentItem(1);
                else
                if (view.pagerCompat != null)
                    view.pagerCompat.setCurrentItem(1);
            } else
            if (page == passwordPage)
            {
                if (!view.hasPassword)
                {
                    if (view.pager != null)
                        view.pager.setCurrentItem(1);
                    else
                    if (view.pagerCompat != null)
                        view.pagerCompat.setCurrentItem(1);
                }
            } else
            if (page != passwordPage)
            {
                ((PasswordView)((View)view.pages.get(passwordPage)).findViewById(R.id.ios7_pin_password)).setOpenCamera(false);
                ((PasswordView)((View)view.pages.get(passwordPage)).findViewById(R.id.ios7_pin_password)).setOpenNotification(false);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Used when a password is set and the camera is dragged open while the notification service
     * exists. It registers the camera apps with the service, then opens the camera and dismisses.
     */
    private void configureCameraApps()
    {
        try
        {
            // With key_lock_home on, vibrator and hasUnlockSound are cleared, so the dismiss()
            // below neither vibrates nor plays a sound.
            if (LockscreenUtils.getBoolPref(context, "key_lock_home", true))
            {
                hasUnlockSound = false;
                vibrator = null;
                // Lists every activity that resolves the still-image camera intent; an empty list
                // skips all service setup.
                List list = context.getPackageManager().queryIntentActivities(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA), 0);
                if (list.size() > 0)
                {
                    // The current notification list goes back to the service as pending, and each
                    // camera package is added to its watch list.
                    notificationService.addPendingNotifications(notifications);
                    for (Iterator iterator = list.iterator(); iterator.hasNext();)
                    {
                        ResolveInfo resolveinfo = (ResolveInfo)iterator.next();
                        notificationService.addWatchedPackage(resolveinfo.activityInfo.packageName);
                    }

                    // When more than one camera app resolves, the "android" package is also
                    // watched.
                    if (list.size() > 1)
                        notificationService.addWatchedPackage("android");
                    notificationService.setEventTypes(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
                }
            }
            // Runs whether or not the preference was on, so the camera always opens here unless an
            // earlier step throws.
            openCamera();
            dismiss();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Chooses the image in order: the cropped gallery path, then the plain gallery path, then the
     * bundled wallpaper at key_set_wallpaper. Any exception falls back to the system wallpaper
     * drawable.
     */
    private void loadWallpaper()
    {
        InputStream inputstream = null;
        int wallpaperIndex = LockscreenUtils.getIntPref(context, "key_set_wallpaper", 0);
        String crop_wallpaper = LockscreenUtils.getStringPref(context, "key_gallery_wallpaper_crop", "");
        String wallpaper = "";
        if("".equals(crop_wallpaper))
            wallpaper = LockscreenUtils.getStringPref(context, "key_gallery_wallpaper", "");
        else
            wallpaper = crop_wallpaper;
        Drawable drawable = null;
        try
        {
            if (!"".equals(wallpaper))
            {
                // Two-pass decode: the first pass reads only the dimensions to pick inSampleSize
                // for the screen size. The file is reopened because the first pass has consumed
                // the stream.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                inputstream = new FileInputStream(wallpaper);
                BitmapFactory.decodeStream(inputstream, null, options);
                inputstream.close();
                int screenwidth = LockscreenUtils.getScreenWidth(context);
                int screenheight = LockscreenUtils.getScreenHeight(context);
                options.inSampleSize = LockscreenUtils.calculateInSampleSize(options, screenwidth, screenheight);
                options.inJustDecodeBounds = false;
                inputstream = new FileInputStream(wallpaper);
                wallpaperBitmap = BitmapFactory.decodeStream(inputstream, null, options);
                // Sampling works in steps, so a bitmap still larger than the screen in either
                // dimension is scaled down once more.
                if (wallpaperBitmap != null && (wallpaperBitmap.getWidth() > screenwidth || wallpaperBitmap.getHeight() > screenheight))
                    wallpaperBitmap = LockscreenUtils.scaleBitmap(wallpaperBitmap, LockscreenUtils.getScreenWidth(context), LockscreenUtils.getScreenHeight(context));
                drawable = new WallpaperDrawable(wallpaperBitmap, context);
            } else
            {
                // The index selects a raw resource from IosWallpaper.wallpapers; an index outside
                // the array throws and lands in the system-wallpaper fallback.
                inputstream = getResources().openRawResource(IosWallpaper.wallpapers[wallpaperIndex].intValue());
                wallpaperBitmap = BitmapFactory.decodeStream(inputstream);
                drawable = new WallpaperDrawable(wallpaperBitmap, context);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            drawable = WallpaperManager.getInstance(getContext()).getDrawable();
        }
        finally
        {
			  // Closes whichever stream is still held; a failure to close is ignored so the
			  // background is still set.
			  if (inputstream != null) {
                    try {inputstream.close();
                    } catch (Exception e1) { }
               }
		}
        backgroundView.setBackgroundDrawable(drawable);
    }

    /**
     * Runs vibration, then sound, then hides the overlay. The sound has its own catch so that a
     * failed sound still lets the overlay hide. lockListener is cleared after hiding, so later
     * calls do nothing beyond vibration and sound.
     */
    public final void dismiss()
    {
        try
        {
            if (vibrator != null)
                vibrator.vibrate(30L);
            if (hasUnlockSound)
				try {
					keyguardService.playSound();
				} catch (Exception e1) {
					
					e1.printStackTrace();
				}
            if (lockListener != null)
            {
                lockListener.hide();
                lockListener = null;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void setLockListener(LockOverlay listener)
    {
        lockListener = listener;
    }

    /**
     * Forwards each new notification to the list adapter.
     */
    @Override
    public final void onNotification(NotificationInfo notificationinfo)
    {
        listAdapter.addNotification(notificationinfo);
    }

    /**
     * Sends the content PendingIntent of the notification at selectedIndex. dismiss() runs even
     * when the send or the list lookup throws.
     */
    public final void openSelectedNotification()
    {
        try
        {
            ((NotificationInfo)notifications.get(selectedIndex)).contentIntent.send();
        }
        catch (Exception exception){ 
            exception.printStackTrace();
        }
        dismiss();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not an
     * Activity; failures are only logged.
     */
    public final void openCamera()
    {
        try
        {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Lets the user drag the whole view up when the gesture starts on the camera button. Releasing
     * past half the screen height opens the camera, and a shorter drag springs back. Events it
     * does not claim go to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (lockHomeEnabled)
        {
            try
            {
                boolean handled;
                // No camera drag on the PIN page or when the camera button is hidden; the event
                // goes to super unchanged.
                if (pager != null && pager.getCurrentItem() == passwordPage || pagerCompat != null && pagerCompat.getCurrentItem() == passwordPage || cameraButton.getVisibility() == View.INVISIBLE)
                {
                    handled = false;
                } else
                {
                    // Bounds are computed lazily on the first touch, once layout has run, and kept
                    // from then on.
                    if (cameraBounds == null)
                    {
                        cameraBounds = new Rect();
                        cameraButton.getGlobalVisibleRect(cameraBounds);
                        if (screenHeight == 0)
                            screenHeight = LockscreenUtils.getScreenHeight(context);
                    }
                    int action = event.getAction();
                    touchY = event.getY();
                    switch (action)
                    {
                    case MotionEvent.ACTION_DOWN:
                    {
                        touchStartY = event.getY();
                        float x = event.getX();
                        float y = event.getY();
                        if (cameraBounds != null && cameraBounds.left < x && cameraBounds.right > x && cameraBounds.top < y && cameraBounds.bottom > y)
                            pressedInside = true;
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (pressedInside)
                            if (getScrollY() > screenHeight / 2)
                            {
                                // With a password, the drag resets. Without the notification
                                // service, the PasswordView is flagged to open the camera and the
                                // pager moves to the PIN page; otherwise configureCameraApps
                                // handles it.
                                if (hasPassword)
                                {
                                    scrollTo(0, 0);
                                    if (notificationService == null)
                                    {
                                        ((PasswordView)((View)pages.get(passwordPage)).findViewById(R.id.ios7_pin_password)).setOpenCamera(true);
                                        if (pager != null)
                                            pager.setCurrentItem(passwordPage);
                                        else
                                        if (pagerCompat != null)
                                            pagerCompat.setCurrentItem(passwordPage);
                                    } else
                                    {
                                        configureCameraApps();
                                    }
                                } else
                                {
                                    openCamera();
                                    dismiss();
                                }
                            } else
                            if (getScrollY() > 0)
                            {
                                // A partial drag animates back from its current offset after the
                                // scroll is reset.
                                slideInFrom(-getScrollY(), 0.0F);
                                scrollTo(0, 0);
                            } else
                            {
                                // A press on the camera button without dragging gives a small 100
                                // px bounce as a hint.
                                slideInFrom(-100F, 0.0F);
                            }
                        pressedInside = false;
                        touchY = 0.0F;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (pressedInside)
                        {
                            int scrollY = getScrollY();
                            // dy is the target scroll (start Y minus current Y) less the current
                            // scroll. Example: start 1500, now 1200, scrollY 250 gives dy 50, so
                            // scrollY becomes 300. Dragging below the origin while at scrollY 0 is
                            // ignored.
                            int dy = ((int)(touchStartY - touchY)) - scrollY;
                            if (scrollY == 0 && dy < 0)
                                break;
                            scrollBy(0, dy);
                        }
                        break;

                    default:
                        break;
                    }
                    // Claims DOWN and MOVE events of a camera gesture. pressedInside is already
                    // false after UP or CANCEL, so those events also reach super.
                    handled = pressedInside;
                }
                if (handled)
                    return true;
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Listens for phone-state changes and screen-on. The receiver is registered with the
        // context and must be unregistered in onDetachedFromWindow.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentfilter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenReceiver, intentfilter);
        try
        {
            // BIND_AUTO_CREATE starts KeyguardService if needed; binding errors are only logged.
            context.bindService(new Intent(context, KeyguardService.class), keyguardConnection, Context.BIND_AUTO_CREATE);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        try
        {
            // Stops the fade loop before teardown so it does not touch views after detach.
            handler.removeCallbacks(fadeRunnable);
            fadeRunnable.stopped = true;
            if (notificationService != null)
                notificationService.setListener(null);
            // The drawable's bitmap is cleared before the shared bitmap is recycled, so the
            // drawable no longer holds the recycled bitmap.
            Drawable drawable = backgroundView.getBackground();
            backgroundView.setBackgroundDrawable(null);
            if (drawable instanceof WallpaperDrawable)
                ((WallpaperDrawable)drawable).setBitmap(null);
            if (wallpaperBitmap != null)
            {
                wallpaperBitmap.recycle();
                wallpaperBitmap = null;
            }
            widgetContainer.removeAllViews();
            // Balances the registration and binding from onAttachedToWindow. An exception earlier
            // in this block skips the remaining steps, but super still runs.
            context.unregisterReceiver(screenReceiver);
            context.unbindService(keyguardConnection);
            notifications.clear();
            notifications = null;
            System.gc();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate()
    {
        // Order matters here: the preferences are read first, the pages list must be complete
        // before setPages, and hasPassword decides the PIN page's visibility.
        super.onFinishInflate();
        try
        {
            lockHomeEnabled = LockscreenUtils.getBoolPref(context, "key_lock_home", true);
            if (LockscreenUtils.getLockType(context) != 0)
                hasPassword = true;
            else
                hasPassword = false;
            if (LockscreenUtils.getBoolPref(context, "enable_vibtate", true))
                vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            if (LockscreenUtils.getUnlockSound(context) > 0)
                hasUnlockSound = true;
            else
                hasUnlockSound = false;
            View lockPage = View.inflate(context, R.layout.center_lock_screen, null);
            View passwordPageView = View.inflate(context, R.layout.pin_password_verify, null);
            View transparentPageView = View.inflate(context, R.layout.transparent, null);
            // A configured widget name makes the empty area of the lock page clickable.
            if (!"".equals(LockscreenUtils.getWidgetName(context)))
                lockPage.findViewById(R.id.empty).setOnClickListener(new EmptyClickListener(this));
            cameraButton = (ImageView)lockPage.findViewById(R.id.camera_btn);
            
            widgetContainer = (FrameLayout)lockPage.findViewById(R.id.widgets_here);
            layoutMode = LockscreenUtils.getSlideStyle(context);
            // Slide styles other than 0 to 3 add no pages, so the pager gets an empty list.
            switch (layoutMode)
            {
            default:
                break;

            case 0:
            case 2:
                passwordPage = 2;
                transparentPage = 0;
                // ArrayList.add(index, ...) requires ascending indexes here; in both orders the
                // adds go 0, 1, 2.
                pages.add(transparentPage, transparentPageView);
                pages.add(1, lockPage);
                pages.add(passwordPage, passwordPageView);
                break;

            case 1:
            case 3:
                passwordPage = 0;
                transparentPage = 2;
                pages.add(passwordPage, passwordPageView);
                pages.add(1, lockPage);
                pages.add(transparentPage, transparentPageView);
                break;
            }
            LinearLayout linearlayout = (LinearLayout)findViewById(R.id.viewpagerLayout);
            // Styles 0 and 1 use LockPager with swipe and touch listeners; the others use
            // LockPagerCompat with fling and settle listeners. Both start on the lock page, index
            // 1.
            if (layoutMode <= 1)
            {
                pager = new LockPager(context);
                pager.setPages(pages);
                linearlayout.addView(pager);
                pager.setSwipeListener(new PagerSwipeListener(this));
                pager.setCurrentItem(1);
                pager.setTouchListener(new PagerTouchListener(this));
            } else
            {
                pagerCompat = new LockPagerCompat(context);
                pagerCompat.setPages(pages);
                linearlayout.addView(pagerCompat);
                pagerCompat.setFlingListener(new PagerFlingListener(this));
                pagerCompat.setCurrentItem(1);
                pagerCompat.setSettleListener(new PagerSettleListener(this));
            }
            // Without a password, the PIN page stays in the pager but is invisible, and
            // onPagerSelected bounces off it.
            if (!hasPassword)
                passwordPageView.setVisibility(View.INVISIBLE);
            ((PasswordView)passwordPageView.findViewById(R.id.ios7_pin_password)).setLockManager(this);
            ListView listview = (ListView)lockPage.findViewById(R.id.list);
            
            slideText = (SlideText)lockPage.findViewById(R.id.slide_text);
            
            cameraButton.setVisibility(LockscreenUtils.getBoolPref(context, "key_enable_camera", true) ? View.VISIBLE : View.INVISIBLE);
            backgroundView = findViewById(R.id.background);
            loadWallpaper();
            // getInstance can return null, in which case no notifications are loaded. Otherwise
            // the pending notifications are taken over, the service's lists are cleared and this
            // view becomes its listener.
            notificationService = NotificationService.getInstance();
            if (notificationService != null)
            {
                notifications.addAll(notificationService.getPendingNotifications());
                notificationService.clearPendingNotifications();
                notificationService.clearWatchedPackages();
                notificationService.setListener(this);
            }
            liveView = (LiveView)findViewById(R.id.liveView);
            listAdapter = new NotificationAdapter(this, context);
            listview.setAdapter(listAdapter);
            listview.setOnItemClickListener(this);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stores the position for openSelectedNotification. With a password, it flags the PasswordView
     * and moves to the PIN page instead of opening the notification directly.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try
        {
            selectedIndex = position;
            if (hasPassword)
            {
                ((PasswordView)((View)pages.get(passwordPage)).findViewById(R.id.ios7_pin_password)).setOpenNotification(true);
                if (pager != null)
                    pager.setCurrentItem(passwordPage);
                else
                if (pagerCompat != null)
                    pagerCompat.setCurrentItem(passwordPage);
            } else
            {
                openSelectedNotification();
            }
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

}
