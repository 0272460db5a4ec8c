/*
 * Lists the lock manager view's notifications list directly, without a copy. addNotification
 * inserts at index 0, so the newest is on top, and then refreshes the list. Each row is inflated
 * once and then reused, with icon, label, text and time set again on every call.
 */
package com.app.free.studio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.free.studio.notifycation.NotificationInfo;
import com.app.free.studio.spring.locker.R;

/**
 * The notifications of the lock screen, newest first.
 */
final class NotificationAdapter extends BaseAdapter {
    private LockManagerView view;
    private LayoutInflater inflater;

    NotificationAdapter(LockManagerView view, Context context) {
        this.view = view;
        inflater = LayoutInflater.from(context);
    }

    final void addNotification(NotificationInfo notification) {
        view.notifications.add(0, notification);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return view.notifications == null ? 0 : view.notifications.size();
    }

    @Override
    public final Object getItem(int position) {
        return view.notifications.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_item, parent, false);
        }
        // Rows are recycled, so every field is set again here; otherwise a reused row would show
        // the previous notification.
        NotificationInfo info = (NotificationInfo) view.notifications.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(info.icon);
        ((TextView) convertView.findViewById(R.id.label)).setText(info.label);
        ((TextView) convertView.findViewById(R.id.text)).setText(info.text);
        ((TextView) convertView.findViewById(R.id.time)).setText(info.time);
        return convertView;
    }
}
