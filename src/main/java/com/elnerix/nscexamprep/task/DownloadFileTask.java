/*
 * Downloads a zip archive over HTTP on a background thread, shows percent progress in a dialog the
 * user cannot dismiss, and unzips the archive next to itself only when the bytes read equal the
 * reported length. After that it records the download in the database: it stamps the version on
 * one named year, or on every year of the subject, and marks their incomplete papers available.
 * The services are opened in the constructors and used from both the background thread and
 * onDownloadFinished. The screen orientation is toggled before the dialog appears and unlocked
 * after the task ends. On completion the task either opens the year's paper screen or broadcasts
 * update_topics.
 */
package com.elnerix.nscexamprep.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.YearPaperActivity;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.YearService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/**
 * The Void result is always null, so success is carried by the complete field and the database
 * rows rather than the return value.
 */
public class DownloadFileTask extends AsyncTask<String, Integer, Void> {
    private String url = "";
    private Activity activity;
    private ProgressDialog progressDialog;
    private YearService yearService;
    private SubjectService subjectService;
    private PaperService paperService;
    private String subjectName;
    private String yearName;
    /**
     * May be null, and it is written unchanged onto the years and papers.
     */
    private Long version=null;
    private boolean openPaper;
    private int counter=0;
    /**
     * Set only when the byte total matches Content-Length, and it gates extraction and every
     * database update in doInBackground.
     */
    private boolean complete=false;
    /**
     * Only the seven-argument constructor sets this, so the six-argument form always updates just
     * the named year.
     */
    private boolean allYears=false;


    public DownloadFileTask(Activity activity, String url, String subjectName, String yearName, boolean openPaper,Long version){
        this.activity = activity;
        this.url = url;
        this.subjectName = subjectName;
        this.yearName = yearName;
        this.openPaper = openPaper;
        this.version = version;

        initServices();
    }

    public DownloadFileTask(Activity activity, String url, String subjectName, String yearName,boolean allYears, boolean openPaper,Long version){
        this.activity = activity;
        this.url = url;
        this.subjectName = subjectName;
        this.yearName = yearName;
        this.allYears = allYears;
        this.openPaper = openPaper;
        this.version = version;

        initServices();
    }

    /**
     * The services stay open after doInBackground because onDownloadFinished queries
     * subjectService and yearService again on the UI thread.
     */
    private void initServices(){
        this.yearService = new YearService();
        this.yearService.open(activity);
        this.subjectService = new SubjectService();
        this.subjectService.open(activity);
        this.paperService = new PaperService();
          this.paperService.open(activity);
    }

    @Override
    protected void onPreExecute() {
        // Paired with unlockOrientation at the end of onDownloadFinished, so that pair runs even
        // when the download fails.
        UiHelper.toggleOrientation(activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.downloading));
        // A determinate horizontal bar with its default 0–100 range takes the percentages sent
        // through publishProgress.
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        int progressResult = progress[0];
        // Guards against updates that arrive after the dialog is gone.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.setProgress(progressResult);
        }
    }


    @Override
    protected Void doInBackground(String... params) {
        try {
        // An empty url returns before any connection is made, so complete stays false and
        // onPostExecute only tidies the UI.
        if(TextUtils.isEmpty(url)) return null;

        HttpURLConnection connection = null;
        // download the file
        InputStream input = null;
        OutputStream output = null;
        try{
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.connect();

            // A non-200 reply returns early, but the finally block still runs; with complete
            // false, nothing is extracted or updated.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            //this will be useful so that you can show a tipical 0-100% progress bar
            int contentLength = -1;
            // getContentLength gives -1 when the length is unknown. In that case no progress is
            // published, and complete can never become true because total is never negative.
            contentLength = connection.getContentLength();
            input = connection.getInputStream();

            // Before Android Q the archive goes to shared external storage, afterwards to the app's external files dir
            File file = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".NscExamPrep/NSC_Content/NSC_Content.zip");
            } else {
                file = new File((activity).getExternalFilesDir(null)+File.separator + ".NscExamPrep/NSC_Content/NSC_Content.zip");

            }

            // Creates the folder tree on first use. An existing archive is overwritten because
            // FileOutputStream truncates it.
            if(!file.exists())
            {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            output = new FileOutputStream(file);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop when the task is cancelled
                if (isCancelled()) {
                    // output is left open here, and the finally block closes both streams.
                    input.close();
                    return null;
                }
                // total is a long, so total*100 cannot overflow on large files; for example,
                // 500,000 of 2,000,000 bytes gives 500000*100/2000000 = 25 percent.
                total += count;
                // publishing the progress....
                if (contentLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / contentLength));
                output.write(data, 0, count);
            }
            // A short or interrupted body leaves complete false, so a partial archive is never
            // unpacked.
            if(contentLength==total){
                complete=true;
            }
            // Views are changed on the UI thread only.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage(activity.getString(R.string.extracting));
                }
            });

        }catch (Exception e){
            // Errors are only logged, and control falls into the finally block with complete still
            // false.
            e.printStackTrace();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();

                //Delete the data
                if(isCancelled()){
                    // On cancellation, removes the NSC_Content entry under the app's internal
                    // files directory.
                    new File(activity.getFilesDir().getCanonicalFile(),"NSC_Content").delete();
                }
                if(complete){
                    if(url.contains("/nsc_contents/")){

                        Bundle bundle = new Bundle();
                        bundle.putString("download_status", "true");

                    }else {

                        Bundle bundle = new Bundle();
                        bundle.putString("download_status", "true");

                    }
                    // The paths follow the same Android Q split used when the archive was written,
                    // and the archive is unpacked into its own folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        extractZip(
                                new File(activity.getExternalFilesDir(null)+ File.separator + ".NscExamPrep/NSC_Content/NSC_Content.zip"),
                                new File(activity.getExternalFilesDir(null)+ File.separator + ".NscExamPrep/NSC_Content/")
                        );
                    } else {

                        extractZip(
                                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".NscExamPrep/NSC_Content/NSC_Content.zip"),
                                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".NscExamPrep/NSC_Content/")
                        );

                    }
                    // The global downloaded flag is set before the year and paper rows are
                    // touched.
                    AppPreferences.setDownloaded(true);

                    // The subject is resolved by name, and its id keys every year lookup that
                    // follows.
                    com.elnerix.nscexamprep.models.Subject subject = subjectService.getSubjectByName(subjectName);
                    Log.e("DownloadFileTaskClass:",yearName+subject.getId());

                    if(allYears){
                        List<com.elnerix.nscexamprep.models.Year> years = new ArrayList<>();
                        years=yearService.getYearsBySubject(subject.getId());

                        for(com.elnerix.nscexamprep.models.Year year:years){
                            if(year.getDownloadstatus()==1){
                                year.setDownloadstatus(1L);
                            }

                            // In the all-years branch, every year of the subject gets the new
                            // version and is saved; its download status is left as it was.
                            year.setVersion(version);
                            yearService.updateYear(year);

                            // Each year's incomplete papers get the version and an available
                            // status of 1, one update per paper.
                            for(QuestionPaper paper: paperService.getIncompletePapers(year.getId())){
                                paper.setVersion(version);
                                paper.setAvailablestatus(1L);
                                paperService.updatePaper(paper);
                            }
                        }

                    }else {

                        // The single year is found by name within the subject and is marked
                        // downloaded before its papers are updated.
                        com.elnerix.nscexamprep.models.Year year = yearService.getYearByName(yearName, subject.getId());

                        year.setDownloadstatus(1L);
                        year.setVersion(version);
                        yearService.updateYear(year);

                        for (QuestionPaper paper : paperService.getIncompletePapers(year.getId())) {
                            paper.setVersion(version);
                            paper.setAvailablestatus(1L);
                            paperService.updatePaper(paper);


                        }
                    }
                }
            } catch (IOException e) {
                // An extraction or file error skips the remaining database updates, which are
                // later in the same try block.
                e.printStackTrace();
            }

            // Sits after the finally body's try/catch, so the connection is released on early
            // returns as well as on failure.
            if (connection != null)
                connection.disconnect();
        }
        return null;
        } catch (JsonSyntaxException e) {
            // Caught around the whole background body and logged, and null is returned as on every
            // other path.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void output) {
        // Delegates to onDownloadFinished, which is protected so a subclass can replace the
        // completion handling.
        onDownloadFinished(output);
    }


    protected void onDownloadFinished(Void output){

           // When the activity is finishing or the dialog is gone, all navigation and broadcasting
           // is skipped, but orientation is still unlocked below.
           if(progressDialog!=null && progressDialog.isShowing() && !activity.isFinishing()){

               progressDialog.dismiss();
               if(openPaper==true){

                   Intent intent = new Intent(activity, YearPaperActivity.class);
                   com.elnerix.nscexamprep.models.Subject subject = subjectService.getSubjectByName(subjectName);
                   // The year name is reread from the database for the extra, so a name that does
                   // not match a year row fails here.
                   intent.putExtra("year", yearService.getYearByName(yearName,subject.getId()).getName());
                   intent.putExtra("subject", subjectName);
                   // Picks the paper extra by subject: for example, Maths gives "1" and Chemistry
                   // gives "2".
                   if(subjectName.equals("Maths")||subjectName.equals("Physics")){
                       intent.putExtra("paper", "1");
                   }else {
                       intent.putExtra("paper", "2");
                   }
                   intent.putExtra("type", "year-wise");
                   activity.startActivity(intent);



               }else {


                   // Clears the DAO session's identity scopes, then broadcasts update_topics so
                   // listeners can refresh after the new content lands.
                   DaoSession.clearIdentityScopes();
                   activity.sendBroadcast(new Intent("update_topics"));
                   if(progressDialog!=null && progressDialog.isShowing() && !activity.isFinishing()){

                       progressDialog.dismiss();

                    }
               }
           }

        // Runs on every completion path, undoing the toggle made in onPreExecute.
        UiHelper.unlockOrientation(activity);
    }

    /**
     * Buffers the archive file and hands the stream to UiHelper.unzip, which writes the entries
     * under destDir.
     */
    private static void extractZip(File fileZip, File destDir) throws IOException
    {
        UiHelper.unzip(new BufferedInputStream(new FileInputStream(fileZip)), destDir);
    }


}
