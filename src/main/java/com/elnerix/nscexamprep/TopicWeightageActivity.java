/*
 * Shows the question papers that belong to one weightage key, grouped under topic names, and lets
 * the user mark, rate, play or download them. The intent extras supply the weightage, subject name
 * and paper type, and initialize opens the four services before starting LoadTopicsTask. That
 * task's background step rebuilds papersByTopic, topicNames and the flat paperList, and its
 * main-thread step shows either the list or the empty message. Adapter clicks reach onPaperAction,
 * which does one of three things: saves a changed paper and refreshes the adapter, starts
 * ActiveActivity, or reads a download address from Firebase Realtime Database and hands it to
 * DownloadFileTask. An "update_topics" broadcast triggers a fresh load.
 */
package com.elnerix.nscexamprep;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.google.gson.Gson;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.adapter.PaperAdapter;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.SubjectTopic;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.CloudSync;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.TopicService;
import com.elnerix.nscexamprep.service.YearService;
import com.elnerix.nscexamprep.task.DownloadFileTask;
import com.elnerix.nscexamprep.theme.AppThemeColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Lists the question papers of each topic in the selected weightage, grouped by topic.
 */
public class TopicWeightageActivity extends AppCompatActivity {

    /**
     * Shared filter for the single "update_topics" action, used when the receiver is registered
     * again in onResume.
     */
    private static IntentFilter topicUpdateFilter = new IntentFilter("update_topics");
    private String weightage;
    private String subjectName = "";
    private String paperType;

    /**
     * Every paper of every shown topic, in the same order as topicNames; the click listener and
     * openPlayer read it by position.
     */
    private List<QuestionPaper> paperList = new ArrayList<>();
    /**
     * Maps each topic name to its papers, with each paper's year name already filled in; a HashMap
     * keeps no order, so section order comes from topicNames.
     */
    private HashMap<String, List<QuestionPaper>> papersByTopic = new HashMap<>();
    private List<String> topicNames = new ArrayList<>();
    private PaperAdapter topicAdapter;

    private YearService yearService;
    private PaperService paperService;
    private SubjectService subjectService;
    private TopicService topicService;

    private ProgressDialog loadingDialog;
    private ProgressDialog connectingDialog;
    private AppThemeColor currentTheme;

    private AppEventsLogger analyticsLogger;


    /**
     * Runs on the main thread, so the reload it starts goes through the same AsyncTask path as the
     * first load.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DaoSession.clearIdentityScopes();
            //Reload the topic list when topics have been updated
            new LoadTopicsTask().execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be chosen before super.onCreate, because Android applies a theme only
        // to views inflated after setTheme.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentTheme = (AppThemeColor) extras.getSerializable("KEY_ARG_CURRENT_THEME");
            if (currentTheme != null) {
                Log.e("Theme id:", String.valueOf(currentTheme.getTitleRes()));
            }
        }
        // Used when the extras are absent or carry no theme.
        if (currentTheme == null) {
            currentTheme = AppThemeColor.TEAL;
        }
        setTheme(currentTheme.getStyleRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evil_questions_layout);
        // This first registration is the one that onResume unregisters and replaces.
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_topics");
        registerReceiver(updateReceiver, filter);

        analyticsLogger = AppEventsLogger.newLogger(this);

        // Called last, because the load task it starts needs the content view for showPaperList.
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has registered the receiver; it is dropped first so that it holds one filter.
        unregisterReceiver(updateReceiver);
        registerReceiver(updateReceiver, topicUpdateFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {

        if (updateReceiver != null) unregisterReceiver(updateReceiver);
        dismissLoadingDialog();
        dismissConnectingDialog();
        super.onDestroy();
    }

    /**
     * All four services must be open before LoadTopicsTask runs, since buildTopicPapers and
     * resolveYears read from topicService, paperService and yearService.
     */
    private void initialize() {
        subjectService = new SubjectService();
        subjectService.open(this);

        yearService = new YearService();
        yearService.open(this);

        paperService = new PaperService();
        paperService.open(this);

        topicService = new TopicService();
        topicService.open(this);

        if (getIntent() != null) {
            // getStringExtra gives null for a missing key, so each of these fields can end up
            // null, including subjectName despite its "" start value.
            weightage = getIntent().getStringExtra("weightage");
            subjectName = getIntent().getStringExtra("subject");
            paperType = getIntent().getStringExtra("paper");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(weightage);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        new LoadTopicsTask().execute();
    }

    /**
     * Runs on the AsyncTask worker thread; it opens a fresh PaperService and replaces
     * papersByTopic, and buildTopicPapers also replaces topicNames and paperList along the way.
     */
    private void reloadData() {
        paperService = new PaperService();
        paperService.open(this);
        papersByTopic = buildTopicPapers();
    }

    /**
     * Creates a new adapter on every load instead of reusing the old one.
     */
    private void showPaperList() {
        RecyclerView recyclerView = findViewById(R.id.list);
        RelativeLayout messageLayout = findViewById(R.id.message);

        // An empty map, meaning no topic had any papers, shows the message layout in place of the
        // list.
        if (papersByTopic.size() <= 0) {
            messageLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            topicAdapter = new PaperAdapter(this, topicNames, papersByTopic, "topic", "year");
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            topicAdapter.setPapers(papersByTopic);
            topicAdapter.setSections(topicNames);
            recyclerView.setAdapter(topicAdapter);
            topicAdapter.notifyDataSetChanged();

            messageLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            topicAdapter.setClickListener(new PaperAdapter.OnPaperActionListener() {
                @Override
                public void onPaperAction(View view, int position, int action, int playstatus) {
                    QuestionPaper paper = paperList.get(position);
                    TopicWeightageActivity.this.onPaperAction(view, paper, position, action, playstatus);
                }
            });
        }
    }

    /**
     * Prepares hashmap with Titles of Topics and list of questions associated with each topic
     */
    private HashMap<String, List<QuestionPaper>> buildTopicPapers() {
        // Duplicate topics, as judged by SubjectTopic.equals, are dropped while order is kept; for
        // example A, B, A becomes A, B.
        List<SubjectTopic> list = topicService.getTopicsByKey(weightage);
        List<SubjectTopic> filteredList = new ArrayList<>();
        for (SubjectTopic item : list) {
            if(!filteredList.contains(item)) {
                filteredList.add(item);
            }
        }

        topicNames = new ArrayList<>();
        this.paperList = new ArrayList<>();
        List<QuestionPaper> papers = new ArrayList<>();

        HashMap<String, List<QuestionPaper>> result = new HashMap<>();

        // A topic whose paper list is null or empty is skipped entirely, so no section is ever
        // empty.
        for (SubjectTopic topic : filteredList) {
            // This local variable hides the field, which is why the field is written as
            // this.paperList.
            List<QuestionPaper> paperList = paperService.getPapersByTopic(topic.getId(), paperType);
            if (paperList != null && paperList.size() > 0) {
                List<QuestionPaper> paperList1 = resolveYears(paperList);
                topicNames.add(topic.getName());
                result.put(topic.getName(), paperList1);
                this.paperList.addAll(paperList1);
            }
        }
        return result;
    }

    /**
     * Sets the year name on each paper in place and returns a new list holding the same objects in
     * the same order.
     */
    private List<QuestionPaper> resolveYears(List<QuestionPaper> paperList) {
        List<QuestionPaper> result = new ArrayList<>();
        for (QuestionPaper paper : paperList) {
            String name = yearService.getYear(paper.getYearid()).getName();
            paper.setYearValue(name);
            result.add(paper);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.topic_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in initialize arrives here as android.R.id.home and closes the
        // screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.datasheet) {
            openDataSheets();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes on the same subject and weightage that this screen received.
     */
    private void openDataSheets() {
        Intent intent = new Intent(this, DataSheetsActivity.class);
        intent.putExtra("subject", subjectName);
        intent.putExtra("weightage", weightage);
        startActivity(intent);
    }

    public void onPaperAction(View v, QuestionPaper paper, int position, int action, int playStatus) {
        // The checks are separate ifs, so the action value alone decides which branch runs.
        if (action == QuestionPaperAdapter2.ACTION_HUNDRED) {
            // Completion can be toggled only for papers whose availablestatus is 1; a status of 1
            // becomes 0, any other value becomes 1, and only a change to 1 logs the "oncompletion"
            // event.
            if (paper.getAvailablestatus() == 1) {
                //if completed value is 0, make it 1, else make it 0
                if (paper.getCompleted_status() == 1) {
                    paper.setCompleted_status(0L);
                    paperService.updatePaper(paper);
                } else {
                    paper.setCompleted_status(1L);
                    paperService.updatePaper(paper);
                    analyticsLogger.logEvent("oncompletion");
                }
                topicAdapter.notifyDataSetChanged();
            }
        }

        //Handling clicks on Marks and Smiley button
        if (action == QuestionPaperAdapter2.ACTION_MARKSMILEY) {
            topicAdapter.notifyDataSetChanged();
        }

        // Neutral is saved only locally, while angel (1) and evil (2) are also sent to CloudSync.
        if (action == QuestionPaperAdapter2.ACTION_NEUTRAL) {
            paper.setDifficultystatus(0L);
            paperService.updatePaper(paper);
            topicAdapter.notifyDataSetChanged();
        }

        if (action == QuestionPaperAdapter2.ACTION_ANGEL) {
            paper.setDifficultystatus(1L);
            paperService.updatePaper(paper);
            CloudSync.saveQuestionStatus(this, paper, 1);
            topicAdapter.notifyDataSetChanged();
        }

        if (action == QuestionPaperAdapter2.ACTION_EVIL) {
            paper.setDifficultystatus(2L);
            paperService.updatePaper(paper);
            CloudSync.saveQuestionStatus(this, paper, 2);
            topicAdapter.notifyDataSetChanged();
        }

        if (action == QuestionPaperAdapter2.ACTION_PLAY) {
            openPlayer(paper, position, playStatus);
        }

        // Asks whether to download the content for the year that this paper belongs to.
        if (action == QuestionPaperAdapter2.ACTION_DEFAULT) {
            final Year year = yearService.getYear(paper.getYearid());
            showDownloadDialog(subjectName, year.getName());
        }
    }

    /**
     * The player theme is picked by cycling through AppThemeColor.getAll(); for example, with 5
     * colours, position 7 gives index 7 % 5 = 2.
     */
    private void openPlayer(QuestionPaper paper, int position, int playStatus) {

        int colorArraySize = AppThemeColor.getAll().size();
        int colorPosition = position % colorArraySize;

        AppThemeColor color = AppThemeColor.getAll().get(colorPosition);

        Intent playerActivitytIntent = new Intent(this, ActiveActivity.class);
        Gson gson = new Gson();

        Year year = yearService.getYear(paper.getYearid());
        // If the year is missing, the method returns and nothing is started.
        if (year == null) return;
        try {
            // The player gets the available papers from every topic on this screen, as one JSON
            // array, together with this paper's index inside that filtered list.
            List<QuestionPaper> validQuestions = filterAvailable(paperList);
            String questionsString = gson.toJson(validQuestions);
            playerActivitytIntent.putExtra("year", year.getName());
            playerActivitytIntent.putExtra("subject", subjectName);
            playerActivitytIntent.putExtra("type", "topic");
            playerActivitytIntent.putExtra("playstatus", playStatus);
            playerActivitytIntent.putExtra("questions", questionsString);
            playerActivitytIntent.putExtra("position", indexOfPaper(validQuestions, paper));
            playerActivitytIntent.putExtra("KEY_ARG_CURRENT_THEME", color);

            startActivity(playerActivitytIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches by id equality and not by object identity; for example, with ids 4 and 9 and a paper
     * with id 9, the result is 1, and the result is -1 when nothing matches.
     */
    private long indexOfPaper(List<QuestionPaper> validQuestions, QuestionPaper paper) {
        for (int i = 0; i < validQuestions.size(); i++) {
            if (validQuestions.get(i).getId().equals(paper.getId()))
                return i;
        }
        return -1;
    }

    /**
     * Keeps only papers whose availablestatus is 1, in their original order.
     */
    private List<QuestionPaper> filterAvailable(List<QuestionPaper> questions) {
        List<QuestionPaper> outputList = new ArrayList<>();
        for (QuestionPaper question : questions) {
            if (question.getAvailablestatus() == 1) {
                outputList.add(question);
            }
        }
        return outputList;
    }


    private void showDownloadDialog(final String subjectName, final String yearName) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.download));
        alertDialogBuilder
                .setMessage(yearName + " " + getString(R.string.download_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public DatabaseReference databaseRef;

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (UiHelper.isNetworkAvailable(TopicWeightageActivity.this)) {
                            // A connecting dialog is made only when none exists, and
                            // dismissConnectingDialog clears the field again afterwards.
                            if (connectingDialog == null) {
                                connectingDialog = new ProgressDialog(TopicWeightageActivity.this);
                                connectingDialog.setMessage(getString(R.string.connecting));
                                connectingDialog.setCancelable(false);
                                connectingDialog.show();
                            }
                            final Subject subject = subjectService.getSubjectByName(subjectName);

                            String subjectId = "";
                            // Maps the displayed subject name to its lowercase database key; any
                            // other name leaves the key empty.
                            switch (subjectName) {
                                case "Physics":
                                    subjectId = "physics";
                                    break;
                                case "Chemistry":
                                    subjectId = "chemistry";
                                    break;
                                case "Maths":
                                    subjectId = "maths";
                                    break;
                            }


                            // For example, "Physics" gives "/contents/full_content/physics/"
                            // followed by the year name.
                            final String content_path = "/contents/full_content/" + subjectId + "/" + yearName;

                            databaseRef = FirebaseDatabase.getInstance().getReference();
                            // A single-value listener fires once and then detaches, so each
                            // confirmed download reads the address only once.
                            databaseRef.child(content_path)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {

                                            Long versionID = 1L;
                                            if ("maths".equals("maths")) {
                                                versionID = AppPreferences.getMathsServerVersion();
                                            } else if (subjectName.equals("Physics")) {
                                                versionID = AppPreferences.getPhysicsServerVersion();
                                            } else {
                                                versionID = AppPreferences.getChemistryServerVersion();
                                            }

                                            // The node's value is turned into text. A node with no
                                            // value gives an empty address, which the task skips.
                                            String address = Objects.toString(snapshot.getValue(), "");
                                            // The connecting dialog is closed before the download
                                            // task starts.
                                            dismissConnectingDialog();
                                            DownloadFileTask task = new DownloadFileTask(TopicWeightageActivity.this, address, subject.getName(), yearName, false, versionID);
                                            task.execute();
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            // A refused read starts no download.
                                            dismissConnectingDialog();
                                        }
                                    });
                        } else {
                            UiHelper.showNoInternetDialog(TopicWeightageActivity.this);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Loads the papers of each topic in the background and displays them
    private class LoadTopicsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When a loading dialog already exists, no second one is shown.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(TopicWeightageActivity.this);
                loadingDialog.setMessage(getResources().getString(R.string.loading));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }

        /**
         * Runs off the main thread and writes the activity's fields, which onPostExecute then
         * reads on the main thread.
         */
        protected String doInBackground(String... ar) {
            reloadData(); //Reload data and build topic titles and list of question papers
            return "success";
        }

        protected void onPostExecute(String result) {
            // When the activity is finishing, the UI work is skipped and onDestroy closes the
            // dialog instead.
            if (isFinishing()) return;
            dismissLoadingDialog();
            showPaperList(); //Display loaded data in a list
        }
    }

    /**
     * dismiss can throw when the dialog's window is no longer attached, so errors are logged, and
     * the field is always reset so that the next load builds a new dialog.
     */
    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.e("YearActivityDialogbox", e.getMessage());
        } catch (Exception e) {
            Log.e("YearActivityDialogbox", e.getMessage());
        } finally {
            loadingDialog = null;
        }
    }

    private void dismissConnectingDialog() {
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
        // Cleared so that the next download shows a fresh dialog.
        connectingDialog = null;
    }
}
