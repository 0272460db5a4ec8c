/*
 * Supplies IosWallpaper's thumbnail resource ids to a list or spinner, with one row per entry of
 * smallWallpapers. The position serves as both the item and the id. Each row inflates
 * wallpaper_item only when no recycled view is given, then loads that position's thumbnail into
 * the row's image view.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.app.free.studio.spring.locker.R;

final class WallpaperAdapter extends BaseAdapter implements ListAdapter, SpinnerAdapter {
    private IosWallpaper wallpaper;

    private LayoutInflater inflater;

    WallpaperAdapter(IosWallpaper wallpaper, Activity context) {

        this.wallpaper = wallpaper;
        inflater = context.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return wallpaper.smallWallpapers.length;
    }

    @Override
    public final Object getItem(int position) {
        // The item is just the boxed position; no wallpaper object is returned.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a null convertView inflates a new row, which is
        // not attached to parent here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wallpaper_item, parent, false);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.wallpaper_image);
        int thumbRes = wallpaper.smallWallpapers[position];
        image.setImageResource(thumbRes);
        Drawable thumbDrawable = image.getDrawable();
        // A decoded thumbnail gets dithering turned on. A null drawable means the resource did not
        // decode, and that is only logged.
        if (thumbDrawable != null) {
            thumbDrawable.setDither(true);
        } else {
            Log.e("wallpaper", "Error decoding thumbnail resId=" + thumbRes
                    + " for wallpaper #" + position);
        }
        return convertView;
    }
}
