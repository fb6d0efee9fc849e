package widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Alarm target from setAlarms. It asks every placed instance of both widget providers to redraw.
 */
public class WidgetUpdaterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // update The normal widget every time
        Intent intent3 = new Intent(context, EdMosqueWidget.class);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager0 = AppWidgetManager.getInstance(context);
        ComponentName thisWidget0 = new ComponentName(context, EdMosqueWidget.class);
        // With no placed instances this is an empty array. The broadcast is still sent.
        int[] ids0 = appWidgetManager0.getAppWidgetIds(thisWidget0);
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids0);
        context.sendBroadcast(intent3);

        // update The sized  widget every time
        Intent intent2 = new Intent(context, EdMosqueWidget_2.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, EdMosqueWidget_2.class);
        // An empty array makes EdMosqueWidget_2.onUpdate loop zero times.
        int[] ids = appWidgetManager1.getAppWidgetIds(thisWidget);
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent2);
    }
}
