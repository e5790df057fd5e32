/*
 * Checks that MainActivity opens on the home fragment and that the forum and mine tab buttons each
 * bring their own fragment to the front. Setup starts the server and signs the seeded parent in
 * before any activity is built, which gives the mine tab a child name to show. shown finds
 * whichever fragment is visible. Each tab click is followed by a wait, because the fragment switch
 * does not happen at once.
 */
package com.iflytek.elpmobile.parentassistant.ui.main;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.app.Fragment;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.ui.forum.MainPostFragment;
import com.iflytek.elpmobile.parentassistant.ui.home.fragment.HomepageFragment;
import com.iflytek.elpmobile.parentassistant.ui.mine.MineFragment;

import standin.StandInServer;

/** The main screen's tabs: home first, then the forum and the mine tab with the signed-in parent's child. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // This must run before MainActivity is built, because the mine tab later shows the child
        // name that this sign-in stores.
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Fragment shown(MainActivity activity) {
        // Returns the first visible fragment in the manager's list, or null if none is visible. If
        // more than one were visible, the order of the list would decide which one is returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchToTheirFragments() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomepageFragment);

        activity.findViewById(R.id.btn_forum).performClick();
        AppTestSupport.idleUntil(() -> shown(activity) instanceof MainPostFragment);
        assertTrue(shown(activity) instanceof MainPostFragment);
        // The tab button's selected state is checked too, so the highlight has to follow the
        // fragment that is showing.
        assertTrue(activity.findViewById(R.id.btn_forum).isSelected());

        activity.findViewById(R.id.btn_mine).performClick();
        AppTestSupport.idleUntil(() -> shown(activity) instanceof MineFragment);
        Fragment mine = shown(activity);
        assertTrue(mine instanceof MineFragment);
        // The child name found in the mine fragment's texts is the one the sign-in in setup
        // stored.
        assertTrue(AppTestSupport.texts(mine.getView()).contains("王小明"));
    }
}
