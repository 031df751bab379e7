/*
 * Checks under Robolectric that TestModeToast.showTestModeBanner shows a toast with its own view
 * at the top centre of the screen, and that it is shown again once the main looper's clock moves
 * seven seconds on.
 */
package app.testmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestModeToastTest {

    @Test
    public void bannerShowsAtTopAndAgainAfterSevenSeconds() {
        TestModeToast.showTestModeBanner(RuntimeEnvironment.getApplication());
        // Idling runs whatever the call queued on the main looper, so any toast shown through it
        // is counted before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNotNull(toast.getView());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, toast.getGravity());

        // Moving the paused clock seven seconds runs the delayed posts due in that window; a count
        // of 2 means exactly one more toast came due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
