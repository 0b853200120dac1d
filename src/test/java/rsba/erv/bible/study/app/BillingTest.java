package rsba.erv.bible.study.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The purchase lookup at start and the banner. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @After
    public void tearDown() {
        Launcher.reset();
    }

    @Test
    public void theUnavailableStoreLeavesTheBannerHiddenOfflineAndAPurchaseHidesIt() {
        MainActivity main = Launcher.launch();
        assertFalse(main.bClient.isReady());
        assertEquals(View.GONE, main.adView.getVisibility());
        // no ping reaches this machine here: offline, no banner
        main.ads();
        Launcher.idle();
        assertEquals(View.GONE, main.adView.getVisibility());

        // paid, as the purchase listener reports it
        main.adView.setVisibility(View.VISIBLE);
        main.payComplete();
        Launcher.idle();
        assertEquals(View.GONE, main.adView.getVisibility());
    }
}
