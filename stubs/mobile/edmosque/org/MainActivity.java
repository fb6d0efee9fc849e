/*
 * Stand-in for the mosque's app, which is not part of this project: the activity that a tap on a
 * widget opens through the package's launch intent. It only shows the app's name.
 */
package mobile.edmosque.org;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
    }
}
