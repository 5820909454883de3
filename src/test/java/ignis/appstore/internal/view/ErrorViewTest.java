/*
 * Check that ErrorView, built from the application context, shows the offline or general error
 * message and an icon through its own ids, and that it switches between the two states.
 */
package ignis.appstore.internal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ignis.appstore.R;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {

    @Test
    public void showsOfflineAndGeneralErrorThroughTheGivenIds() {
        ErrorView view = new ErrorView(RuntimeEnvironment.getApplication());
        // Both views are found once before either switch, so the test relies on the same TextView
        // and ImageView being updated rather than replaced.
        TextView message = (TextView) view.findViewById(R.id.__ignisappstore_tv_errorMessage);
        ImageView icon = (ImageView) view.findViewById(R.id.__ignisappstore_iv_errorIcon);

        view.setNetworkError();
        assertEquals(view.getResources().getString(R.string.ignisappstore_offlineError), message.getText().toString());
        // Only the presence of a drawable is checked, not which one.
        assertNotNull(icon.getDrawable());

        view.setGeneralError();
        assertEquals(view.getResources().getString(R.string.ignisappstore_generalError), message.getText().toString());
    }
}
