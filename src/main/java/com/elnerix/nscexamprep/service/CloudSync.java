/*
 * Pushes per-user records, question marks and time spent to the Firebase Realtime Database, and
 * pulls two server-side settings into AppPreferences. Each writer builds a root reference and
 * picks the maths or science branch from the app's subject name. The question and time writers
 * then send one multi-path updateChildren call. insertUserData has to run first, because the key
 * it stores is the node that every later write for this user lands under. Question and time writes
 * look up the paper's year and topic through local YearService and TopicService so the remote path
 * uses readable names. The two check methods read remote values asynchronously and only touch
 * preferences inside their listeners.
 */
package com.elnerix.nscexamprep.service;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnerix.nscexamprep.App;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.SubjectTopic;
import com.elnerix.nscexamprep.models.UserData;
import com.elnerix.nscexamprep.models.Year;

import java.util.HashMap;
import java.util.Map;

public class CloudSync {
    /**
     * Shared root reference that is reassigned at the start of every writer, so no method depends
     * on an earlier call having set it.
     */
    private static DatabaseReference database;
    private static long cacheSeconds = 3600;
    private static YearService yearService;
    private static TopicService topicService;


    /**
     * Creates a new user node under a push-generated key and caches both the data and that key
     * locally. appType "maths" writes under nsc_maths_users, and any other value goes to
     * nsc_science_users. appType must be non-null, because equals is called on it.
     */
    public static void insertUserData(UserData userData, String appType){
        Log.e("Insert user data:", "true");
        database = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> userDataValues = userData.toMap();
        // user first holds the literal that is compared with appType, then is overwritten with the
        // generated key.
        String user = "maths";
        if(appType.equals(user)) {
            // push().getKey() generates the key on the device, so it is available at once for the
            // path and for AppPreferences without waiting for the server.
            user = database.child("/nsc_maths_users/").push().getKey();
            database.child("/nsc_maths_users/" + user).setValue(userDataValues);
        } else {
            user = database.child("/nsc_science_users/").push().getKey();
            database.child("/nsc_science_users/" + user).setValue(userDataValues);
        }
        // Saved as soon as setValue is issued, not after the server confirms the write, which
        // completes asynchronously.
        AppPreferences.setUserData(userData);
        AppPreferences.setUserKey(user);
    }

    /**
     * Overwrites only the appversion child of the current user's node and leaves other fields
     * intact. The user key comes from AppPreferences and the branch comes from App's subject name,
     * not from a parameter.
     */
    public static void updateAppVersion(String appVersion){
        database = FirebaseDatabase.getInstance().getReference();
        String userkey = AppPreferences.getUserKey();
        Map<String, Object> childUpdates = new HashMap<>();
        if(App.getSubjectName().equals("maths")) {
            childUpdates.put("/nsc_maths_users//" + userkey + "/appversion", appVersion);
            database.updateChildren(childUpdates);
        } else {
            childUpdates.put("/nsc_science_users//" + userkey + "/appversion", appVersion);
            database.updateChildren(childUpdates);
        }
        AppPreferences.setAppVersion(appVersion);
    }

    /**
     * Records a user's mark on a paper. A value of 1 logs markangels and writes under
     * question_status/angels, and 2 logs markevils and writes under question_status/evils. The
     * stored value is the number itself. For any other number no event is logged and the prefix
     * stays empty, so the path starts directly at /maths or /science.
     */
    public static void saveQuestionStatus(Context context, QuestionPaper paper, int angels){
        com.facebook.appevents.AppEventsLogger mFacebookAppEventsLogger = com.facebook.appevents.AppEventsLogger.newLogger(context);
        String angelevil = "";
        if(1 == angels){
            mFacebookAppEventsLogger.logEvent("markangels");
            angelevil = "/question_status/angels";
        }else if(2 == angels){
            angelevil = "/question_status/evils";
            mFacebookAppEventsLogger.logEvent("markevils");
        }
        yearService = new YearService();
        yearService.open(context);
        topicService = new TopicService();
        topicService.open(context);
        String userkey = AppPreferences.getUserKey();
        SubjectTopic topic = topicService.getTopic(paper.getTopicid());
        Year year = yearService.getYear(paper.getYearid());
        // Example: topic "Functions/Graphs" gives topicNameStrokes "functions_graphs". Replacing
        // slashes keeps the topic as one path segment, since Firebase treats "/" as a separator.
        // Spaces are kept in this form.
        String topicName = topic.getName().toLowerCase().replaceAll(" ", "_").toLowerCase();
        String topicNameStrokes = topic.getName().toLowerCase().replaceAll("/", "_").toLowerCase();
        Log.e("User key:", topicName);
        database = FirebaseDatabase.getInstance().getReference();
        Map<String, Object> childUpdates = new HashMap<>();
        if (App.getSubjectName().equals("maths")) {
            // The full key is question_status/<angels|evils>/maths/<year name>/<topic>/<download
            // url>/<user key>/. Each user therefore holds one value per paper, and a later mark
            // overwrites the earlier one.
            childUpdates.put(angelevil+"/maths/"
                    + year.getName() + "/" + topicNameStrokes + "/" + paper.getDownloadurl() + "/" + userkey + "/", angels);
            database.updateChildren(childUpdates);
        }else{
            childUpdates.put(angelevil+"/science/"
                    + year.getName() + "/" + topicNameStrokes + "/" + paper.getDownloadurl() + "/" + userkey + "/", angels);
            database.updateChildren(childUpdates);
        }
    }

    /**
     * Stores how long the user spent on a paper under
     * timespents/<maths|science>/<year>/<topic>/<download url>/<user key>. If the topic id is not
     * found locally, nothing is written. A repeat call for the same paper and user replaces the
     * earlier duration.
     */
    public static void saveTimeSpent(Context context, QuestionPaper paper, Long duration){
        yearService = new YearService();
        yearService.open(context);
        topicService = new TopicService();
        topicService.open(context);
        SubjectTopic topic = topicService.getTopic(paper.getTopicid());
        if (topic != null) {
            String topicName = topic.getName().toLowerCase().replaceAll(" ", "_").toLowerCase();
            String topicNameStrokes = topic.getName().toLowerCase().replaceAll("/", "_").toLowerCase();
            Year year = yearService.getYear(paper.getYearid());
            String userkey = AppPreferences.getUserKey();
            database = FirebaseDatabase.getInstance().getReference();
            Map<String, Object> childUpdates = new HashMap<>();
            if (App.getSubjectName().equals("maths")) {
                childUpdates.put("/timespents/maths/"
                        + year.getName() + "/" + topicNameStrokes + "/" + paper.getDownloadurl() + "/" + userkey + "/", duration);
                database.updateChildren(childUpdates);
            }else{
                childUpdates.put("/timespents/science/"
                        + year.getName() + "/" + topicNameStrokes + "/" + paper.getDownloadurl() + "/" + userkey + "/", duration);
                database.updateChildren(childUpdates);
            }
        }
    }

    /**
     * Reads app_expiry_date once. When the server value differs from the cached one, in either
     * direction, the new date is cached and the frozen flag is cleared. An equal value leaves both
     * untouched. Errors are only logged.
     */
    public static void checkExpiryDate(final Context context) {
        DatabaseReference mFirebaseDatabase =
                FirebaseDatabase.getInstance().getReference();
        mFirebaseDatabase.child("/app_expiry_date").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The Firebase client returns whole numbers as Long, so the remote node must hold
                // an integer for this cast to succeed.
                Long expiryDate = (Long) dataSnapshot.getValue();
                Log.e("AppexpiryDatelocal:", ""+ AppPreferences.getAppExpiryDate());
                if(expiryDate.longValue() != AppPreferences.getAppExpiryDate().longValue()) {
                    AppPreferences.setAppExpiryDate(expiryDate);
                    AppPreferences.setFrozen(false);
                    Log.e("AppexpiryDate:", "In");
                }
                Log.d("AppexpiryDate:", String.valueOf(expiryDate));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Database error:", databaseError.getMessage());

            }
        });
    }

    /**
     * Unlike checkExpiryDate, this registers a persistent listener that is not removed here.
     * onDataChange runs now and again on every later change to the node, and each time it copies a
     * differing version into AppPreferences. Errors are ignored.
     */
    public static void checkForceUpdate(Context context) {
        FirebaseDatabase.getInstance().getReference("config/versions/android_force_updatable_version").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Long version = (Long) dataSnapshot.getValue();
                Log.e("force_update_version:", String.valueOf(version));
                Log.e("VERSION_CODE:", String.valueOf(56));
                Log.e("version_VERSION_CODE:", String.valueOf(AppPreferences.getAppForceUpdateVersion()));
                if(version.longValue() != AppPreferences.getAppForceUpdateVersion().longValue()) {
                    AppPreferences.setAppForceUpdateVersion(version);
                    Log.e("version_VERSION_CODE:", "In");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
