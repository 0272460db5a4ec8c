/*
 * Activity for choosing one app widget or removing it. Row 0 clears the widget. Row 1 allocates an
 * id and starts the system widget picker. onActivityResult then either launches the widget's
 * configure activity or binds the widget directly, and bindWidget saves the chosen id and label
 * and updates the rows. A KeyguardService binding is made in onCreate and released in onDestroy.
 * While keyguardService is non-null, clearing the widget also calls its clearWidget.
 */
package com.app.free.studio.settings;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.list.item.SettingItem;
import com.app.free.studio.adapter.CornerStyle;
import com.app.free.studio.adapter.ItemAdapter;
import com.app.free.studio.lockscreen.KeyguardService;
import com.app.free.studio.lockscreen.LockscreenUtils;
import com.app.free.studio.spring.locker.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetSettings extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Id of the currently bound widget, where 0 means none; it is loaded from preferences in
     * onCreate.
     */
    private int widgetId;
    /** The id allocated for the widget being picked. */
    private int pendingWidgetId;
    /**
     * Label of the bound widget; an empty string means no widget and decides the initial row
     * marks.
     */
    private String widgetLabel;

    private ItemAdapter adapter;

    private Handler handler = new Handler();
    private ListView listView;
    KeyguardService keyguardService;
    private ServiceConnection serviceConnection = new WidgetServiceConnection(this);

    AppWidgetHost widgetHost = null;

    /**
     * Does nothing for ids that have no provider info. Otherwise it releases the previous id, if
     * any, from the host before the new one replaces it, then updates the rows and both
     * preferences.
     */
    private void bindWidget(int widgetId) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
        if (appWidgetManager.getAppWidgetInfo(widgetId) != null) {
            widgetLabel = appWidgetManager.getAppWidgetInfo(widgetId).label;

            if (this.widgetId != 0) {
                widgetHost.deleteAppWidgetId(this.widgetId);
            }
            this.widgetId = widgetId;
            ((SettingItem) adapter.getItem(0)).visibility = View.INVISIBLE;
            SettingItem item = (SettingItem) adapter.getItem(1);
            item.visibility = View.VISIBLE;
            item.summary = widgetLabel;
            adapter.notifyDataSetChanged();
            LockscreenUtils.setStringPref(this, "key_widget_name", widgetLabel);
            LockscreenUtils.setIntPref(this, "key_widget_id", this.widgetId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the result from the widget picker.
        if (requestCode == 0) {
            // No data means the picker returned nothing, so the pending id is released and the
            // screen closes.
            if (data == null) {
                widgetHost.deleteAppWidgetId(pendingWidgetId);
                finish();
            } else {
                int widgetId = 0;
                if (data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
                    Bundle extras = data.getExtras();
                    widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
                }
                if (resultCode == RESULT_OK) {
                    final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
                    AppWidgetProviderInfo appWidget = appWidgetManager.getAppWidgetInfo(widgetId);
                    // A widget that declares a configure activity is configured first, and binding
                    // then waits for request 1. Any other widget is bound at once.
                    if (appWidget.configure != null) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                        intent.setComponent(appWidget.configure);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                        try {
                            startActivityForResult(intent, 1);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LockscreenUtils.setIntPref(this, "key_widget_id", widgetId);
                        bindWidget(widgetId);
                    }

                } else {
                    // A pick that is not OK releases the returned id, which is 0 if none came
                    // back, and closes the screen.
                    widgetHost.deleteAppWidgetId(widgetId);
                    this.finish();
                }

            }
        } else if (requestCode == 1) {
            if (data == null) {
                widgetHost.deleteAppWidgetId(pendingWidgetId);
                return;
            }
            Bundle extras = data.getExtras();
            int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            if (resultCode == RESULT_OK) {
                bindWidget(widgetId);
            } else {
                widgetHost.deleteAppWidgetId(widgetId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; a WidgetLockScreenRunnable is posted to run 100 ms later.
        handler.postDelayed(new WidgetLockScreenRunnable(this), 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.widget);
        findViewById(R.id.title).setOnClickListener(new WidgetLockScreenClickListener(this));
        widgetId = LockscreenUtils.getWidgetId(this);
        widgetLabel = LockscreenUtils.getWidgetName(this);
        listView = (ListView) findViewById(R.id.list);
        List<SettingItem> items = new ArrayList<SettingItem>();
        // With a label stored, the choose row is marked and shows the label as its summary;
        // otherwise the none row is marked.
        boolean hasWidget = !"".equals(widgetLabel);
        items.add(new SettingItem(null, CornerStyle.RECT, getString(R.string.none), -1, hasWidget ? View.INVISIBLE : View.VISIBLE));
        items.add(new SettingItem(null, CornerStyle.RECT, getString(R.string.choose_widget), widgetLabel, hasWidget ? View.VISIBLE : View.INVISIBLE));

        adapter = new ItemAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        try {
            // BIND_AUTO_CREATE starts the service if it is not running; a failure is only printed.
            bindService(new Intent(WidgetSettings.this,
                    KeyguardService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unbinding throws if the bind in onCreate never succeeded; the exception is printed
            // and ignored.
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Row 0 removes the widget: it marks the none row, empties the label, asks the service
            // to drop its widget, releases the held id, and saves 0 and an empty name.
            if (position == 0) {
                ((SettingItem) adapter.getItem(position)).visibility = View.VISIBLE;

                SettingItem item = ((SettingItem) adapter.getItem(1));
                item.visibility = View.INVISIBLE;
                widgetLabel = "";
                item.summary = widgetLabel;
                adapter.notifyDataSetChanged();
                if (keyguardService != null) {
                    keyguardService.clearWidget();
                }
                if (widgetId != 0) {
                    widgetHost.deleteAppWidgetId(widgetId);
                    widgetId = 0;
                }
                LockscreenUtils.setIntPref(this, "key_widget_id", widgetId);
                LockscreenUtils.launchActivity(this, LockScreenSettings.class, true);
                LockscreenUtils.setStringPref(this, "key_widget_name", widgetLabel);
            } else {
                // Any other row allocates a new id, keeps it in pendingWidgetId so a cancelled
                // pick can release it, and passes it to the picker under request 0.
                pendingWidgetId = widgetHost.allocateAppWidgetId();
                Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
                pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
                startActivityForResult(pickIntent, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
