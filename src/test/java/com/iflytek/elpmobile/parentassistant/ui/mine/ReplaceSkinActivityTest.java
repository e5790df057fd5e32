/*
 * Tests ReplaceSkinActivity, opened from the mine tab of MainActivity, against a StandInServer. A
 * tap on the fourth grid cell must finish the activity and save index 3 for the signed-in user.
 * The main screen, still open behind, must then show the skin drawable for that index.
 */
package com.iflytek.elpmobile.parentassistant.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.GridView;
import android.widget.ImageView;

import com.iflytek.elpmobile.parentassistant.AppTestSupport;
import com.iflytek.elpmobile.parentassistant.R;
import com.iflytek.elpmobile.parentassistant.model.GlobalVariables;
import com.iflytek.elpmobile.parentassistant.model.SkinUtil;
import com.iflytek.elpmobile.parentassistant.ui.main.MainActivity;

import standin.StandInServer;

/** Changing the skin: the chosen one is saved for the parent and the mine tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceSkinActivityTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        AppTestSupport.signIn("13800000001", "abc123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theChosenSkinIsSavedAndShownOnTheMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_mine).performClick();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.btn_replace_skin) != null);
        main.findViewById(R.id.btn_replace_skin).performClick();
        ReplaceSkinActivity activity = (ReplaceSkinActivity) AppTestSupport.launch(AppTestSupport.nextStartedActivity());

        GridView grid = (GridView) activity.findViewById(R.id.skin_gridview);
        // The grid holds one cell per skin that SkinUtil lists.
        assertEquals(SkinUtil.getSkinInfos().size(), grid.getAdapter().getCount());
        // Calls performItemClick on a freshly bound cell, as a tap on position 3 would.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, grid.getAdapter().getItemId(3));

        assertTrue(activity.isFinishing());
        // The choice is saved by index under the user id.
        assertEquals(3, SkinUtil.getSkinIndexByDB(GlobalVariables.getUserInfo().getUserId()));
        ImageView skin = (ImageView) main.findViewById(R.id.img_skin);
        // The mine tab updates its skin image asynchronously. Index 3 maps to bg_skin_03. The
        // wait's result is not asserted, hence the assertion on the next line.
        AppTestSupport.idleUntil(() -> shadowOf(skin.getDrawable()).getCreatedFromResId() == R.drawable.bg_skin_03);
        assertEquals(R.drawable.bg_skin_03, shadowOf(skin.getDrawable()).getCreatedFromResId());
        AppTestSupport.screenshot(main, "mine-8-change-skin");
    }
}
