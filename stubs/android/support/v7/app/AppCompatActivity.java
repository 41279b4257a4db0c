/*
 * Stand-in for the support library's AppCompatActivity (not served by any registry here).
 * It hands the toolbar to the framework Activity's own action bar.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the framework ActionBar, unlike the library's support ActionBar.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
