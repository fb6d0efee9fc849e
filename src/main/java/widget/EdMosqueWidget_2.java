/*
 * Renders a home-screen widget showing today's prayer times, iqamah times and Hijri date. The data
 * comes from a JSON array in shared preferences, and an exact alarm for the next prayer keeps the
 * widget current. Every update broadcast passes through onReceive, which records whether the
 * refresh button sent it, and then onUpdate, which calls updateAppWidget for each instance.
 * updateAppWidget sizes text from the widget's options, looks up today's entry, hides all panels
 * and then shows a loading panel, a no-data panel or the times panel. The times path fills in the
 * text, highlights the current prayer period and schedules the next refresh through
 * WidgetUpdaterReceiver, whose broadcast brings control back here. The static widgetTextSize is
 * written first in each pass and read later in it by the text-setting helpers.
 */
package widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EdMosqueWidget_2 extends AppWidgetProvider {

    //region : Global Values
    static final String TAG = "EdMosqueWidget_2";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
     * index 6.
     */
    String[] DAYS = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Static, so one value is shared by every instance of this provider in the process, and each
     * updateAppWidget pass overwrites it.
     */
    static boolean widgetJamaatVisible;

    /**
     * Intent extra key: setUpdateListener puts 1 under it for the refresh button, and onReceive
     * reads it with a default of 0 for any other broadcast.
     */
    static final String UPDATE_LOADING = "UPDATE_LOADING";
    /**
     * Preference file read by both getTodayDataFromSharedPref and getSettingsFromSharedPref.
     */
    static final String SHARED_PREF_NAME = "ECM_SHARED_PREF";
    /**
     * Milliseconds the loading panel stays up before setUpdateDelay sends the follow-up update
     * broadcast.
     */
    static final int SLEEP_DELAY = 2000;
    /**
     * Fixed request code for the alarm PendingIntent, so every setAlarms call addresses the same
     * single pending alarm.
     */
    static final int ALARM_REQ_ID = 400;
    /**
     * Set by onReceive before the base class dispatches to onUpdate; 1 shows the loading panel and
     * schedules a delayed refresh instead of showing the data.
     */
    int isLoadingEnabled;
    /**
     * Text size in sp, computed from the widget width at the start of each updateAppWidget pass
     * and then read by setData and setTitleSizes in that same pass.
     */
    static int widgetTextSize;

    /**
     * Holds the raw strings from today's "times" object without parsing them; isTimePassed,
     * isIshaaAfterMidnight and setAlarms later expect the prayer times in H:mm or HH:mm form.
     */
    class TimesModel {
        public String
                times_fajr,
                times_zuhr,
                times_asr,
                times_maghrib,
                times_isha,
                jamat_fajr,
                jamat_zuhr,
                jamat_asr,
                jamat_maghrib,
                jamat_isha,
                times_sunrise,
                hijri_day,
                hijri_month,
                hijri_year;
    }
    //endregion

    void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // If anything in this block throws, the exception is swallowed and rendering still goes
        // ahead with the text size last assigned, which is 14 unless the width step was reached.
        try {
            // Set default for widgetTextSize
            widgetTextSize = 14;

            // Read the dimensions of the widget
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // The option values are in dp, and getInt returns 0 when a key is absent, which falls
            // into the smallest size tier and the short-height case. Example: a minWidth of 310
            // fails the first test and passes the second, giving 14 sp.
            int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            // reset font size for time
            if (minWidth < 300) widgetTextSize = 12;
            else if (minWidth < 330) widgetTextSize = 14;
            else if (minWidth < 360) widgetTextSize = 16;
            else widgetTextSize = 18;

            //region Do not show jammah when height = 2
            if (minHeight < 120) widgetJamaatVisible = false;
            else widgetJamaatVisible = getSettingsFromSharedPref(context);
            widgetJamaatVisible = false;
            //endregion
        } catch (Exception e) {
        }

        // Any exception in this block skips the final updateAppWidget call, so the host keeps
        // showing the previous views.
        try {

            // Construct the RemoteViews object
            int layoutId = context.getResources().getIdentifier("ed_mosque_layout", "layout", context.getPackageName());
            // getIdentifier looks names up at run time and returns 0 when a resource is missing.
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

            // Get saved data
            JSONObject todayModel = getTodayDataFromSharedPref(context);
            // Stays null when there is no entry for today, "times" is absent or lacks a key; in each
            // case the no-data layout is shown.
            TimesModel timesModel = null;
            if (todayModel != null) {
                try {
                    timesModel = getTimesModelFromJson(todayModel.optJSONObject("times"));
                } catch (Exception e) {
                }
            }

            // Every panel is hidden first, so only the panels chosen by the branches below end up
            // visible, whatever defaults the layout has.
            hideAll(context, views);

            // A refresh-button tap arrives with the flag set. The loading panel is shown and
            // setUpdateDelay sends a plain update broadcast 2 s later, which arrives with the flag
            // at 0 and takes the else branch. No click handlers are attached on this pass.
            if(isLoadingEnabled==1) {
                views.setViewVisibility(context.getResources().getIdentifier("loading_layout", "id", context.getPackageName()), View.VISIBLE);
                setUpdateDelay(context, appWidgetId);
            } else {
                // check if we have a data to show
                // if not -> show "tap to open app" layout
                if(timesModel==null )  {
                    int id = context.getResources().getIdentifier("no_times_layout", "id", context.getPackageName());
                    views.setViewVisibility(id, View.VISIBLE);
                    setClickListener(context, views, id);
                } else {
                    int id = context.getResources().getIdentifier("times_layout", "id", context.getPackageName());
                    int hijriId = context.getResources().getIdentifier("hijri_date_layout", "id", context.getPackageName());
                    views.setViewVisibility(id, View.VISIBLE);
                    // The helpers that follow must run in this order: updateViewPreHeight resets
                    // the iqamah views and the time backgrounds, then setData fills the text,
                    // setTitleSizes sizes the titles, and checkForBackground restyles the titles
                    // and arms the alarm.
                    views.setViewVisibility(hijriId, View.VISIBLE);
                    // update at the pre_height state
                    updateViewPreHeight(context, views);
                    // show data
                    setData(context, views, timesModel);
                    // set titles scale sizes
                    setTitleSizes(context, views);
                    // check if we have to change the background color
                    checkForBackground(context, views, timesModel);
                    // set click listeners
                    setClickListener(context, views, id);
                }
                // Reached by both the data and the no-data branch, so on every non-loading pass
                // the logo opens the app and the refresh button starts the loading cycle.
                setClickListener(context, views, context.getResources().getIdentifier("logo_layout", "id", context.getPackageName()));
                setUpdateListener(context, views, context.getResources().getIdentifier("refresh_btn", "id", context.getPackageName()), appWidgetId);
            }
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
        }
    }

    @Override
    public void onEnabled(Context context) {}

    @Override
    public void onDisabled(Context context) {}

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each instance id is rendered independently, and an empty array renders nothing.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // Runs on a resize: renders at once with the new minimum width and height. The broadcast
        // on the next line triggers a second pass through onReceive. Neither intent carries
        // UPDATE_LOADING, so both passes show data.
        updateAppWidget(context, appWidgetManager, appWidgetId);
        sendBroadcastToUpdateWidget(context, appWidgetId);
    }

    /**
     * Hides all six iqamah views and gives each prayer-time view a background whose alpha byte is
     * 00, making it transparent.
     */
    private void updateViewPreHeight(Context context, RemoteViews views) {

        // Init values
        views.setViewVisibility(context.getResources().getIdentifier("jamat_fajr", "id", context.getPackageName()), View.GONE);
        views.setViewVisibility(context.getResources().getIdentifier("jamat_sunrise", "id", context.getPackageName()), View.GONE);
        views.setViewVisibility(context.getResources().getIdentifier("jamat_zuhr", "id", context.getPackageName()), View.GONE);
        views.setViewVisibility(context.getResources().getIdentifier("jamat_asr", "id", context.getPackageName()), View.GONE);
        views.setViewVisibility(context.getResources().getIdentifier("jamat_maghrib", "id", context.getPackageName()), View.GONE);
        views.setViewVisibility(context.getResources().getIdentifier("jamat_isha", "id", context.getPackageName()), View.GONE);
        views.setInt (context.getResources().getIdentifier("times_fajr", "id", context.getPackageName()), "setBackgroundColor", 0x00FFFF01);
        views.setInt (context.getResources().getIdentifier("times_sunrise", "id", context.getPackageName()), "setBackgroundColor", 0x00FFFF01);
        views.setInt (context.getResources().getIdentifier("times_zuhr", "id", context.getPackageName()), "setBackgroundColor", 0x00FFFF01);
        views.setInt (context.getResources().getIdentifier("times_asr", "id", context.getPackageName()), "setBackgroundColor", 0x00FFFF01);
        views.setInt (context.getResources().getIdentifier("times_maghrib", "id", context.getPackageName()), "setBackgroundColor", 0x00FFFF01);
        views.setInt (context.getResources().getIdentifier("times_isha", "id", context.getPackageName()), "setBackgroundColor", 0x00FFFF01);
    }

    /**
     * Hides the loading, times, Hijri and no-data panels; updateAppWidget calls it before choosing
     * which of them to show.
     */
    private void hideAll(Context context, RemoteViews views) {
        int loadingId = context.getResources().getIdentifier("loading_layout", "id", context.getPackageName());
        views.setViewVisibility(loadingId, View.GONE);
        int timesId = context.getResources().getIdentifier("times_layout", "id", context.getPackageName());
        views.setViewVisibility(timesId, View.GONE);
        int hijriId = context.getResources().getIdentifier("hijri_date_layout", "id", context.getPackageName());
        views.setViewVisibility(hijriId, View.GONE);
        int errorId = context.getResources().getIdentifier("no_times_layout", "id", context.getPackageName());
        views.setViewVisibility(errorId, View.GONE);
    }

    /**
     * The wait runs on a separate thread so onReceive returns at once. After SLEEP_DELAY ms the
     * thread broadcasts an update for this one widget; if interrupted, it prints the trace and
     * sends the broadcast early.
     */
    private void setUpdateDelay(final Context context, final int appWidgetId) {
        // Update the widgets after 2 seconds
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(SLEEP_DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendBroadcastToUpdateWidget(context, appWidgetId);
            }
        }.start();
    }

    /**
     * Builds an explicit ACTION_APPWIDGET_UPDATE intent for this provider carrying only this id,
     * which AppWidgetProvider.onReceive turns into onUpdate. No UPDATE_LOADING extra is added, so
     * the pass it triggers shows data.
     */
    private void sendBroadcastToUpdateWidget(Context context, int appWidgetId) {

        // perform the broadcast
        Intent intent = new Intent(context, EdMosqueWidget_2.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = new int[]{appWidgetId};
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);

    }

    /**
     * Attaches an app-launch PendingIntent to the given view, and attaches nothing when the
     * package has no launch intent. REORDER_TO_FRONT with SINGLE_TOP brings an already running
     * activity forward instead of stacking a new copy.
     */
    private void setClickListener(Context context, RemoteViews views, int layoutId) {
        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if(launchIntent==null) return;
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and the same launch intent are used for every view, so all these views
        // share one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(layoutId, pendingIntent);
    }

    /**
     * Makes the given view send this provider an update broadcast for one widget with
     * UPDATE_LOADING set to 1, which starts the loading cycle in updateAppWidget.
     */
    private void setUpdateListener(Context context, RemoteViews views, int layoutId, int appWidgetId) {
        Intent newIntent = new Intent(context, EdMosqueWidget_2.class);
        newIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = new int[]{appWidgetId};
        newIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        newIntent.putExtra(UPDATE_LOADING, 1);
        // Extras do not tell PendingIntents apart, so the widget id serves as the request code to
        // keep one per instance; FLAG_UPDATE_CURRENT refreshes the extras when the PendingIntent
        // already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(layoutId, pendingIntent);
    }

    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        int layoutId = context.getResources().getIdentifier("ed_mosque_layout", "layout", context.getPackageName());
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Restores a title view to its normal look: the text_line_drawable background and dark #111111
     * text.
     */
    private void resetHeaderStyle(Context context, RemoteViews views, int id) {
        views.setInt(id, "setBackgroundResource", context.getResources().getIdentifier("text_line_drawable", "drawable", context.getPackageName()));
        views.setInt(id, "setTextColor", Color.parseColor("#111111"));
    }

    /**
     * Restores all six titles, so a title highlighted in an earlier pass returns to normal before
     * checkForBackground applies a new highlight.
     */
    private void resetAllHeaderStyle(Context context,RemoteViews views) {
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_fajr", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_sunrise", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_zuhr", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_asr", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_maghrib", "id", context.getPackageName()));
        resetHeaderStyle(context, views, context.getResources().getIdentifier("title_isha", "id", context.getPackageName()));
    }

    /**
     * Replaces the drawable background with a solid colour; only the highlighted title gets this.
     */
    private void setHeaderBackground(RemoteViews views, int id, int bgColor, int foreColor) {
        views.setInt(id, "setBackgroundColor", bgColor);
        views.setInt(id, "setTextColor", foreColor);
    }

    /**
     * Walks the prayers from Isha back to Fajr. The first one whose time has passed is the current
     * period: its title is highlighted and the alarm is set for the start of the next period.
     * Example: at 14:00 with Zuhr 12:57 and Asr 15:23, the Isha, Maghrib and Asr tests fail and
     * Zuhr passes, so title_zuhr is highlighted and the alarm is set for 15:23.
     */
    private void checkForBackground(Context context, RemoteViews views, TimesModel timesModel) {
        int id = -1;
        // An Isha in the midnight hour, such as "00:30", would count as passed from 00:30 onward.
        // So the Isha branch is skipped for it, and after Maghrib the alarm goes to midnight
        // instead.
        boolean isIshaaAfterMidnight = isIshaaAfterMidnight(timesModel.times_isha);

        // Once Isha has passed, the next change comes with the new day, so the refresh is set for
        // midnight, when today's entry changes.
        if (!isIshaaAfterMidnight && isTimePassed(timesModel.times_isha)) {
            id = context.getResources().getIdentifier("title_isha", "id", context.getPackageName());
            setAlarms(context,"00:00");
        } else if (isTimePassed(timesModel.times_maghrib)) {
            id = context.getResources().getIdentifier("title_maghrib", "id", context.getPackageName());
            // schedule the next update at Isha
            if(isIshaaAfterMidnight) setAlarms(context,"00:00");
            else setAlarms(context,timesModel.times_isha);
        } else if (isTimePassed(timesModel.times_asr)) {
            id = context.getResources().getIdentifier("title_asr", "id", context.getPackageName());
            setAlarms(context,timesModel.times_maghrib);
        } else if (isTimePassed(timesModel.times_zuhr)) {
            id = context.getResources().getIdentifier("title_zuhr", "id", context.getPackageName());
            setAlarms(context,timesModel.times_asr);
        } else if (isTimePassed(timesModel.times_sunrise)) {
            id = context.getResources().getIdentifier("title_sunrise", "id", context.getPackageName());
            setAlarms(context,timesModel.times_zuhr);
        } else if (isTimePassed(timesModel.times_fajr)) {
            id = context.getResources().getIdentifier("title_fajr", "id", context.getPackageName());
            setAlarms(context,timesModel.times_sunrise);
        } else {
            if(isTimePassed("00:00"))
                setAlarms(context,timesModel.times_fajr);
        }
        // The reset runs after the alarm is chosen but before the highlight, so at most one title,
        // and none when id stays -1, ends up with the highlight colours.
        resetAllHeaderStyle(context, views);
        // apply bg color change
        if (id != -1)
            setHeaderBackground(views, id, Color.parseColor("#7B0101"), Color.WHITE);
    }

    /**
     * Sets both the text and the sp size of the view whose resource name is idName.
     */
    private void setTextViewTextById(Context context, RemoteViews views, String idName, String times, int widgetTextSize) {
        int textViewId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        views.setTextViewText(textViewId, times);
        views.setTextViewTextSize(textViewId, TypedValue.COMPLEX_UNIT_SP, widgetTextSize);
    }

    /**
     * Like setTextViewTextById, but changes only the size.
     */
    private void setTextViewTextSizeById(Context context, RemoteViews views, String idName, int textSize) {
        int textViewId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        views.setTextViewTextSize(textViewId, TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Every value, including the weekday and the Hijri fields, is drawn at the one widgetTextSize
     * computed in updateAppWidget.
     */
    private void setData(Context context, RemoteViews views, TimesModel timesModel) {
        setTextViewTextById(context, views, "times_fajr", timesModel.times_fajr, widgetTextSize);
        setTextViewTextById(context, views, "times_sunrise", timesModel.times_sunrise, widgetTextSize);
        setTextViewTextById(context, views, "times_zuhr", timesModel.times_zuhr, widgetTextSize);
        setTextViewTextById(context, views, "times_asr", timesModel.times_asr, widgetTextSize);
        setTextViewTextById(context, views, "times_maghrib", timesModel.times_maghrib, widgetTextSize);
        setTextViewTextById(context, views, "times_isha", timesModel.times_isha, widgetTextSize);
        setTextViewTextById(context, views, "jamat_fajr", timesModel.jamat_fajr, widgetTextSize);
        setTextViewTextById(context, views, "jamat_zuhr", timesModel.jamat_zuhr, widgetTextSize);
        setTextViewTextById(context, views, "jamat_asr", timesModel.jamat_asr, widgetTextSize);
        setTextViewTextById(context, views, "jamat_maghrib", timesModel.jamat_maghrib, widgetTextSize);
        setTextViewTextById(context, views, "jamat_isha", timesModel.jamat_isha, widgetTextSize);
        setTextViewTextById(context, views, "day_week", getDayWeek(), widgetTextSize);
        setTextViewTextById(context, views, "hijri_day", timesModel.hijri_day, widgetTextSize);
        setTextViewTextById(context, views, "hijri_month", timesModel.hijri_month, widgetTextSize);
        setTextViewTextById(context, views, "hijri_year", timesModel.hijri_year, widgetTextSize);
    }

    private void setTitleSizes(Context context, RemoteViews views) {
        setTextViewTextSizeById(context, views, "title_fajr", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_sunrise", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_zuhr", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_asr", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_maghrib", widgetTextSize);
        setTextViewTextSizeById(context, views, "title_isha", widgetTextSize);
    }

    private String getDayWeek() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // The bounds check returns an empty string for any value past the end of DAYS, so the
        // lookup cannot run off the array.
        return day - 1 < DAYS.length ? DAYS[day - 1] : "";
    }

    /**
     * Keys are read in order. If one is missing, the JSONException gives a null result. A null
     * timesJSON throws a NullPointerException, which the caller catches.
     */
    private TimesModel getTimesModelFromJson(JSONObject timesJSON) {
        TimesModel timesModel = null;
        try {

            timesModel = new TimesModel();
            timesModel.times_fajr = timesJSON.getString("fajr");
            timesModel.times_zuhr = timesJSON.getString("zuhr");
            timesModel.times_asr = timesJSON.getString("asr");
            timesModel.times_maghrib = timesJSON.getString("maghrib");
            timesModel.times_isha = timesJSON.getString("ishaa");
            timesModel.jamat_fajr = timesJSON.getString("fajr_iqamah");
            timesModel.jamat_zuhr = timesJSON.getString("zuhr_iqamah");
            timesModel.jamat_asr = timesJSON.getString("asr_iqamah");
            timesModel.jamat_maghrib = timesJSON.getString("maghrib_iqamah");
            timesModel.jamat_isha = timesJSON.getString("ishaa_iqamah");
            timesModel.times_sunrise = timesJSON.getString("sunrise");
            timesModel.hijri_day = timesJSON.getString("hijri_day");
            timesModel.hijri_month = timesJSON.getString("hijri_month");
            timesModel.hijri_year = timesJSON.getString("hijri_year");
        } catch (JSONException e) {
            e.printStackTrace();
            timesModel = null;
        }
        return timesModel;
    }

    private TimesModel getMockData() {
        TimesModel timesModel = new TimesModel();
        timesModel.times_fajr = "01:52";
        timesModel.times_zuhr = "01:55";
        timesModel.times_asr = "01:56";
        timesModel.times_maghrib = "01:57";
        timesModel.times_isha = "01:59";
        timesModel.jamat_fajr = "04.33";
        timesModel.jamat_zuhr = "13.30";
        timesModel.jamat_asr = "16:30";
        timesModel.jamat_maghrib = "19:14";
        timesModel.jamat_isha = "21.15";
        timesModel.times_sunrise = "01:53";
        timesModel.hijri_day = "20";
        timesModel.hijri_month = "Shaa'ban";
        timesModel.hijri_year = "1442";
        return timesModel;
    }

    private void saveMockData(Context context) {
        SharedPreferences nativeStorage = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = nativeStorage.edit();
        editor.putString("15-10-2018", "{\"fajr\":\"5:52\",\"fajr_iqamah\":\"6:30\",\"sunrise\":\"7:56\",\"zuhr\":\"12:57\",\"zuhr_iqamah\":\"13:30\",\"asr\":\"15:23\",\"asr_iqamah\":\"15:30\",\"maghrib\":\"17:58\",\"maghrib_iqamah\":\"+5\",\"ishaa\":\"19:40\",\"ishaa_iqamah\":\"19:45\",\"hijri_day\":\"12\",\"hijri_month\":\"Safar\",\"hijri_year\":\"1440\"}");
        editor.commit();
    }

    private String getTodayDateStr() {
        // Builds the dd-MM-yyyy key matched against each entry's "day" field. DecimalFormat("00")
        // pads to two digits and the month is shifted up from Calendar's 0-based value, so the 5th
        // of the third month gives "05-03-" followed by the year.
        DecimalFormat df = new DecimalFormat("00");
        Calendar calendar = Calendar.getInstance();
        return
                df.format(calendar.get(Calendar.DAY_OF_MONTH)) + "-"
                        + df.format((calendar.get(Calendar.MONTH) + 1)) + "-"
                        + calendar.get(Calendar.YEAR)
                ;
    }

    /**
     * Finds the "times" preference, parses its string as a JSON array and returns the first object
     * whose "day" equals today's key. Returns null when there is no "times" entry, no matching
     * day, or a parse error, including an element without "day" met before the match.
     */
    private JSONObject getTodayDataFromSharedPref(Context context) {
        JSONObject todayModel = null;
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String todayStr = getTodayDateStr();
        Map<String, ?> keys = sharedPref.getAll();
        try {
            if (keys != null) {
                for (Map.Entry<String, ?> entry : keys.entrySet())
                    if ("times".equals(entry.getKey()) && entry.getValue().toString() != null) {
                        JSONArray timesArray = new JSONArray(entry.getValue().toString());
                        for (int i = 0; i < timesArray.length(); ++i) {
                            JSONObject timeObject = timesArray.getJSONObject(i);
                            if (todayStr.equals(timeObject.getString("day"))) {
                                todayModel = timeObject;
                                break;
                            }
                        }
                        // Stops scanning the preferences after the "times" entry, whether or not
                        // today was found.
                        break;
                    }
            }
        } catch (Exception e) {
        }
        return todayModel;
    }

    /**
     * Returns false only when a "settings" JSON object holds a widget_jamaah value other than
     * "on". A missing entry, a missing field or a parse error leaves the default true.
     */
    private boolean getSettingsFromSharedPref(Context context) {
        boolean settings = true;
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        Map<String, ?> keys = sharedPref.getAll();
        try {
            for (Map.Entry<String, ?> entry : keys.entrySet())
                if ("settings".equals(entry.getKey()) && entry.getValue().toString() != null) {
                    JSONObject jsonObject = new JSONObject(entry.getValue().toString());
                    settings = "on".equals(jsonObject.getString("widget_jamaah"));
                    break;
                }
        } catch (Exception e) {
        }
        return settings;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be read before super.onReceive, which calls onUpdate on this same instance and so
        // reaches updateAppWidget, where the value picks the loading or the data branch.
        isLoadingEnabled = intent.getIntExtra(UPDATE_LOADING, 0);
        super.onReceive(context, intent);
    }

    /**
     * Every call uses the same request code and intent, so cancel and setExact replace the single
     * pending refresh rather than adding one. The target is today at the start of the given HH:mm.
     */
    private void setAlarms(Context context, String alarmTime) {
        // Targets WidgetUpdaterReceiver, which sends update broadcasts to the widget providers.
        Intent intent = new Intent(context, WidgetUpdaterReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), ALARM_REQ_ID, intent, PendingIntent.FLAG_IMMUTABLE);
        String [] timeData = alarmTime.split(":");
        // A string without a colon schedules nothing. A non-numeric hour or minute throws
        // NumberFormatException out of this method, and updateAppWidget's outer catch absorbs it
        // before the views are pushed.
        if(timeData.length>1) {
            Calendar calendar = Calendar.getInstance();
            int hour = Integer.parseInt(timeData[0]);
            int minute = Integer.parseInt(timeData[1]);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Adding a day moves a midnight target to the start of tomorrow, because midnight
            // today is already in the past.
            if(alarmTime=="00:00") calendar.add(Calendar.DAY_OF_YEAR, 1);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Cancelling first and then setting leaves a single alarm. RTC uses wall-clock time
            // and does not wake a sleeping device, so the broadcast is delivered when the device
            // next wakes.
            alarmManager.cancel(pendingIntent);
            // Update with exactly when alarm has to be set... Ensuring exact time triggers
            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Returns true only when the hour field reads 0 after it is set: "00:30" gives true and
     * "19:40" gives false. Null, colon-less or unparsable input gives false. Calendar is lenient,
     * so "24:10" rolls over to hour 0 and also gives true.
     */
    private boolean isIshaaAfterMidnight(String ishaaTime) {
        if(ishaaTime==null) return false;
        try {

            Calendar calendar = Calendar.getInstance();
            String [] timeData = ishaaTime.split(":");
            if(timeData.length>1) {
                int hour = Integer.parseInt(timeData[0]);
                int minute = Integer.parseInt(timeData[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                if (calendar.get(Calendar.HOUR_OF_DAY) == 0) return true;
            }
        } catch (Exception e) { }
        return false;
    }

    /**
     * Compares today at the given time, with seconds and milliseconds zeroed, against now. Null,
     * colon-less or unparsable input returns false.
     */
    private boolean isTimePassed(String timeString) {
        if(timeString==null) return false;
        try {
            Calendar calendarNow = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            String [] timeData = timeString.split(":");
            if(timeData.length>1) {
                int hour = Integer.parseInt(timeData[0]);
                int minute = Integer.parseInt(timeData[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Equality counts as passed, so at exactly 15:23:00 the string "15:23" returns
                // true.
                if (calendar.getTimeInMillis() <= calendarNow.getTimeInMillis())
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
