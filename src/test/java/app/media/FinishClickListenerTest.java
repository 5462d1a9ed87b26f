/*
 * Checks that a FinishClickListener finishes its activity when clicked, here with a null dialog
 * and the positive button.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import com.telsavel.videomaker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishClickListenerTest {
    @Test
    public void okOfTheNoNetworkDialogFinishesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Confirms the app's resources are loaded for this activity.
        assertEquals("Video Maker", activity.getString(R.string.app_name));
        new FinishClickListener(activity).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
