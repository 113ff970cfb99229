/*
 * Lists the question papers for one subject, year and paper number in sections, and routes taps on
 * them to open, mark or download actions. The intent's year, subject and paper extras drive
 * everything: the window and action-bar gradient, which paper numbers become sections, and which
 * records PaperService returns. LoadPapersTask loads papers off the main thread into
 * papersBySubject, which holds one list per section, and visiblePapers, which holds all rows
 * flattened in section order; PaperAdapter then shows them, and an update_topics broadcast repeats
 * the load. Papers that are not available lead to a download prompt that reads the download
 * address from Firebase Realtime Database and hands it to DownloadFileTask.
 */
package com.elnerix.nscexamprep;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.adapter.PaperAdapter;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.CloudSync;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.TopicService;
import com.elnerix.nscexamprep.service.YearService;
import com.elnerix.nscexamprep.theme.AppThemeColor;
import com.elnerix.nscexamprep.task.DownloadFileTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class YearPaperActivity extends AppCompatActivity {
    /**
     * Read from the intent in onCreate. paperNumber must be present, because onCreate and setUp
     * both call equalsIgnoreCase on it.
     */
    private String year, subjectName, paperNumber;
    /**
     * Action codes checked by onPaperAction. They are mutable statics rather than constants, and
     * ACTION_DOWNLOAD is given 0 in the static block below.
     */
    public static  int ACTION_DOWNLOAD;
    static {
        ACTION_DOWNLOAD=0;
    }
    public static int ACTION_PLAY = 1, ACTION_TOGGLE_COMPLETE = 2, ACTION_DETAILS = 3, ACTION_MARK_EASY=5, ACTION_MARK_MEDIUM=6, ACTION_MARK_HARD=7, ACTION_UNUSED = 8;

    /**
     * Used by onResume to register the receiver again; setUp registers it with its own filter for
     * the same action.
     */
    private static IntentFilter UPDATE_TOPICS_FILTER = new IntentFilter("update_topics");

    /**
     * visiblePapers holds every shown paper flattened in section order and is what adapter
     * positions index; papersBySubject maps each section's paper number to its sorted list.
     */
    private List<QuestionPaper> visiblePapers=new ArrayList<>();
    private HashMap<String, List<QuestionPaper>> papersBySubject = new HashMap<>();

    private PaperAdapter paperAdapter;
    /**
     * Section keys for the adapter, rebuilt on each load: the intent's paper number, plus "3" for
     * Maths.
     */
    private List<String> paperNumbers=new ArrayList<>();

    private SubjectService subjectService;
    private YearService yearService;
    private PaperService paperService;
    private ProgressDialog progressDialog;
    private AppEventsLogger eventLogger;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getIntent() != null) {
            year = getIntent().getStringExtra("year");
            subjectName = getIntent().getStringExtra("subject");
            paperNumber = getIntent().getStringExtra("paper");
            // Paper "1" gets the ab_gradient background behind the system bars and any other value
            // gets the purple one; setUp picks the action-bar gradient the same way.
            if (paperNumber.equalsIgnoreCase("1")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Window w = getWindow();
                    Drawable b = getResources().getDrawable(R.drawable.ab_gradient);
                    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    w.setBackgroundDrawable(b);
                }
            } else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Window w = getWindow();
                    Drawable b = getResources().getDrawable(R.drawable.ab_gradient_purple);
                    w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    w.setBackgroundDrawable(b);
                }
            }
        }
        setContentView(R.layout.evil_questions_layout);
        setUp();
    }

    /**
     * Opens the services before the receiver is registered and the first load starts, because both
     * the load and the receiver's reloads use them.
     */
    private void setUp() {
        subjectService = new SubjectService();
        subjectService.open(this);
        yearService = new YearService();
        yearService.open(this);
        paperService = new PaperService();
        paperService.open(this);
        TopicService topicService=new TopicService();
        topicService.open(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(year);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (paperNumber.equalsIgnoreCase("1")) {
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient));
            } else {
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient_purple));
            }
        }

        IntentFilter updateTopicFilter = new IntentFilter();
        updateTopicFilter.addAction("update_topics");
        // Registered here so that an update_topics broadcast reloads the list while the activity
        // lives; onDestroy unregisters it.
        registerReceiver(topicsUpdateReceiver, updateTopicFilter);
        eventLogger = AppEventsLogger.newLogger(this);

        new LoadPapersTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has registered the receiver; it is dropped first so that it holds one filter.
        unregisterReceiver(topicsUpdateReceiver);
        registerReceiver(topicsUpdateReceiver, UPDATE_TOPICS_FILTER);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (topicsUpdateReceiver != null) {
            unregisterReceiver(topicsUpdateReceiver);
        }
        // The progress dialog is dismissed before super.onDestroy so it does not outlive the
        // activity's window.
        dismissProgress();
        super.onDestroy();
    }

    private BroadcastReceiver topicsUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on each update_topics broadcast and rebuilds the whole list, not only the rows
            // that changed.
            DaoSession.clearIdentityScopes();
            new LoadPapersTask().execute();
        }
    };

    /**
     * Runs on the AsyncTask's background thread. It opens a fresh PaperService and replaces both
     * visiblePapers and papersBySubject, which showPapers then reads on the main thread.
     */
    private void reloadPapers(){
        paperService = new PaperService();
        paperService.open(this);
        visiblePapers.clear();
        papersBySubject=loadPapersBySubject();
    }

    private void showPapers() {
        final RecyclerView recyclerView = findViewById(R.id.list);
        RelativeLayout msgView= findViewById(R.id.message);
        // An empty map means no section found any paper, so the message view is shown instead of
        // the list.
        if(papersBySubject.size()<=0){
            msgView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            // A new adapter is built on every load, so the click listener below has to be set on
            // each one.
            paperAdapter = new PaperAdapter(this, paperNumbers, papersBySubject,"year", year);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            paperAdapter.setPapers(papersBySubject);
            paperAdapter.setSections(paperNumbers);

            recyclerView.setAdapter(paperAdapter);
            paperAdapter.notifyDataSetChanged();
            msgView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            paperAdapter.setClickListener(new PaperAdapter.OnPaperActionListener() {
                @Override
                public void onPaperAction(View view, int position, int action, int playstatus) {
                    recyclerView.scrollToPosition(position);

                    // The position is used directly as an index into visiblePapers, which relies
                    // on the adapter's rows following the same section-then-question order.
                    QuestionPaper questionPaper = visiblePapers.get(position);
                    YearPaperActivity.this.onPaperAction(view,questionPaper,position,action,playstatus);
                }
            });

        }

    }

    private HashMap<String, List<QuestionPaper>> loadPapersBySubject() {

          // Subject and year records are looked up by name, and the year lookup is scoped to the
          // subject's id.
          Subject  subject = subjectService.getSubjectByName(subjectName);
            Year  yr = yearService.getYearByName(year, subject.getId());

            paperNumbers = new ArrayList<>();
            paperNumbers.add(paperNumber);
        // For Maths, paper "3" is added as a second section, so a Maths screen has the sections
        // [paperNumber, "3"].
        if (subjectName.equals("Maths")) {
            paperNumbers.add("3");
        }
        visiblePapers = new ArrayList<>();
        HashMap<String, List<QuestionPaper>> papersBySubject = new HashMap<>();

        for (String paper : paperNumbers) {
            String paperType ;
            if (subjectName.equals("Maths")) {
                // For Maths the type is "1" only when the screen is paper 1, for both of its
                // sections, and "2" otherwise. Example: paperNumber "2" gives sections "2" and
                // "3", both with type "2". Other subjects map paper "1" or "3" to type "1" and
                // anything else to "2".
                paperType=paperNumber.equalsIgnoreCase("1")&&paper.equals("1")?"1":paperNumber.equalsIgnoreCase("1")&&paper.equals("3")?"1":"2";
            }else {
                paperType = (paper.equals("1") || paper.equals("3")) ? "1" : "2";
            }


            // Each entry of paperNumbers is either paperNumber or "3", so every section is
            // queried.
            if (paperNumber.equals(paper) || paper.equals("3")) {

                List<QuestionPaper> filteredPapers = new ArrayList<>();
                filteredPapers = paperService.findPapers(yr.getId(), subject.getId(), paper, paperType);

                // A section with no papers is left out of the map and adds nothing to
                // visiblePapers, though it stays in paperNumbers.
                if (filteredPapers != null && filteredPapers.size() > 0) {

                    // uniqueSortedPapers runs twice on the same input, giving two lists that hold
                    // the same paper objects, so a change made to a paper through one list shows
                    // through the other.
                    papersBySubject.put(paper, uniqueSortedPapers(filteredPapers));
                    visiblePapers.addAll(uniqueSortedPapers(filteredPapers));

                }
            }
        }

        return papersBySubject;

    }

    /**
     * Keeps one paper per question number; when two share a number, the later one in the input
     * wins. The sort is by question number.
     */
    private List<QuestionPaper> uniqueSortedPapers(List<QuestionPaper> papers) {
        Map<Long, QuestionPaper> uniqueMap = new HashMap<>();
        for (QuestionPaper p : papers) {
            uniqueMap.put(p.getQuestion(), p);
        }

        List<QuestionPaper> uniquePaper = new ArrayList<>(uniqueMap.values());

        Collections.sort(uniquePaper, new Comparator<QuestionPaper>()
        {
            public int compare(QuestionPaper o1, QuestionPaper o2)
            {
                return o1.getQuestion().compareTo(o2.getQuestion());
            }
        });

        return uniquePaper;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each action is tested with its own if, so one call can run several branches when codes share
     * a value. The completion toggle acts only on papers with status 1: it sets 0 when the status
     * is 1 and 1 otherwise, and logs an oncompletion event only when marking complete.
     */
    public void onPaperAction(View view, QuestionPaper paper, int position, int action, int playstatus) {
        if (action == ACTION_TOGGLE_COMPLETE) {
            if (paper.getAvailablestatus() == 1){
                if (paper.getCompleted_status() == 1) {
                    paper.setCompleted_status(0L);
                    paperService.updatePaper(paper);
                } else {
                    paper.setCompleted_status(1L);
                    paperService.updatePaper(paper);
                    eventLogger.logEvent("oncompletion");
                }
                paperAdapter.notifyDataSetChanged();
            }
        }
        if (action == QuestionPaperAdapter2.ACTION_MARKSMILEY) {
            paperAdapter.notifyDataSetChanged();
        }

        // Difficulty is stored as 0 for easy, 1 for medium and 2 for hard. Medium and hard are
        // also sent through CloudSync with the same level, while easy is saved only through
        // PaperService.
        if (action == ACTION_MARK_EASY) {
            paper.setDifficultystatus(0L);
            paperService.updatePaper(paper);
            paperAdapter.notifyDataSetChanged();
        }

        if (action == ACTION_MARK_MEDIUM) {
            paper.setDifficultystatus(1L);
            paperService.updatePaper(paper);
            CloudSync.saveQuestionStatus(this, paper, 1);
            paperAdapter.notifyDataSetChanged();
        }

        if (action == ACTION_MARK_HARD) {
            paper.setDifficultystatus(2L);
            paperService.updatePaper(paper);
            CloudSync.saveQuestionStatus(this, paper, 2);
            paperAdapter.notifyDataSetChanged();
        }
        if (action == ACTION_PLAY) {
            openPaper(paper, position,playstatus);
        }

        // The download prompt covers this subject's whole year, not the single paper.
        if(action==ACTION_DOWNLOAD){
            Year year1 = yearService.getYear(paper.getYearid());
            confirmDownload(subjectName, year1.getName());
        }

    }

    private void openPaper(QuestionPaper paper, int position,int playstatus) {
        // The theme cycles through the list from AppThemeColor.getByPaper by position: with six
        // themes, position 8 gives index 8 % 6 = 2. An empty list makes the modulo throw an
        // ArithmeticException.
        int pos=position%AppThemeColor.getByPaper(paperNumber).size();
        AppThemeColor theme = AppThemeColor.getByPaper(paperNumber).get(pos);

        Intent activeActivityIntent = new Intent(this, ActiveActivity.class);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Year year = yearService.getYear(paper.getYearid());
        if (paper.getAvailablestatus() == 1) {
            // Only available papers are passed on, as JSON, so the position extra is the paper's
            // index in that filtered list, not the adapter position. Example: if visiblePapers is
            // [A available, B not, C available] and C is tapped, the list sent is [A, C] and the
            // position is 1.
            List<QuestionPaper> downloadedQuestions = filterAvailable(visiblePapers);
            String questions = gson.toJson(downloadedQuestions);
            activeActivityIntent.putExtra("year", year.getName());
            activeActivityIntent.putExtra("subject", subjectName);
            activeActivityIntent.putExtra("type", "topic");
            activeActivityIntent.putExtra("playstatus", playstatus);
            activeActivityIntent.putExtra("questions", questions);
            activeActivityIntent.putExtra("position", indexOfPaper(downloadedQuestions, paper));
            activeActivityIntent.putExtra("KEY_ARG_CURRENT_THEME", theme);
            startActivity(activeActivityIntent);
        } else {
            confirmDownload(subjectName, year.getName());
        }

    }

    /**
     * Returns the first index whose id matches, as a long, or -1 when the paper is not in the
     * list.
     */
    private long indexOfPaper(List<QuestionPaper> folder, QuestionPaper paper) {
        for (int i = 0; i < folder.size(); i++) {
            if (folder.get(i).getId() == paper.getId()) {
                return i;
            }
        }

        return -1;
    }

    private List<QuestionPaper> filterAvailable(List<QuestionPaper> folder) {
        List<QuestionPaper> papers = new ArrayList<>();

        for (QuestionPaper paper : folder) {
            if (paper.getAvailablestatus() == 1) {
                papers.add(paper);
            }
        }

        return papers;
    }

    /**
     * A download goes through three steps: this Yes/No dialog, a one-time Firebase read of the
     * file's address, then DownloadFileTask. With no network, Yes only closes the dialog and
     * nothing else happens.
     */
    private void confirmDownload(final String subject, final String yearName) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.download));
        dialogBuilder.setMessage(yearName + " " + getString(R.string.download_message));
        dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (UiHelper.isNetworkAvailable(YearPaperActivity.this)) {
                    final ProgressDialog progress = new ProgressDialog(YearPaperActivity.this);
                    progress.setMessage(getString(R.string.connecting));
                    progress.setCancelable(false);
                    progress.show();

                    final com.elnerix.nscexamprep.models.Subject sub = subjectService.getSubjectByName(subject);
                    String subjectStr="";
                    // Only Maths, Physics and Chemistry map to a path segment; any other subject
                    // leaves it empty. Example: Physics with year name Y gives
                    // /contents/full_content/physics/Y.
                    switch (subject) {
                        case "Maths":
                            subjectStr = "maths";
                            break;
                        case "Physics":
                            subjectStr = "physics";
                            break;
                        case "Chemistry":
                            subjectStr = "chemistry";
                            break;

                    }
                    String filePath = "/contents/full_content/" + subjectStr + "/" + yearName;
                    checkDownloadUrl(filePath, sub, progress);

                }
            }

            private DatabaseReference reference;

            private void checkDownloadUrl(final String filePath, final com.elnerix.nscexamprep.models.Subject sub,
                                          final ProgressDialog progress) {
                reference = FirebaseDatabase.getInstance().getReference();
                // A single-value listener reads the node once and is then removed, so later
                // changes to the address start no new downloads.
                reference.child(filePath).addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        String subjectStr = "maths";
                        Long version = 0L;
                        switch (subjectStr) {
                            case "maths":
                                version = AppPreferences.getMathsServerVersion();
                                break;

                            case "physics":
                                version = AppPreferences.getPhysicsServerVersion();
                                break;

                            default:
                                version = AppPreferences.getChemistryServerVersion();
                                break;

                        }
                        // A node with no value gives an empty address, which the task skips.
                        String fileDownloadUrl = Objects.toString(dataSnapshot.getValue(), "");
                        // The connecting dialog is closed as soon as the read returns, before the
                        // download task is built.
                        progress.dismiss();
                        DownloadFileTask task = new DownloadFileTask(YearPaperActivity.this, fileDownloadUrl, sub.getName(),
                                                                     yearName, false, version);
                        task.execute(new String[0]);

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A refused read starts no download.
                        progress.dismiss();
                    }
                });
            }
        });



        dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialogBuilder.create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class LoadPapersTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is created only when none is held, so overlapping loads share one;
            // dismissProgress clears the field so the next load shows a fresh dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(YearPaperActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            YearPaperActivity.this.reloadPapers();
            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            onLoaded(s);
        }


        protected void onLoaded(String message) {
            // A result that arrives after finish() has been called is dropped, so no dialog or
            // view is touched on a closing activity.
            if (YearPaperActivity.this.isFinishing()) return;

            YearPaperActivity.this.dismissProgress();
            YearPaperActivity.this.showPapers();
        }
    }

    /**
     * Dismissing can throw when the dialog's window is already gone. Any exception is logged, and
     * the finally block clears the field in every case.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e("YearActivityDialogbox",e.getMessage());
        } catch (Exception e) {
            Log.e("YearActivityDialogbox",e.getMessage());
        } finally {
            progressDialog = null;
        }

    }

}
