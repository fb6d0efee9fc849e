/*
 * Receives the alarm set by EdMosqueWidget_2.setAlarms and turns it into two update broadcasts,
 * one for EdMosqueWidget and one for EdMosqueWidget_2. Each carries every instance id the
 * AppWidgetManager reports for that provider.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WidgetUpdaterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // update The normal widget every time
        Intent edMosqueWidgetIntent = new Intent(context, EdMosqueWidget.class);
        edMosqueWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName edMosqueWidget = new ComponentName(context, EdMosqueWidget.class);
        // An empty array is still sent; AppWidgetProvider.onReceive calls onUpdate only when the
        // id array is non-empty.
        int[] edMosqueWidgetIds = appWidgetManager.getAppWidgetIds(edMosqueWidget);
        edMosqueWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, edMosqueWidgetIds);
        context.sendBroadcast(edMosqueWidgetIntent);

        // update The sized  widget every time
        Intent edMosqueWidget2Intent = new Intent(context, EdMosqueWidget_2.class);
        edMosqueWidget2Intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName edMosqueWidget2 = new ComponentName(context, EdMosqueWidget_2.class);
        // This broadcast has no UPDATE_LOADING extra, so EdMosqueWidget_2 renders its data
        // directly and, when today's data exists, arms the next alarm, which keeps the cycle
        // going.
        int[] edMosqueWidget2Ids = appWidgetManager.getAppWidgetIds(edMosqueWidget2);
        edMosqueWidget2Intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, edMosqueWidget2Ids);
        context.sendBroadcast(edMosqueWidget2Intent);
    }
}
