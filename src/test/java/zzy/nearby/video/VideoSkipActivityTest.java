/*
 * Checks two things on the video screen. First, its tab strip and view pager follow each other in
 * both directions, and the back button finishes the screen. Second, a list player that was started
 * returns to its normal state once the activity pauses.
 */
package zzy.nearby.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import zzy.nearby.AppTestBase;
import zzy.nearby.R;
import zzy.nearby.ui.video.VideoSkipActivity;

public class VideoSkipActivityTest extends AppTestBase {

    @Test
    public void tabsFollowAndSwitchThePages() {
        VideoSkipActivity activity = open(VideoSkipActivity.class, null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpaper);
        // The tab strip is the first child of R.id.video, with one child per pager page, four in
        // all.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.video)).getChildAt(0);
        assertEquals(4, strip.getChildCount());

        tap(strip.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager directly, not through a tap, must also move the selection: tab 3
        // becomes selected and tab 2 loses it.
        pager.setCurrentItem(3);
        settle();
        assertTrue(strip.getChildAt(3).isSelected());
        assertTrue(!strip.getChildAt(2).isSelected());

        tap(activity.findViewById(R.id.video_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStartedPlayerIsReleasedWhenTheScreenPauses() {
        // Built through a controller rather than open(), so the test can later drive the pause
        // itself. setup() runs create, start and resume.
        ActivityController<VideoSkipActivity> controller = Robolectric.buildActivity(VideoSkipActivity.class).setup();
        settle();
        ListView list = (ListView) controller.get().findViewById(R.id.recommend_listview);
        // The player belongs to the first row of the recommend list, which only exists after the
        // list has laid out.
        JCVideoPlayerStandard player = list.getChildAt(0).findViewById(R.id.player_list_video);
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        player.startButton.performClick();
        settle();
        // not on wifi: the player asks first, and the user goes on
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            ((android.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);

        // Pausing the activity must release the playing player, which brings its state back from
        // PLAYING to NORMAL.
        controller.pause();
        settle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }
}
