/*
 * Drives both widget providers through WidgetHost as a launcher and the system would, and prints
 * what they show instead of asserting anything. run reads the times JSON from the file named by
 * the "times" system property and places one widget of each provider at the "width" dp. It then
 * taps refresh, waits, taps the times panel and fires the pending alarm, printing after each step.
 * print, printTexts and printAlarm only read the host's state.
 */
package widget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import mobile.edmosque.org.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The start: a home screen that places both widgets and drives them as a launcher and the system
 * would, printing what they show. Left out of the plain test run; README says how to start it:
 * mvn -q test -Dtest=HomeScreen -Dtimes=FILE -Dwidth=320
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
    final WidgetHost host = new WidgetHost();

    @Test
    public void run() throws Exception {
        // Stored before any widget is placed, because placing sends the first update and the
        // widget renders from what is stored at that moment.
        host.storeTimes(new String(Files.readAllBytes(Paths.get(System.getProperty("times")))));
        // Falls back to 320 dp when no width property is given.
        int width = Integer.parseInt(System.getProperty("width", "320"));
        int first = host.place(EdMosqueWidget.class, width);
        int second = host.place(EdMosqueWidget_2.class, width);
        print("placed", EdMosqueWidget.class, first);
        print("placed", EdMosqueWidget_2.class, second);
        printAlarm();

        host.tap(first, R.id.refresh_btn);
        System.out.println("tap on refresh: " + host.panels(first));
        // Waits in real time half a second past the widget's SLEEP_DELAY, then idles the main
        // looper so that work posted meanwhile runs before the panels are read again.
        Thread.sleep(EdMosqueWidget.SLEEP_DELAY + 500);
        WidgetHost.idle();
        System.out.println("after " + EdMosqueWidget.SLEEP_DELAY + " ms: " + host.panels(first));

        host.tap(first, R.id.times_layout);
        // The intent the times-panel tap started is reported here.
        System.out.println("tap on times: started " + shadowOf(host.app).getNextStartedActivity());

        // Both widgets are printed after the alarm to show what its broadcast redrew.
        host.fireAlarm();
        print("after the alarm", EdMosqueWidget.class, first);
        print("after the alarm", EdMosqueWidget_2.class, second);
        printAlarm();
    }

    /**
     * Prints the visible panels, then every visible text, then each highlighted header's name, cut
     * at the first space, so "title_asr highlight" prints as "title_asr".
     */
    void print(String when, Class<? extends AppWidgetProvider> provider, int id) {
        System.out.println("== " + provider.getSimpleName() + " " + when + ": " + host.panels(id));
        printTexts(shadowOf(host.manager).getViewFor(id));
        for (String header : host.headers(id))
            if (header.endsWith(" highlight"))
                System.out.println("   highlighted: " + header.substring(0, header.indexOf(' ')));
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE cuts off its whole subtree. Each
     * TextView prints its entry name, text and size in whole sp.
     */
    void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.printf("   %-14s %-10s %.0fsp%n", host.app.getResources().getResourceEntryName(view.getId()), text.getText(), WidgetHost.sp(text));
        }
    }

    /**
     * Each pending alarm is printed as a Date in the local zone.
     */
    void printAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : host.alarms().getScheduledAlarms())
            System.out.println("   pending alarm: " + new Date(alarm.getTriggerAtMs()));
    }
}
