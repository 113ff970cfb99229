package com.elnerix.nscexamprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }
}
