package widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobile.edmosque.org.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does the launcher's and the system's part for the tests and HomeScreen: stores the app's data,
 * places widgets, sends their broadcasts and reads them as shown.
 */
class WidgetHost {
    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private int nextId = 1;

    WidgetHost() {
        // Robolectric hands an explicit broadcast to every receiver whose filter matches; a device
        // hands it to the named class alone. Register each provider again with no filter, so that
        // it gets only what names its class.
        ShadowApplication shadowApp = shadowOf(app);
        for (ShadowApplication.Wrapper wrapper : new ArrayList<>(shadowApp.getRegisteredReceivers())) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            if (receiver instanceof AppWidgetProvider) {
                app.unregisterReceiver(receiver);
                app.registerReceiver(receiver, new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            }
        }
        shadowOf(manager).setAllowedToBindAppWidgets(true);
    }

    /** Writes the "times" JSON array as the app stores it. */
    void storeTimes(String json) {
        app.getSharedPreferences("ECM_SHARED_PREF", Context.MODE_PRIVATE).edit().putString("times", json).commit();
    }

    /** One day's entry, offsetDays from today: each jamat is "j" before its prayer's time, the Hijri day 12 + offsetDays. */
    static String day(int offsetDays, String fajr, String sunrise, String zuhr, String asr, String maghrib, String ishaa) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, offsetDays);
        String date = new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime());
        return "{\"day\":\"" + date + "\",\"times\":{\"fajr\":\"" + fajr + "\",\"fajr_iqamah\":\"j" + fajr
                + "\",\"sunrise\":\"" + sunrise + "\",\"zuhr\":\"" + zuhr + "\",\"zuhr_iqamah\":\"j" + zuhr
                + "\",\"asr\":\"" + asr + "\",\"asr_iqamah\":\"j" + asr + "\",\"maghrib\":\"" + maghrib
                + "\",\"maghrib_iqamah\":\"j" + maghrib + "\",\"ishaa\":\"" + ishaa + "\",\"ishaa_iqamah\":\"j" + ishaa
                + "\",\"hijri_day\":\"" + (offsetDays + 12) + "\",\"hijri_month\":\"Rajab\",\"hijri_year\":\"1448\"}}";
    }

    /** Binds a widget of the provider with the given width in dp and sends it its first update. */
    int place(Class<? extends AppWidgetProvider> provider, int width) {
        int id = nextId++;
        manager.bindAppWidgetIdIfAllowed(id, new ComponentName(app, provider));
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 110);
        manager.updateAppWidgetOptions(id, options);
        update(provider, id);
        return id;
    }

    void update(Class<? extends AppWidgetProvider> provider, int id) {
        Intent intent = new Intent(app, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        app.sendBroadcast(intent);
        idle();
    }

    /** A resize: the new options are stored and the provider told, as the system does. */
    void resize(Class<? extends AppWidgetProvider> provider, int id, int width) {
        Bundle options = manager.getAppWidgetOptions(id);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
        manager.updateAppWidgetOptions(id, options);
        Intent intent = new Intent(app, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options);
        app.sendBroadcast(intent);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the widget as shown, by the id that R gives. */
    View view(int widgetId, int viewId) {
        return shadowOf(manager).getViewFor(widgetId).findViewById(viewId);
    }

    /** A tap on a view of the widget as shown, and what it sends. */
    void tap(int widgetId, int viewId) {
        view(widgetId, viewId).performClick();
        idle();
    }

    ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** The pending alarm goes off, as the system fires it. */
    void fireAlarm() throws PendingIntent.CanceledException {
        alarms().getNextScheduledAlarm().operation.send();
        idle();
    }

    /**
     * Each header as shown: its name, then "highlight" for #7B0101 with white text, "line" for the
     * line drawable with #111111 text, or "other".
     */
    List<String> headers(int widgetId) {
        List<String> headers = new ArrayList<>();
        int[] ids = {R.id.title_fajr, R.id.title_sunrise, R.id.title_zuhr, R.id.title_asr, R.id.title_maghrib, R.id.title_isha};
        for (int id : ids) {
            TextView title = (TextView) view(widgetId, id);
            Drawable background = title.getBackground();
            int color = title.getCurrentTextColor();
            String style = "other";
            if (background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == 0xFF7B0101 && color == Color.WHITE)
                style = "highlight";
            else if (background != null && shadowOf(background).getCreatedFromResId() == R.drawable.text_line_drawable && color == 0xFF111111)
                style = "line";
            headers.add(app.getResources().getResourceEntryName(id) + " " + style);
        }
        return headers;
    }

    /** A text's size in sp, as shown. */
    static float sp(TextView text) {
        return text.getTextSize() / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, text.getResources().getDisplayMetrics());
    }

    /** The names of the panels that are visible. */
    List<String> panels(int widgetId) {
        List<String> shown = new ArrayList<>();
        int[] ids = {R.id.loading_layout, R.id.no_times_layout, R.id.times_layout, R.id.hijri_date_layout};
        for (int id : ids)
            if (view(widgetId, id).getVisibility() == View.VISIBLE)
                shown.add(app.getResources().getResourceEntryName(id));
        return shown;
    }
}
