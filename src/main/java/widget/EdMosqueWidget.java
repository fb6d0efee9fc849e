/*
 * Renders a home-screen widget showing six daily times (fajr through isha), five iqamah times and
 * a Hijri date, all read from a JSON array stored in app preferences. Every update broadcast first
 * passes through onReceive, which records the loading flag, and then reaches onUpdate or
 * onAppWidgetOptionsChanged, which call updateAppWidget for each widget id. updateAppWidget picks
 * a text size from the widget's minimum width and hides every panel. It then shows one of three
 * panels: loading, no-times, or the times panel with the latest passed time highlighted. The
 * refresh button sends an update carrying the loading flag, and a two-second thread then sends a
 * plain update that redraws the times. Each times render also schedules one exact alarm for the
 * next time, aimed at WidgetUpdaterReceiver.
 */
package widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */
public class EdMosqueWidget extends AppWidgetProvider {
    static final String TAG = EdMosqueWidget.class.getSimpleName();
    static final String SHARED_PREF_NAME = "ECM_SHARED_PREF";
    /**
     * Extra key on update intents. The refresh button sets it to 1, and onReceive reads it with a
     * default of 0, so any other update renders normal content.
     */
    static final String UPDATE_LOADING = "UPDATE_LOADING";
    /**
     * Fixed request code for the alarm PendingIntent. With the same intent it resolves to one
     * PendingIntent, so the cancel-then-set in setAlarms keeps at most one alarm pending.
     */
    static final int ALARM_REQ_ID = 400;
    /**
     * Milliseconds the loading panel stays up before setUpdateDelay sends the plain update.
     */
    static final int SLEEP_DELAY = 2000;
    /**
     * Static and in sp units: updateAppWidget sets it, and setData and setTitleSizes read it
     * during the same render.
     */
    static int widgetTextSize;
    static boolean widgetJamaatVisible;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1.
     */
    String[] DAYS = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Set from the UPDATE_LOADING extra in onReceive before super.onReceive dispatches, so
     * updateAppWidget sees the value of the broadcast being handled.
     */
    int isLoadingEnabled = 0;

    /**
     * Renders one widget in two guarded phases, sizing and then content, each catching its own
     * exceptions. A sizing failure leaves the text size at 14 and the content is still drawn.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Log.i(TAG, "TEST: updateAppWidget: appWidgetId: "+appWidgetId);
        try {
            widgetTextSize = 14;

            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            int minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            // Width thresholds in dp: 280 gives 12, 315 gives 14, 345 gives 16, and 360 or more
            // gives 18.
            if (minWidth < 300)
                widgetTextSize = 12;
            else if (minWidth < 330)
                widgetTextSize = 14;
            else if (minWidth < 360)
                widgetTextSize = 16;
            else
                widgetTextSize = 18;

            widgetJamaatVisible = true;

        } catch(Exception e){
            Log.e(TAG, "TEST: updateAppWidget: "+e.getMessage());
        }

        try {
            String package_name = context.getPackageName();
            int layout_id = context.getResources().getIdentifier("ed_mosque_layout", "layout", package_name);
            RemoteViews views = new RemoteViews(context.getPackageName(), layout_id);
            // Holds the stored item whose "day" equals today's date, or null; the time fields sit
            // under its "times" object.
            JSONObject timesArray = getTodayDataFromSharedPref(context);
            TimesModel entry = null;
            if(timesArray != null) {
                try {
                    entry = getTimesModelFromJson(timesArray.optJSONObject("times"));
                } catch (Exception e){}
            }
            // Every panel starts hidden, so exactly one of loading, no-times or times is made
            // visible below, whatever the layout's defaults are.
            hideAll(context, views);
            Log.i(TAG, "TEST: updateAppWidget: isLoadingEnabled: "+isLoadingEnabled);
            // Refresh path: only the loading panel is shown, and a plain update is scheduled that
            // arrives with the flag at 0 and draws the content.
            if(isLoadingEnabled == 1) {
                int loading_layout_id = context.getResources().getIdentifier("loading_layout", "id", context.getPackageName());
                views.setViewVisibility(loading_layout_id, View.VISIBLE);
                setUpdateDelay(context, appWidgetId);
            } else {
                if (entry == null) {
                    int no_times_layout_id = context.getResources().getIdentifier("no_times_layout", "id", context.getPackageName());
                    views.setViewVisibility(no_times_layout_id, View.VISIBLE);
                    setClickListener(context, views, no_times_layout_id);
                } else {
                    int times_layout_id = context.getResources().getIdentifier("times_layout", "id", context.getPackageName());
                    int hijri_layout_id = context.getResources().getIdentifier("hijri_date_layout", "id", context.getPackageName());
                    views.setViewVisibility(times_layout_id, View.VISIBLE);
                    views.setViewVisibility(hijri_layout_id, View.VISIBLE);

                    updateViewPreHeight(context, views);
                    setData(context, views, entry);
                    setTitleSizes(context, views);
                    // Highlights the latest passed time and schedules the next alarm, so alarms
                    // are set only when today's entry exists and the widget isn't in the loading
                    // state.
                    checkForBackground(context, views, entry);
                    setClickListener(context, views, times_layout_id);
                }
                // The logo opens the app, and the refresh button starts a loading-then-redraw
                // cycle; both are wired in the times and the no-times states.
                int logo_layout_id = context.getResources().getIdentifier("logo_layout", "id", context.getPackageName());
                setClickListener(context, views, logo_layout_id);
                int refresh_btn_id = context.getResources().getIdentifier("refresh_btn", "id", context.getPackageName());
                setUpdateListener(context, views, refresh_btn_id, appWidgetId);
            }
            // Sends the whole RemoteViews at the end. Any exception above skips this call, so the
            // widget keeps showing its previous view.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e){
            Log.e(TAG, "TEST: updateAppWidget: "+e.getMessage());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i(TAG, "TEST: updateAppWidget: appWidgetIds: "+appWidgetIds.length);
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Log.i(TAG, "TEST: updateAppWidget: onAppWidgetOptionsChanged: appWidgetId: "+appWidgetId);
        // Redraws at once for the new size, then broadcasts a plain update for the same id that
        // comes back through onReceive and onUpdate.
        updateAppWidget(context, appWidgetManager, appWidgetId);
        sendBroadcastToUpdateWidget(context, appWidgetId);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, so system-scheduled updates, option changes and the delayed
        // follow-up all render normal content.
        isLoadingEnabled = intent.getIntExtra(UPDATE_LOADING, 0);
        Log.i(TAG, "TEST: onReceive: isLoadingEnabled: "+isLoadingEnabled);
        // Must come after the flag is set, because this call dispatches the action to onUpdate or
        // onAppWidgetOptionsChanged, which read it.
        super.onReceive(context, intent);
    }

    /**
     * View ids are resolved by name at run time; a name the package doesn't define yields 0.
     */
    private void hideAll(Context context, RemoteViews views) {
        int loading_layout_id = context.getResources().getIdentifier("loading_layout", "id", context.getPackageName());
        int times_layout_id = context.getResources().getIdentifier("times_layout", "id", context.getPackageName());
        int hijri_layout_id = context.getResources().getIdentifier("hijri_date_layout", "id", context.getPackageName());
        int no_times_layout_id = context.getResources().getIdentifier("no_times_layout", "id", context.getPackageName());
        views.setViewVisibility(loading_layout_id, View.GONE);
        views.setViewVisibility(times_layout_id, View.GONE);
        views.setViewVisibility(hijri_layout_id, View.GONE);
        views.setViewVisibility(no_times_layout_id, View.GONE);
    }

    private void setUpdateDelay(Context context, int appWidgetId) {
        // Sleeps on its own thread, so onReceive returns at once instead of blocking the main
        // thread for SLEEP_DELAY.
        new Thread() {
            public void run() {
                try {
                    sleep(SLEEP_DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reached even when the sleep is interrupted, so the loading panel is always
                // followed by a redraw request.
                sendBroadcastToUpdateWidget(context, appWidgetId);
            }
        }.start();
    }

    /**
     * Targets this provider explicitly with the standard update action. It re-enters through
     * onReceive without UPDATE_LOADING, and onUpdate redraws only this id.
     */
    private void sendBroadcastToUpdateWidget(Context context, int appWidgetId) {
        Intent intent = new Intent(context, EdMosqueWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = {appWidgetId};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    private void setClickListener(Context context, RemoteViews views, int layout_id){
        String package_name = context.getPackageName();
        // Null when the package has no launcher activity; the view is then left without a click
        // action.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(package_name);
        if (launchIntent == null)
            return;
        // Brings an existing activity instance forward instead of stacking a new one on top.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with the same launch intent yields one shared PendingIntent for every
        // view and widget that uses it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(layout_id, pendingIntent);
    }

    private void setUpdateListener(Context context, RemoteViews remoteViews, int layout_id, int appWidgetId){
        Intent update = new Intent(context, EdMosqueWidget.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
        update.putExtra(UPDATE_LOADING, 1);
        // The request code is the widget id because extras are ignored when PendingIntents are
        // matched. With a shared code, FLAG_UPDATE_CURRENT would overwrite other widgets' id
        // extras, and their refresh buttons would update the wrong widget.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, update, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(layout_id, pendingIntent);
    }

    /**
     * Pushes a freshly inflated layout with nothing set on it, replacing the widget's current
     * content.
     */
    private void updateWidget(Context context, AppWidgetManager manager, int appWidgetId, Bundle options){
        String package_name = context.getPackageName();
        int layout_id = context.getResources().getIdentifier("ed_mosque_layout", "layout", package_name);
        RemoteViews views = new RemoteViews(context.getPackageName(), layout_id);
        manager.updateAppWidget(appWidgetId, views);
    }

    /**
     * True only when the hour reads back as 0: "00:20" gives true and "23:50" gives false. Null,
     * input with fewer than two parts, or non-numeric input gives false.
     */
    private boolean isIshaaAfterMidnight(String times_ishaa){
        if(times_ishaa == null)
            return false;
        try {
            Calendar time = Calendar.getInstance();
            String parts[] = times_ishaa.split(":");
            if(parts.length > 1) {
                time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                time.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                // Reading the hour back normalises it, so under the lenient Calendar an hour of 24
                // also reads as 0.
                if(time.get(Calendar.HOUR_OF_DAY) == 0) {
                    return true;
                }
            }
        }catch(Exception ex){

        }
        return false;
    }

    /**
     * Builds today's date at the start of the given hour and minute, so a time counts as passed
     * from its first second. Null or unparsable input counts as not passed.
     */
    private boolean isTimePassed(String times_time){
        if(times_time == null)
            return false;
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            String parts[] = times_time.split(":");
            if(parts.length > 1) {
                cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                cal2.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                cal2.set(Calendar.SECOND, 0);
                cal2.set(Calendar.MILLISECOND, 0);
                // Example at 16:00: "15:23" is passed and "17:58" is not. Times are placed on
                // today's date, so "00:20" is passed all day once 00:20 has gone.
                if(cal2.getTimeInMillis() <= cal1.getTimeInMillis()) {
                    return true;
                }
            }
        }catch(Exception ex){

        }
        return false;
    }

    /**
     * Restores the default header look: the text_line_drawable background and near-black text.
     */
    private void resetHeaderStyle(Context context, RemoteViews views, int id) {
        int backdrop_id = context.getResources().getIdentifier("text_line_drawable", "drawable", context.getPackageName());
        views.setInt(id, "setBackgroundResource", backdrop_id);
        views.setInt(id, "setTextColor", 0xFF111111);
    }

    /**
     * Gives all six titles the default look, so only the one chosen by checkForBackground stands
     * out.
     */
    private void resetAllHeaderStyle(Context context, RemoteViews views) {
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_fajr", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_sunrise", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_zuhr", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_asr", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_maghrib", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_isha", "id", context.getPackageName()));
    }

    private void setHeaderBackground(RemoteViews views, int id, int bgColor, int textColor) {
        views.setInt(id, "setBackgroundColor", bgColor);
        views.setInt(id, "setTextColor", textColor);
    }

    /**
     * Walks the times from isha back to fajr and takes the first one that has passed. It
     * highlights that title and sets an alarm for the following time. Example at 16:00 with asr
     * 15:23 and maghrib 17:58: isha and maghrib are not passed, asr is, so asr is highlighted and
     * the alarm is set for 17:58.
     */
    private void checkForBackground(Context context, RemoteViews views, TimesModel entry){
        int title_id = -1;
        boolean is_ishaa_after_midnight = isIshaaAfterMidnight(entry.times_isha);

        // An isha hour of 0 is skipped here, so maghrib stays highlighted after sunset and its
        // alarm targets the next midnight instead of isha.
        if(!is_ishaa_after_midnight && isTimePassed(entry.times_isha)) {
            title_id = context.getResources().getIdentifier("title_isha", "id", context.getPackageName());
            // After isha the next redraw is scheduled for the following midnight, when the next
            // day's entry applies.
            setAlarms(context, "00:00");
        } else if(isTimePassed(entry.times_maghrib)) {
            title_id = context.getResources().getIdentifier("title_maghrib", "id", context.getPackageName());
            if(is_ishaa_after_midnight)
                setAlarms(context, "00:00");
            else
                setAlarms(context, entry.times_isha);
        } else if(isTimePassed(entry.times_asr)) {
            title_id = context.getResources().getIdentifier("title_asr", "id", context.getPackageName());
            setAlarms(context, entry.times_maghrib);
        } else if(isTimePassed(entry.times_zuhr)) {
            title_id = context.getResources().getIdentifier("title_zuhr", "id", context.getPackageName());
            setAlarms(context, entry.times_asr);
        } else if(isTimePassed(entry.times_sunrise)) {
            title_id = context.getResources().getIdentifier("title_sunrise", "id", context.getPackageName());
            setAlarms(context, entry.times_zuhr);
        } else if(isTimePassed(entry.times_fajr)) {
            title_id = context.getResources().getIdentifier("title_fajr", "id", context.getPackageName());
            setAlarms(context, entry.times_sunrise);
        } else {
            // Before fajr no title is highlighted, and the alarm targets today's fajr.
            if(isTimePassed("00:00")) {
                setAlarms(context, entry.times_fajr);
            }
        }

        resetAllHeaderStyle(context, views);
        // title_id is still -1 in the before-fajr case, leaving every title in the default style.
        if(title_id != -1)
            setHeaderBackground(views, title_id, 0xFF7B0101, 0xFFFFFFFF);
    }

    /**
     * Looks a view up by name, then sets its text and its size in sp.
     */
    private void setTextViewTextById(Context context, RemoteViews views, String id, String text, int textSize){
        int time_id = context.getResources().getIdentifier(id, "id", context.getPackageName());
        views.setTextViewText(time_id, text);
        views.setTextViewTextSize(time_id, TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    private void setTextViewTextSizeById(Context context, RemoteViews views, String id, int textSize){
        int time_id = context.getResources().getIdentifier(id, "id", context.getPackageName());
        views.setTextViewTextSize(time_id, TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Each value goes in exactly as stored, with no reformatting of times or dates.
     */
    private void setData(Context context, RemoteViews views, TimesModel entry) {
        setTextViewTextById(context, views, "times_fajr", entry.times_fajr, widgetTextSize);
        setTextViewTextById(context, views, "times_sunrise", entry.times_sunrise, widgetTextSize);
        setTextViewTextById(context, views, "times_zuhr", entry.times_zuhr, widgetTextSize);
        setTextViewTextById(context, views, "times_asr", entry.times_asr, widgetTextSize);
        setTextViewTextById(context, views, "times_maghrib", entry.times_maghrib, widgetTextSize);
        setTextViewTextById(context, views, "times_isha", entry.times_isha, widgetTextSize);

        setTextViewTextById(context, views, "jamat_fajr", entry.jamat_fajr, widgetTextSize);
        setTextViewTextById(context, views, "jamat_zuhr", entry.jamat_zuhr, widgetTextSize);
        setTextViewTextById(context, views, "jamat_asr", entry.jamat_asr, widgetTextSize);
        setTextViewTextById(context, views, "jamat_maghrib", entry.jamat_maghrib, widgetTextSize);
        setTextViewTextById(context, views, "jamat_isha", entry.jamat_isha, widgetTextSize);

        // The weekday comes from the device clock, not from the stored entry.
        setTextViewTextById(context, views, "day_week", getDayWeek(), widgetTextSize);
        setTextViewTextById(context, views, "hijri_day", entry.hijri_day, widgetTextSize);
        setTextViewTextById(context, views, "hijri_month", entry.hijri_month, widgetTextSize);
        setTextViewTextById(context, views, "hijri_year", entry.hijri_year, widgetTextSize);
    }

    private void setTitleSizes(Context context, RemoteViews views){
        setTextViewTextSizeById(context, views, "title_fajr", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_sunrise", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_zuhr", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_asr", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_maghrib", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_isha", widgetTextSize);
    }

    /**
     * Sunday (1) gives "Sun" and Saturday (7) gives "Sat".
     */
    private String getDayWeek() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek - 1 < DAYS.length)
            return DAYS[dayOfWeek - 1];
        return "";
    }

    /**
     * Holds the entry's values as the raw strings read from JSON. Nothing is parsed until
     * isTimePassed, isIshaaAfterMidnight or setAlarms splits a time on ':'.
     */
    class TimesModel {
        public String times_fajr;
        public String times_sunrise;
        public String times_zuhr;
        public String times_asr;
        public String times_maghrib;
        public String times_isha;
         public String jamat_fajr;
         public String jamat_zuhr;
         public String jamat_asr;
         public String jamat_maghrib;
         public String jamat_isha;
         public String hijri_day;
         public String hijri_month;
         public String hijri_year;
    }

    private void updateViewPreHeight(Context context, RemoteViews views) {
    }

    /**
     * Keys are read in order. A missing key returns null, so the no-times panel is shown. A null
     * item throws NullPointerException, which the caller's catch turns into a null entry.
     */
    private TimesModel getTimesModelFromJson(JSONObject item){
        TimesModel entry = null;
        try {
            entry = new TimesModel();
            entry.times_fajr = item.getString("fajr");
            entry.times_zuhr = item.getString("zuhr");
            entry.times_asr = item.getString("asr");
            entry.times_maghrib = item.getString("maghrib");
            entry.times_isha = item.getString("ishaa");
            entry.jamat_fajr = item.getString("fajr_iqamah");
            entry.jamat_zuhr = item.getString("zuhr_iqamah");
            entry.jamat_asr = item.getString("asr_iqamah");
            entry.jamat_maghrib = item.getString("maghrib_iqamah");
            entry.jamat_isha = item.getString("ishaa_iqamah");
            entry.times_sunrise = item.getString("sunrise");
            entry.hijri_day = item.getString("hijri_day");
            entry.hijri_month = item.getString("hijri_month");
            entry.hijri_year = item.getString("hijri_year");
        }catch(JSONException ex){
            ex.printStackTrace();
            entry = null;
        }
        return entry;
    }

    /**
     * Builds a fixed entry whose six start times fall within a few minutes after 01:50, fajr first
     * and isha last. Its iqamah strings mix '.' and ':' separators.
     */
    private TimesModel getMockData(){
        TimesModel entry = new TimesModel();
        entry.times_fajr = "01:52";
        entry.times_zuhr = "01:55";
        entry.times_asr = "01:56";
        entry.times_maghrib = "01:57";
        entry.times_isha = "01:59";

        entry.jamat_fajr = "04.33";
        entry.jamat_zuhr = "13.30";
        entry.jamat_asr = "16:30";
        entry.jamat_maghrib = "19:14";
        entry.jamat_isha = "21.15";

        entry.times_sunrise = "01:53";

        entry.hijri_day = "20";
        entry.hijri_month = "Shaa'ban";
        entry.hijri_year = "1442";
        return entry;
    }

    /**
     * Writes a flat object under a day-month-year key in the NativeStorage store.
     * getTodayDataFromSharedPref reads ECM_SHARED_PREF and a "times" array, so it won't find this
     * entry.
     */
    private void saveMockData(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);
        sharedPref.edit().putString("15-10-2018", "{\"fajr\":\"5:52\",\"fajr_iqamah\":\"6:30\",\"sunrise\":\"7:56\",\"zuhr\":\"12:57\",\"zuhr_iqamah\":\"13:30\",\"asr\":\"15:23\",\"asr_iqamah\":\"15:30\",\"maghrib\":\"17:58\",\"maghrib_iqamah\":\"+5\",\"ishaa\":\"19:40\",\"ishaa_iqamah\":\"19:45\",\"hijri_day\":\"12\",\"hijri_month\":\"Safar\",\"hijri_year\":\"1440\"}").commit();
    }

    /**
     * Schedules one exact broadcast to WidgetUpdaterReceiver at the given "H:mm" time today, or at
     * the next day's midnight for "00:00". The call replaces any alarm left by an earlier render.
     */
    private void setAlarms(Context context, String time) {
        Intent alarmIntent = new Intent(context, WidgetUpdaterReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), ALARM_REQ_ID,
                alarmIntent, PendingIntent.FLAG_IMMUTABLE);

        // A time without ':' sets no alarm and leaves any earlier one pending.
        String[] timesArray = time.split(":");
        if(timesArray.length > 1){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timesArray[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(timesArray[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // midnight refers to the start of the next day
            if(time == "00:00")
                calendar.add(Calendar.DAY_OF_YEAR, 1);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first replaces the alarm from a previous render, because the same request
            // code and intent give the same PendingIntent.
            manager.cancel(alarmPendingIntent);
            // RTC does not wake the device; the alarm is delivered when the device next wakes. A
            // time already passed today fires right away.
            manager.setExact(AlarmManager.RTC, calendar.getTimeInMillis() , alarmPendingIntent);
        }
    }

    /**
     * Zero-pads day and month and adds one to Calendar's zero-based month. Day 7 of month index 8
     * gives "07-09-" followed by the year.
     */
    private String getTodayDateStr() {
        DecimalFormat formatter = new DecimalFormat("00");
        Calendar calendar = Calendar.getInstance();
        String day = formatter.format(calendar.get(Calendar.DAY_OF_MONTH));
        String month = formatter.format(calendar.get(Calendar.MONTH) + 1);
        String year = calendar.get(Calendar.YEAR) + "";
        String dateStr = day + "-" + month + "-" + year;
        return dateStr;
    }

    /**
     * Expects the "times" preference to hold a JSON array of objects, each with a "day" string in
     * getTodayDateStr's format and a "times" object. Returns the first object for today, or null
     * when there is none or anything fails to parse.
     */
    private JSONObject getTodayDataFromSharedPref(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String dateStr = getTodayDateStr();
        Map<String, ?> allEntries = sharedPref.getAll();
        try {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                // Only the key "times" is used; its value's string form is parsed as a JSON array.
                if ("times".equals(entry.getKey()) && entry.getValue().toString() != null) {
                    JSONArray jArray = new JSONArray(entry.getValue().toString());
                    for (int li = 0; li < jArray.length(); li++) {
                        JSONObject item = jArray.getJSONObject(li);
                        // The first match wins. An item without "day" throws, which ends the
                        // search and returns null.
                        if(dateStr.equals(item.getString("day")))
                            return item;
                    }
                }
            }
        } catch (Exception e){}
        return null;
    }

    /**
     * Returns true only when the "settings" JSON has widget_jamaah equal to "on", and false for
     * any other value. A missing settings key or unreadable JSON gives true.
     */
    private boolean getSettingsFromSharedPref(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPref.getAll();
        try {
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                if ("settings".equals(entry.getKey()) && entry.getValue().toString() != null) {
                    JSONObject jObject = new JSONObject(entry.getValue().toString());
                    String isEnabled = jObject.getString("widget_jamaah");
                    return "on".equals(isEnabled);
                }
            }
        } catch (Exception e){}
        return true;
    }
}
