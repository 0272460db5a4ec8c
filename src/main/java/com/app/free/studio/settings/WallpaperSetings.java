/*
 * Activity that lists the wallpaper sources: built-in wallpapers, a picked gallery image, a
 * cropped gallery image, and an optional more row. The gallery and crop rows start a system
 * picker. onActivityResult saves the resulting path and clears the other gallery preference, so
 * these writes leave at most one of the two set. refreshItemVisibility reads both preferences to
 * mark which of the first three rows is the active source. Any write to key_set_wallpaper clears
 * both paths, which moves the mark back to the built-in row.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.list.item.SettingItem;
import com.app.free.studio.adapter.CornerStyle;
import com.app.free.studio.adapter.ItemAdapter;
import com.app.free.studio.lockscreen.AppLinks;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperSetings extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Relative file name chosen when the crop picker starts; the request 2 result handler needs it
     * to rebuild the full path.
     */
    private String cropPath;

    private ListView listView;
    private ItemAdapter adapter;


    private Handler handler = new Handler();

    /**
     * Marks exactly one of rows 0 to 2 as visible: the crop row if a crop path is stored, else the
     * gallery row if a gallery path is stored, else the built-in row. If both paths are set, the
     * crop row wins. The adapter must hold at least three items.
     */
    private void refreshItemVisibility() {
        String gallery_wallpaper = LockscreenUtils.getStringPref(this, "key_gallery_wallpaper", "");
        String gallery_wallpaper_crop = LockscreenUtils.getStringPref(this, "key_gallery_wallpaper_crop", "");
        SettingItem iosItem = (SettingItem) adapter.getItem(0);
        if (!"".equals(gallery_wallpaper_crop)) {
            iosItem.visibility = View.INVISIBLE;
            ((SettingItem) adapter.getItem(1)).visibility = View.INVISIBLE;
            ((SettingItem) adapter.getItem(2)).visibility = View.VISIBLE;
        } else if (!"".equals(gallery_wallpaper)) {
            iosItem.visibility = View.INVISIBLE;
            ((SettingItem) adapter.getItem(1)).visibility = View.VISIBLE;
            ((SettingItem) adapter.getItem(2)).visibility = View.INVISIBLE;
        } else {
            iosItem.visibility = View.VISIBLE;
            ((SettingItem) adapter.getItem(1)).visibility = View.INVISIBLE;
            ((SettingItem) adapter.getItem(2)).visibility = View.INVISIBLE;
        }
        // The flags are changed on the items directly, so the list redraws only after this
        // notification.
        adapter.notifyDataSetChanged();
    }

    static void openLockScreenSettings(WallpaperSetings settings) {
        LockscreenUtils.launchActivity(settings, LockScreenSettings.class, true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    Cursor cursor = null;
                    try {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Resolves the content URI returned by the picker to a file path through
                        // the MediaStore DATA column. Any failure, including an empty cursor, is
                        // printed and leaves the stored preferences unchanged.
                        cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        // Saving a plain gallery path clears the crop path, so the gallery row
                        // becomes the marked one.
                        LockscreenUtils.setStringPref(this, "key_gallery_wallpaper", picturePath);
                        LockscreenUtils.setStringPref(this, "key_gallery_wallpaper_crop", "");
                        refreshItemVisibility();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;
                case 2:
                    try {
                        // The stored path is rebuilt from cropPath, the name chosen when the
                        // picker started, rather than read from the returned intent.
                        String fullPath = LockscreenUtils.getExternalFilePath(this, cropPath);
                        LockscreenUtils.setStringPref(this, "key_gallery_wallpaper_crop", fullPath);
                        LockscreenUtils.setStringPref(this, "key_gallery_wallpaper", "");
                        refreshItemVisibility();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; a WallpaperSettingsRunnable is posted to run 100 ms
        // later.
        handler.postDelayed(new WallpaperSettingsRunnable(this), 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.replace_wallpaper);
        findViewById(R.id.title).setOnClickListener(new WallpaperSettingsClickListener(this));
        LinearLayout.LayoutParams layoutParamsTitleBar = (LinearLayout.LayoutParams) findViewById(R.id.top_bar).getLayoutParams();
        // The title bar height is 18% of the screen width; a screen 1080 px wide gives 194 px.
        layoutParamsTitleBar.height = (int) (LockscreenUtils.getScreenWidth(this) * 0.18);
        listView = (ListView) findViewById(R.id.list);
        List<SettingItem> items = new ArrayList<>();
        // This row order must match the position switch in onItemClick and the indices used in
        // refreshItemVisibility.
        items.add(new SettingItem(null, CornerStyle.RECT, R.string.use_iphone_wallpaper, -1));
        items.add(new SettingItem(null, CornerStyle.RECT, R.string.gallery, -1));
        items.add(new SettingItem(null, CornerStyle.ROUND_CORNER_BOTTOM, R.string.gallery_crop, -1));
        // The optional fourth row opens AppLinks and is added only when key_show_more is true.
        if (LockscreenUtils.getBoolPref(this, "key_show_more", false))
            items.add(new SettingItem(null, CornerStyle.ROUND_CORNER_BOTTOM, getString(R.string.more), -1, View.INVISIBLE));
        SharedPreferences pref = LockscreenUtils.getPrefs(this);
        // Registered here and unregistered in onDestroy, so changes to key_set_wallpaper keep the
        // rows in sync while the activity lives.
        pref.registerOnSharedPreferenceChangeListener(this);

        adapter = new ItemAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshItemVisibility();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            SharedPreferences pref = LockscreenUtils.getPrefs(this);
            pref.unregisterOnSharedPreferenceChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the rows built in onCreate; position 3 can be reached only when the
        // optional row was added.
        switch (position) {
            case 0:
                LockscreenUtils.launchActivity(WallpaperSetings.this, IosWallpaper.class, false);
                break;
            case 1:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
            case 2:
                try {
                    // The file name is kept in cropPath so the result handler can rebuild the same
                    // path.
                    cropPath = LockscreenUtils.getCustomWallpaperFileName();
                    String fullPath = LockscreenUtils.getExternalFilePath(this, cropPath);
                    Uri imageUri = Uri.fromFile(new File(fullPath));
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setType("image/*");
                    // Gives putCropExtras the output file URI and the screen width and height.
                    LockscreenUtils.putCropExtras(intent, imageUri, LockscreenUtils.getScreenWidth(this), LockscreenUtils.getScreenHeight(this));
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                AppLinks.open(this);
                break;
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any write to key_set_wallpaper clears both gallery paths, so the built-in row becomes
        // the marked one.
        if (key.equals("key_set_wallpaper")) {
            LockscreenUtils.setStringPref(this, "key_gallery_wallpaper", "");
            LockscreenUtils.setStringPref(this, "key_gallery_wallpaper_crop", "");
            refreshItemVisibility();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
