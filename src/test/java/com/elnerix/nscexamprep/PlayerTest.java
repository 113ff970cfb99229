package com.elnerix.nscexamprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ListView;
import android.widget.TextView;

import com.elnerix.nscexamprep.UiUtils.PreparationWebView;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.YearService;
import com.elnerix.nscexamprep.theme.AppThemeColor;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

/** Jobs 10, 11 and 12: the solution player, the screenshot annotator and the question image preview. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /** The frame data the bundled question pages send through the bridge on load. */
    private static final String PAGE_DATA = "{\"totalFrames\":240,\"stops\":[60],\"alternateStops\":[120],"
            + "\"subParts\":{\"1\":{\"start\":0},\"2\":{\"start\":120}}}";

    private ActivityController<ActiveActivity> controller;
    private ActiveActivity player;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.startApp();
    }

    @Test
    public void pageFrameDataEnablesTheControlsAndListsTheSubParts() {
        open(0, 1);
        assertFalse(player.findViewById(R.id.play_pause_replay).isEnabled());
        File page = new File(player.getExternalFilesDir(null),
                ".NscExamPrep/NSC_Content/Maths/2019/maths2019_P1_Q1/index.html");
        assertEquals("file://" + page.getAbsolutePath(), shadowOf(player.webView).getLastLoadedUrl());

        pageLoads();

        assertTrue(player.findViewById(R.id.play_pause_replay).isEnabled());
        assertTrue(player.progressBar.isEnabled());
        assertEquals("0:20", player.totalDurationView.getText().toString());
        assertEquals("2019 Paper 1 Question 1", text(R.id.videotitle));
        ListView drawer = player.findViewById(R.id.left_drawer);
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("1.2", ((TextView) drawer.getAdapter().getView(1, null, drawer)).getText().toString());
    }

    @Test
    public void playAdvancesOneSecondPerTickWithMusicUntilMutedAndHaltsAtAnAlternateStop() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        open(0, 1);
        pageLoads();

        drag(40);
        assertEquals("0:08", text(R.id.videocurrentduration));
        tick();
        assertEquals(R.drawable.pause_big, icon(R.id.play_pause_replay));
        assertEquals(45, player.progressBar.getProgress());
        assertEquals("0:09", text(R.id.videocurrentduration));
        assertTrue(player.musicPlayer.isPlaying());

        player.findViewById(R.id.mutebutton).performClick();
        assertFalse(player.musicPlayer.isPlaying());
        assertEquals(R.drawable.ic_volume_off_black_24dp, icon(R.id.mutebutton));
        tick();
        assertEquals(50, player.progressBar.getProgress());
        assertEquals("0:10", text(R.id.videocurrentduration));
        assertEquals(R.drawable.play_big, icon(R.id.play_pause_replay));
        assertFalse(player.musicPlayer.isPlaying());
    }

    @Test
    public void theLastSecondEndsOnTheLastFrameAndPlayThenReplaysFromTheStart() throws Exception {
        open(0, 1);
        pageLoads();

        drag(95);
        tick();
        assertEquals(100, player.progressBar.getProgress());
        assertEquals("0:20", text(R.id.videocurrentduration));
        assertEquals(R.drawable.replay_big, icon(R.id.play_pause_replay));

        player.findViewById(R.id.play_pause_replay).performClick();
        assertEquals(0, player.progressBar.getProgress());
        assertEquals("0:00", text(R.id.videocurrentduration));
        assertEquals(R.drawable.pause_big, icon(R.id.play_pause_replay));
        player.findViewById(R.id.play_pause_replay).performClick();
        assertEquals(R.drawable.play_big, icon(R.id.play_pause_replay));
    }

    // ---- helpers ----

    /** The 2019 Paper 1 papers, as the paper lists send them to the player. */
    private static List<QuestionPaper> papers() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        SubjectService subjects = new SubjectService();
        subjects.open(app);
        YearService years = new YearService();
        years.open(app);
        PaperService papers = new PaperService();
        papers.open(app);
        Long maths = subjects.getSubjectByName("Maths").getId();
        return papers.findPapers(years.getYearByName("2019", maths).getId(), maths, "1", "1");
    }

    /** Starts the player as TopicWeightageActivity.openPlayer does: play (0) or resume (1) the paper at position. */
    private void open(long position, int playStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveActivity.class)
                .putExtra("year", "2019")
                .putExtra("subject", "Maths")
                .putExtra("type", "topic")
                .putExtra("playstatus", playStatus)
                .putExtra("questions", new Gson().toJson(papers()))
                .putExtra("position", position)
                .putExtra("KEY_ARG_CURRENT_THEME", AppThemeColor.BLUE);
        controller = Robolectric.buildActivity(ActiveActivity.class, intent).setup();
        player = controller.get();
    }

    /** The page's onload: its frame data, then "loaded", through the Preparation bridge. */
    private void pageLoads() {
        PreparationWebView.PageBridge bridge =
                (PreparationWebView.PageBridge) shadowOf(player.webView).getJavascriptInterface("Preparation");
        bridge.jsonData(PAGE_DATA);
        bridge.infoLoaded(1);
        TestSupport.settle();
    }

    /** A touch on the seek bar at percent of its track, as a finger puts it down and lifts it. */
    private void drag(int percent) {
        SeekBar bar = player.progressBar;
        float x = bar.getPaddingLeft() + percent / 100f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        assertEquals(percent, bar.getProgress());
    }

    /** Lets the frame timer run (real time) until one tick, posted to the main looper, has moved the time. */
    private void tick() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String before = text(R.id.videocurrentduration);
        for (int waited = 0; before.equals(text(R.id.videocurrentduration)); waited += 10) {
            assertTrue("no tick", waited < 3000);
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
    }

    private int icon(int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
