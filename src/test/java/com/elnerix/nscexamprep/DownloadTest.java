/*
 * Robolectric tests of fetching a year's content. A local HttpServer answers every request with
 * body and status, or with half of body and a dropped connection when truncated is set, and remote
 * writes the URL that the app reads from the database. Each test taps a year row or a paper card
 * and answers yes. It then checks the request count, the files extracted under the external files
 * dir, and the year row read back through year. The server fields are volatile and the count is
 * atomic because the server thread reads them while the test thread sets them.
 */
package com.elnerix.nscexamprep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.Year;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The year list and the download prompts of the topic and year screens: a year's content fetched from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * A fresh server per test; JUnit's new instance for each test also resets hits and the
     * volatile fields.
     */
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Set to 203 in one test, whose answer the app treats as a failed download.
     */
    private volatile int status = 200;
    private volatile boolean truncated;
    private volatile byte[] body;

    @Before
    public void setUp() throws IOException {
        TestSupport.reset();
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so the /maths.zip in url is not checked.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // Read once so that one response uses one array; tests that never set body expect no
            // request at all.
            byte[] bytes = body;
            // The full length is declared even when truncated is set, so the client receives fewer
            // bytes than promised.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes, 0, truncated ? bytes.length / 2 : bytes.length);
            out.flush();
            // Throwing skips close, and the exchange ends with the connection dropped.
            if (truncated) throw new IOException("connection dropped mid-body");
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void yearListShowsDownloadStateAndOpensACurrentDownloadedYear() {
        TestSupport.startApp();
        Activity dashboard = dashboard();

        // The seeded Maths Paper 1 years list 2020 first, not yet downloaded, and 2019 second,
        // already downloaded.
        assertEquals("2020", ((TextView) yearRow(dashboard, 0).findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.downld_icon, icon(yearRow(dashboard, 0)));
        assertEquals("2019", ((TextView) yearRow(dashboard, 1).findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.tick_icon, icon(yearRow(dashboard, 1)));

        yearRow(dashboard, 1).performClick();

        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(YearPaperActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2019", open.getStringExtra("year"));
        assertEquals("Maths", open.getStringExtra("subject"));
        assertEquals("1", open.getStringExtra("paper"));
        // No AlertDialog means a current, downloaded year opens without a prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // A downloaded year with no version stored opens nothing and asks nothing.
        Year unversioned = year("2019");
        unversioned.setVersion(null);
        TestSupport.years().updateYear(unversioned);
        // A new dashboard rereads the years and picks up the cleared version.
        Activity again = dashboard();
        yearRow(again, 1).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void yesOnTheDownloadDialogFetchesExtractsMarksAndOpensTheYear() throws IOException {
        body = zip("2020");
        // A year that was never downloaded is fetched from its full_content node.
        remote("/contents/full_content/maths/2020", url());
        TestSupport.startApp();
        Activity dashboard = dashboard();

        yearRow(dashboard, 0).performClick();
        assertEquals("2020 " + dashboard.getString(R.string.download_message), message());
        yes();

        // One yes gives one request, a progress dialog left at 100 and dismissed, and the entry
        // extracted to its path in the zip. It also marks the year row 1 at version 9, with no
        // incomplete papers.
        assertEquals(1, hits.get());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals("<p>2020 P1 Q2</p>", read(content(dashboard, "Maths/2020/maths2020_P1_Q2/index.html")));
        Year year = year("2020");
        assertEquals(1L, (long) year.getDownloadstatus());
        assertEquals(9L, (long) year.getVersion());
        assertTrue(TestSupport.papers().getIncompletePapers(year.getId()).isEmpty());
        // The year opens only after the download succeeds.
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(YearPaperActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2020", open.getStringExtra("year"));
    }

    @Test
    public void downloadedYearOfAnOlderVersionIsUpdatedFromTheVersionsNode() throws IOException {
        TestSupport.startApp();
        Year old = year("2019");
        // Setting version 8 makes the downloaded 2019 row prompt an update, fetched from the
        // versions node keyed 9 instead of full_content.
        old.setVersion(8L);
        TestSupport.years().updateYear(old);
        body = zip("2019");
        remote("/contents/versions/maths/9", url());
        Activity dashboard = dashboard();

        yearRow(dashboard, 1).performClick();
        assertEquals("2019 " + dashboard.getString(R.string.update_message), message());
        yes();

        // After the update, the file, version 9, status 1 and the opened year all match what a
        // first download gives.
        assertEquals("<p>2019 P1 Q2</p>", read(content(dashboard, "Maths/2019/maths2019_P1_Q2/index.html")));
        assertEquals(9L, (long) year("2019").getVersion());
        assertEquals(1L, (long) year("2019").getDownloadstatus());
        assertEquals("2019", shadowOf(dashboard).getNextStartedActivity().getStringExtra("year"));
    }

    @Test
    public void emptyUrlNoNetworkAndRefusedReadStartNoDownload() {
        TestSupport.startApp();
        Activity dashboard = dashboard();

        // An empty URL ends in a Coming soon! dialog.
        remote("/contents/full_content/maths/2020", "");
        yearRow(dashboard, 0).performClick();
        yes();
        assertEquals("Coming soon!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A null value makes the read fail, and the failure's text is shown as a toast.
        remote("/contents/full_content/maths/2020", null);
        yearRow(dashboard, 0).performClick();
        yes();
        assertEquals("DatabaseError: Permission denied", ShadowToast.getTextOfLatestToast());

        remote("/contents/full_content/maths/2020", url());
        ConnectivityManager connectivity =
                (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a valid URL but no active network, the No internet connection dialog shows instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        yearRow(dashboard, 0).performClick();
        yes();
        assertEquals("No internet connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // None of the three attempts reached the server, marked the year or opened it.
        assertEquals(0, hits.get());
        assertEquals(0L, (long) year("2020").getDownloadstatus());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void failedOrShortServerAnswerExtractsNothingAndChangesNoYear() throws IOException {
        body = zip("2020");
        remote("/contents/full_content/maths/2020", url());
        TestSupport.startApp();
        Activity dashboard = dashboard();

        // A 203 answer and a body cut in half each reach the server, giving 2 hits, yet neither
        // extracts a file or marks the year.
        status = 203;
        yearRow(dashboard, 0).performClick();
        yes();
        status = 200;
        truncated = true;
        yearRow(dashboard, 0).performClick();
        yes();

        assertEquals(2, hits.get());
        assertFalse(content(dashboard, "Maths/2020").exists());
        Year year = year("2020");
        assertEquals(0L, (long) year.getDownloadstatus());
        // All three Maths 2020 papers stay incomplete.
        assertEquals(3, TestSupport.papers().getIncompletePapers(year.getId()).size());
    }

    @Test
    public void yearPaperPromptDownloadsTheYearAndReloadsItsCards() throws IOException {
        body = zip("2020");
        TestSupport.startApp();
        // The year-wise screen for 2020 lists paper cards, and a card for a year not yet
        // downloaded shows download_thumbnail.
        YearPaperActivity activity = Robolectric.buildActivity(YearPaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YearPaperActivity.class)
                        .putExtra("year", "2020").putExtra("subject", "Maths").putExtra("paper", "1")
                        .putExtra("type", "year-wise")).setup().get();
        TestSupport.settle();

        View thumb = firstCard(activity).findViewById(R.id.download_thumbnail);
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // Before remote sets a URL, the read is refused and any prompt closes; only then is the
        // URL written and the tap repeated.
        thumb.performClick();
        yes();
        assertFalse("a refused read leaves no dialog up", ShadowDialog.getLatestDialog().isShowing());

        remote("/contents/full_content/maths/2020", url());
        thumb.performClick();
        assertEquals("2020 " + activity.getString(R.string.download_message), message());
        yes();

        assertEquals("<p>2020 P1 Q1</p>", read(content(activity, "Maths/2020/maths2020_P1_Q1/index.html")));
        assertEquals(1L, (long) year("2020").getDownloadstatus());
        assertTrue(TestSupport.papers().getIncompletePapers(year("2020").getId()).isEmpty());
        // The cards are reloaded after the download, so a fresh lookup finds the thumbnail gone.
        assertEquals(View.GONE, firstCard(activity).findViewById(R.id.download_thumbnail).getVisibility());
    }

    @Test
    public void topicWeightagePromptDownloadsTheYearAndReloadsItsCards() throws IOException {
        body = zip("2020");
        TestSupport.startApp();
        TopicWeightageActivity activity = Robolectric.buildActivity(TopicWeightageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicWeightageActivity.class)
                        .putExtra("weightage", "Algebra and Equations").putExtra("subject", "Maths")
                        .putExtra("paper", "1")).setup().get();
        TestSupport.settle();

        // The Algebra and Equations topic screen shows the 2020 Paper 1 Question 1 card with the
        // same download prompt as the year screen.
        View card = card(activity, "2020 Paper 1 Question 1");
        card.findViewById(R.id.download_thumbnail).performClick();
        yes();
        assertFalse("a refused read leaves no dialog up", ShadowDialog.getLatestDialog().isShowing());

        remote("/contents/full_content/maths/2020", url());
        card.findViewById(R.id.download_thumbnail).performClick();
        assertEquals("2020 " + activity.getString(R.string.download_message), message());
        yes();

        assertEquals("<p>2020 P1 Q1</p>", read(content(activity, "Maths/2020/maths2020_P1_Q1/index.html")));
        assertEquals(1L, (long) year("2020").getDownloadstatus());
        assertTrue(TestSupport.papers().getIncompletePapers(year("2020").getId()).isEmpty());
        // The card is looked up again by title because the list was refilled after the download.
        assertEquals(View.GONE,
                card(activity, "2020 Paper 1 Question 1").findViewById(R.id.download_thumbnail).getVisibility());
    }

    // ---- helpers ----

    /** The zip a server holds for one year: each paper's page laid out as the bundled content is. */
    private static byte[] zip(String year) throws IOException {
        // Three entries, P1_Q1, P1_Q2 and P2_Q1. For 2020 and P1_Q2 the entry is
        // Maths/2020/maths2020_P1_Q2/index.html, holding <p>2020 P1 Q2</p>.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String paper : new String[]{"P1_Q1", "P1_Q2", "P2_Q1"}) {
                zip.putNextEntry(new ZipEntry("Maths/" + year + "/maths" + year + "_" + paper + "/index.html"));
                zip.write(("<p>" + year + " " + paper.replace('_', ' ') + "</p>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maths.zip";
    }

    private static void remote(String path, Object value) {
        // Writes value at path in the database the app reads; null and empty strings drive the
        // failure cases.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    /** The Maths Paper 1 dashboard, whose "By Year" tab holds YearFragment. */
    private static Activity dashboard() {
        Activity dashboard = Robolectric.buildActivity(DashboardHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardHomeActivity.class)
                        .putExtra("subject", "Maths").putExtra("paper", "1")).setup().get();
        TestSupport.settle();
        return dashboard;
    }

    private static View yearRow(Activity dashboard, int position) {
        RecyclerView list = dashboard.findViewById(R.id.years_recycler_view);
        // Only bound positions have a holder, so an unbound one makes this throw
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View row) {
        // The drawable's source resource id, compared with downld_icon and tick_icon.
        return shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
    }

    private static View firstCard(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first laid-out child that carries download_thumbnail counts as a paper card.
            if (list.getChildAt(i).findViewById(R.id.download_thumbnail) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no paper card");
    }

    private static View card(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no card " + title);
    }

    private static String message() {
        // Reads the message of the latest dialog, which must be the AlertDialog prompt.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Answers yes on the download or update dialog and lets the read and the download run. */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    private static File content(Activity activity, String path) {
        // Content lives under .NscExamPrep/NSC_Content in the app's external files dir, followed
        // by the zip's own entry path.
        return new File(activity.getExternalFilesDir(null), ".NscExamPrep/NSC_Content/" + path);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Year year(String name) {
        // Clearing the identity scopes makes the lookup read the row as it is stored now, not an
        // object cached before the download changed it.
        DaoSession.clearIdentityScopes();
        return TestSupport.years().getYearByName(name, TestSupport.mathsId());
    }
}
