/*
 * Runs the launch screen. It goes full screen and opens four local services. When a network is
 * available, it signs in anonymously with Firebase and reads an expiry date and a force-update
 * version from the Realtime Database into AppPreferences before building the menu; offline, or
 * when sign-in fails, it builds the menu straight away. Building the menu runs the subscription
 * check, which either shows a blocking dialog or goes on to content loading: with the storage
 * permission granted, flags in AppPreferences decide whether to unzip the bundled archive and
 * import a CSV config on a background task, only unzip, or just reveal the home layout. The two
 * menu buttons open the dashboard with a subject and paper, registering the device first when no
 * user data is stored.
 */
package com.elnerix.nscexamprep;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnerix.nscexamprep.UiUtils.DataImporter;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.UserData;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.CloudSync;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.TopicService;
import com.elnerix.nscexamprep.service.YearService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SplashActivity extends AppCompatActivity {



    /**
     * Kept so onWindowFocusChanged can set system UI visibility flags on API levels below 19.
     */
    private View decorView;
    private LinearLayout homeLayout;
    /**
     * True for two seconds after a first back press; a second press inside that window lets the
     * activity close.
     */
    private boolean exitPending=false;


    /**
     * Shared by ContentLoadTask and dismissProgress, and null whenever no load dialog is held,
     * which is what lets onPreExecute create a new one for a later run.
     */
    private ProgressDialog loadingDialog = null;

    /**
     * The content is unzipped to external storage, so loadContent and requestStoragePermission
     * check and request this permission first.
     */
    public static String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Created only in authenticateUser, together with auth, so a non-null listener in onStart and
     * onStop means auth is set too.
     */
    private FirebaseAuth.AuthStateListener authStateListener;
    private FirebaseAuth auth;
    /**
     * The four services are opened in onCreate and closed in onDestroy.
     */
    private YearService configLoader;
    private SubjectService sessionTracker;
    private TopicService dataSyncHelper;
    private PaperService connectionMonitor;
    private String firstTime="First";




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        decorView = getWindow().getDecorView();
        setContentView(R.layout.activity_splash);
        // Hide the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Any exception while opening services or routing is printed and swallowed, leaving the
        // splash layout on screen with whichever services were opened.
        try {
            sessionTracker= new SubjectService();
            sessionTracker.open(this);


            sessionTracker = new SubjectService();
            sessionTracker.open(this);
            configLoader = new YearService();
            configLoader.open(this);
            dataSyncHelper = new TopicService();
            dataSyncHelper.open(this);
            connectionMonitor = new PaperService();
            connectionMonitor.open(this);
            // home_layout is made visible only once content is in place, in loadContent,
            // onRequestPermissionsResult or onLoadResult.
            homeLayout = findViewById(R.id.home_layout);
            routeByConnectivity();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Online, sign-in comes first, and the expiry and force-update reads follow a successful
     * sign-in; offline, the menu is built from whatever values AppPreferences already holds.
     */
    private void routeByConnectivity() {
        if (UiHelper.isNetworkAvailable(this)) {
            authenticateUser();
        } else {
            setupMenu();
        }
    }

    /**
     * Defers setupMenu by 100 ms through a Handler on the calling thread's looper, so it runs
     * after the current Firebase callback and dialog dismissal have returned.
     */
    private void scheduleNextStep() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupMenu();
            }
        }, 100L);
    }

    /**
     * Reads /app_expiry_date once, keeping a non-cancelable dialog up until the read finishes or
     * is cancelled; both outcomes end in scheduleNextStep, so the menu is built either way.
     */
    public void checkExpiryDate(){
        if(UiHelper.isNetworkAvailable(this)){
            final ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);
            progressDialog.setMessage(getString(R.string.hang_on));
            progressDialog.setCancelable(false);
            progressDialog.show();
            FirebaseDatabase.getInstance().getReference().child("/app_expiry_date").addListenerForSingleValueEvent(new ValueEventListener() {
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Treated as epoch milliseconds, since checkSubscription compares it with
                    // System.currentTimeMillis().
                    Long expiryDate = (Long) dataSnapshot.getValue();

                   // Only a date that differs from the stored one is saved, clears the frozen flag
                   // and triggers the force-update read; an unchanged date leaves the flag and the
                   // stored force-update version as they were.
                   if(expiryDate.longValue() != AppPreferences.getAppExpiryDate().longValue()){
                       AppPreferences.setAppExpiryDate(expiryDate);
                        // we got the new expiry date
                        AppPreferences.setFrozen(false);
                        // checkForceUpdate schedules its own setupMenu call from its listener, in
                        // addition to the one scheduled below.
                        checkForceUpdate();
                       if (progressDialog != null && progressDialog.isShowing())
                           progressDialog.dismiss();
                    }
                   if (progressDialog != null && progressDialog.isShowing())
                       progressDialog.dismiss();
                   scheduleNextStep();

                }

                public void onCancelled(DatabaseError databaseError) {

                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    scheduleNextStep();

                }
            });
        }else {
            setupMenu();

        }
    }

    /**
     * Uses addValueEventListener, so the callback fires for the first value and again on each
     * later change while attached.
     */
    public void checkForceUpdate(){
        FirebaseDatabase.getInstance().getReference("config/versions/android_force_updatable_version").addValueEventListener(new ValueEventListener(){
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

               Long latest_version = (Long) dataSnapshot.getValue();
                // Saved only when it differs; checkSubscription compares the stored value with 56.
                if(latest_version.longValue() != AppPreferences.getAppForceUpdateVersion().longValue()){
                    AppPreferences.setAppForceUpdateVersion(latest_version);
                }
                // Every callback schedules setupMenu, so each change to this database value
                // rebuilds the menu and reruns the subscription check.
                scheduleNextStep();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                scheduleNextStep();

            }
        });
    }

    /**
     * Keeps the stored app version in step, runs the subscription check, then wires the two menu
     * buttons.
     */
    private void setupMenu() {

        Button physicsMenuButton = findViewById(R.id.phy_menu_image);
        Button chemMenuButton = findViewById(R.id.chem_menu_image);

        AppEventsLogger logger= AppEventsLogger.newLogger(this);
        // With stored user data and a stored app version other than "4.2.8", the user record is
        // updated locally, an app event named after that version is logged and the version is
        // pushed through CloudSync.
        if(AppPreferences.getUserData() != null){
            if(!AppPreferences.getAppVersion().equals("4.2.8")){
                UserData userData = AppPreferences.getUserData();
                userData.setAppversion("4.2.8");
                AppPreferences.setUserData(userData);

                logger.logEvent("4.2.8");
                CloudSync.updateAppVersion("4.2.8");
            }
        }

        // The buttons are wired whatever this check decides; the expired dialog is non-cancelable,
        // which keeps them out of reach while it shows.
        checkSubscription();
        physicsMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With subject name "maths" the first button opens Maths paper 1, otherwise
                // Physics paper 1; the paper travels in the intent extras and is also stored in
                // AppPreferences.
                if(App.getSubjectName().equals("maths")){
                    openDashboard("Maths","1");
                    AppPreferences.setPaper("1");
                }else {
                openDashboard("Physics","1");
                AppPreferences.setPaper("1");
                }
            }
        });
        chemMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule for the second button: Maths paper 2 or Chemistry paper 2.
                if(App.getSubjectName().equals("maths")){
                    openDashboard("Maths","2");
                    AppPreferences.setPaper("2");
                }else {
                    openDashboard("Chemistry", "2");
                    AppPreferences.setPaper("2");
                }
            }
        });
    }


    /**
     * Decides access in order: a stored force-update version above 56 freezes the app and hands
     * off to UiHelper.handleForceUpdate; then a frozen app gets the expired dialog, and an
     * unfrozen one is frozen if its expiry has passed or otherwise goes on to loadContent.
     */
    private void checkSubscription() {

        // The freeze is set before the frozen check below, so this case also ends in
        // showExpiredDialog.
        if (56 < AppPreferences.getAppForceUpdateVersion() ) {
            AppPreferences.setFrozen(true);
            UiHelper.handleForceUpdate(this);
        }

        if (!AppPreferences.isFrozen()) {
            Long currentTime = System.currentTimeMillis();
            Long expiryDate = AppPreferences.getAppExpiryDate();
            //we have the app expiry date
            if (System.currentTimeMillis() > AppPreferences.getAppExpiryDate()) {
                // Example: a stored expiry of 5000 with a current time of 5001 freezes the app and
                // shows the dialog; a current time of 5000 or less clears the flag and loads
                // content.
                AppPreferences.setFrozen(true);
                showExpiredDialog(this);
            } else {
                AppPreferences.setFrozen(false);
                loadContent();
                //we have access to the app
            }
        } else
            showExpiredDialog(this);


    }

    /**
     * The context is cast to Activity, so it must be one; a finishing activity gets no dialog.
     */
    public void showExpiredDialog(Context context){

        final Activity activity = (Activity) context;

        if (activity.isFinishing()) {
            return; // dont show dialog if the user has left the activity
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.invalid_subscription);
        final AlertDialog alertDialog;

        // Retry reruns the sign-in chain, which re-reads the expiry date and rebuilds the menu;
        // Close finishes the activity. Being non-cancelable, the dialog leaves only these two ways
        // out.
        builder.setMessage(R.string.force_update_message)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        authenticateUser();
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        activity.finish();

                    }
                });
        // Create and show the AlertDialog
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * On API 19 and above the window leaves full screen and takes a translucent status bar before
     * the dashboard starts.
     */
    private void openDashboard(String subject,String paper) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        // A device with no stored user data is registered first; the dashboard is started right
        // after registerDevice returns.
        if(AppPreferences.getUserData()==null){
            registerDevice();
        }
        Intent dashboardIntent = new Intent(SplashActivity.this, DashboardHomeActivity.class);
        dashboardIntent.putExtra("subject", subject);
        dashboardIntent.putExtra("paper", paper);
        startActivity(dashboardIntent);
    }

    /**
     * The completion callback is registered with this activity, so the Task API drops it if the
     * activity stops first; failure goes straight to setupMenu, success to checkExpiryDate.
     */
    private void authenticateUser() {
        auth = FirebaseAuth.getInstance();
        // Only reads the current user; onStart and onStop attach and detach it.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth fb) {
                fb.getCurrentUser();

            }
        };

        auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {

            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    //error occured anonymous authentication failed
                    setupMenu();
                } else {
                    //login successful
                    checkExpiryDate();
                }
            }
        });
    }

    /**
     * Builds a UserData record from device build fields, with latitude and longitude fixed at 0.0,
     * the stored FCM token and app version "4.2.8", and sends it through CloudSync under the
     * current subject name.
     */
    @SuppressLint("HardwareIds")
    private void registerDevice() {
        //save user info
        UserData userData = new UserData();
        userData.setSerial(android.os.Build.SERIAL);
        userData.setManufacturer(Build.MANUFACTURER);
        userData.setModal(Build.MODEL);
        userData.setRelease(Build.VERSION.RELEASE);
        userData.setSdk(Build.VERSION.SDK);
        userData.setLatitude(0.0);
        userData.setFcmtoken(AppPreferences.getFcmToken());
        userData.setAppversion("4.2.8");
        userData.setLongitude(0.0);

        CloudSync.insertUserData(userData, App.getSubjectName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All closes share one try, so if one throws, including on a service that onCreate never
        // created, the closes after it are skipped.
        try{
            dismissProgress();
            sessionTracker.close();
            dataSyncHelper.close();
            configLoader.close();
            connectionMonitor.close();
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * The auth listener exists only after a sign-in attempt, hence the null check.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (authStateListener != null)
            auth.addAuthStateListener(authStateListener);
        refreshServices();

    }

    /**
     * Asks CloudSync to re-check expiry and force-update each time the activity starts with a
     * network available.
     */
    private void refreshServices(){

        if(UiHelper.isNetworkAvailable(this)){
            CloudSync.checkExpiryDate(this);
            CloudSync.checkForceUpdate(this);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authStateListener != null)
            auth.removeAuthStateListener(authStateListener);


    }

    /**
     * Without the storage permission, it is requested, and onRequestPermissionsResult then runs
     * the same branches as below.
     */
    private void loadContent() {

        if (ContextCompat.checkSelfPermission(this, storagePermission) != PackageManager.PERMISSION_GRANTED)
            requestStoragePermission();
        else {
            //having permission
            if (!AppPreferences.isContentLoaded()) {
                //first time, content never saved
                new ContentLoadTask().execute();
                // Called right after execute, before the task has finished; onLoadResult stores
                // the version again on success.
                AppPreferences.storeAppVersion(this);
            } else if (AppPreferences.getVersion() != Float.parseFloat(getString(R.string.version))) {
                // Reached when content was loaded before but the stored version differs from the
                // version resource, e.g. stored 1.0 against "1.1": the database is reset and a
                // full reload runs. The test is exact float inequality.
                AppPreferences.initDatabase(this);
                new ContentLoadTask().execute();
                AppPreferences.storeAppVersion(this);
            } else if (!AppPreferences.isContentExtracted()) {
                // Reached when content is loaded and the version matches but the archive was never
                // extracted: the unzip runs here on the main thread and skips the CSV import.
                try{
                    InputStream inputStream = getAssets().open("NSC_Content.zip");

                    if (Build.VERSION.SDK_INT >= 29) {
                        // On API 29 and above the archive goes under the app-specific external
                        // files directory; below that, under the root of shared external storage,
                        // in a ".NscExamPrep" folder either way.
                        UiHelper.unzip(inputStream, new File(getExternalFilesDir(null) + File.separator + ".NscExamPrep/" + File.separator));
                    } else {
                        UiHelper.unzip(inputStream, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".NscExamPrep/" + File.separator));
                    }

                    UiHelper.onContentLoaded(this);
                    homeLayout.setVisibility(View.VISIBLE);
                    AppPreferences.setContentExtracted(true);

                }catch (Exception e){
                    // A failed unzip leaves the extracted flag false, so the next call tries
                    // again, and home_layout stays hidden.
                    e.printStackTrace();
                }
            }else
                homeLayout.setVisibility(View.VISIBLE);
        }

    }

    private void requestStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, storagePermission) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; request it
            ActivityCompat.requestPermissions(this,
                    new String[]{storagePermission},
                    104);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // 104 is the request code passed by requestStoragePermission.
        if (requestCode == 104) {
            // Granted: the same four branches as loadContent run here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if(!AppPreferences.isContentLoaded()){
                new ContentLoadTask().execute();
                //save the max version to check in future
                AppPreferences.storeAppVersion(this);
            }
            else if (AppPreferences.getVersion() != Float.parseFloat(getString(R.string.version))) {
                //content update is available
                AppPreferences.initDatabase(this);
                new ContentLoadTask().execute();
                AppPreferences.storeAppVersion(this);
            }
            else if(!AppPreferences.isContentExtracted() ){
                try {
                    InputStream inputStream = getAssets().open("NSC_Content.zip");
                    if (Build.VERSION.SDK_INT >= 29) {
                        UiHelper.unzip(inputStream, new File(getExternalFilesDir(null) + File.separator + ".NscExamPrep/" + File.separator));
                    } else {
                        UiHelper.unzip(inputStream, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".NscExamPrep/" + File.separator));
                    }
                    UiHelper.onContentLoaded(this);
                    homeLayout.setVisibility(View.VISIBLE);
                    AppPreferences.setContentExtracted(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                homeLayout.setVisibility(View.VISIBLE);

            }
            }else {
                // Reached on denial, and also on an empty result from an interrupted request.
                showPermissionDenied(getString(R.string.oops), getString(R.string.permission_denied_message));

            }
        }
    }
    /**
     * Counts OK taps on the denied dialog: at 1 the dialog shows settings instructions, at 2 the
     * app settings page opens and the count resets to 0.
     */
    int deniedCount;

    private void showPermissionDenied(String title, String permission_denied_message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        // Trace: a first denial with count 0 shows the generic message; OK makes it 1 and calls
        // loadContent, which asks again; a second denial shows the settings text, and OK makes it
        // 2, resets it and opens the settings page.
        if(deniedCount==1){
            builder.setTitle("Settings");
            builder.setMessage("Tap Permissions >> Enable Storage");
        } else {
            builder.setTitle(title);
            builder.setMessage(permission_denied_message);
        }


        // Add the buttons
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                deniedCount++;
                if(deniedCount==2) {
                    // second denial: send the user to the app settings screen
                    deniedCount=0;
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Request code 1 brings control back to onActivityResult, which restarts from
                    // routeByConnectivity.
                    startActivityForResult(intent, 1);
                }else {
                    loadContent();
                    dialog.cancel();
                }

            }
        });
        builder.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                SplashActivity.this.finish();
                //close this activity
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * As an inner class it holds the activity and reaches getAssets, homeLayout and loadingDialog
     * directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class ContentLoadTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            return loadContentInBackground(strings);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onLoadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("UserTask:", "AsyncLoadDatabase");
            // Orientation is toggled through UiHelper before the dialog is shown.
            UiHelper.toggleOrientation(SplashActivity.this);
            // Skipped when a dialog is still held, so runs do not stack dialogs; dismissProgress
            // nulls the field to allow a new one.
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(SplashActivity.this);
                loadingDialog.setMessage(getString(R.string.hang_on));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }

        /**
         * Runs on the background thread: unzips the bundled archive into the same folder as
         * loadContent, then feeds csv/nsc-config.csv through an OpenCSV reader into DataImporter
         * with false as the last argument. Only IOException, FileNotFoundException included,
         * yields false; a runtime exception escapes doInBackground.
         */
        protected Boolean loadContentInBackground(String... strings) {

            InputStream inputStream = null;
            try {
                inputStream = getAssets().open("NSC_Content.zip");
                if (Build.VERSION.SDK_INT >= 29) {
                    UiHelper.unzip(inputStream, new File(getExternalFilesDir(null) + File.separator + ".NscExamPrep/" + File.separator));
                } else {
                    UiHelper.unzip(inputStream, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".NscExamPrep/" + File.separator));
                }

                InputStream csvConfig = getAssets().open("csv/nsc-config.csv");
                InputStreamReader isr2 = new InputStreamReader(csvConfig);
                com.opencsv.CSVReader configReader = new com.opencsv.CSVReader(isr2);

                DataImporter.importData(SplashActivity.this, configReader, false);

                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * On success the loaded flag and version are saved even if the activity is finishing, and
         * only the UI steps are skipped. On failure just the dialog is dismissed, so the
         * content-loaded flag stays false and the next loadContent starts a full load again.
         */
        protected void onLoadResult(Boolean result) {
            if (result) {
                AppPreferences.setContentLoaded(true);
                AppPreferences.storeAppVersion(SplashActivity.this);
                if (SplashActivity.this.isFinishing()) {
                    return; // dont show dialog if the user has left the activity
                }
                try {
                    dismissProgress();
                    UiHelper.onContentLoaded(SplashActivity.this);
                    homeLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    dismissProgress();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }


    }


    /**
     * Both catches only log, so a dismissal failure never reaches the caller.
     */
    private void dismissProgress() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.e("SplashActivityDialogbox", e.getMessage());
        } catch (Exception e) {
            Log.e("SplashActivityDialogbox", e.getMessage());
        } finally {
            // Nulled even when dismissal throws, so the next load creates a fresh dialog.
            loadingDialog = null;

        }
    }

    /**
     * Code 1 is the return from the app settings page opened after the second permission denial.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
            routeByConnectivity();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing dismisses the load dialog, so a later onLoadResult finds nothing to dismiss.
        try{
            dismissProgress();
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; it finishes the activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms shows the snackbar; a press at 1500 ms exits; a press at 2500
        // ms finds the flag cleared and starts the window over.
        if (exitPending)
            super.onBackPressed();
        else {
            exitPending = true;
            UiHelper.showSnackbar(getResources().getString(R.string.exit_message), findViewById(android.R.id.content));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;

                }
            }, 2000);

        }

    }

    @Override
    @SuppressLint("InlinedApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // When the window gains focus, hide the system UI.
        if (hasFocus) {
            // Full screen is reapplied each time focus returns, e.g. after a dialog closes: API 19
            // and above use the window flag, lower levels the system UI flags on decorView.
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                //for lower api versions.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

}
