/*
 * Gives screens a shared Up-arrow behaviour: a tap on home ends the activity instead of walking a
 * parent chain.
 */
package apps.ignisamerica.cleaner.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every main screen. The toolbar's Up arrow closes the screen, so subclasses that only
 * track the tap and hand it to super still navigate back.
 */
public class AppActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Every other item falls through to the framework's default.
        return super.onOptionsItemSelected(item);
    }
}
