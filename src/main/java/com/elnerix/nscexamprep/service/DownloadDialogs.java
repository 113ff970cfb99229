/*
 * Shows yes/no dialogs that fetch a content download address from the Firebase Realtime Database
 * and hand it to DownloadFileTask. Both flows follow the same steps: confirm, check the network,
 * show a non-cancellable progress dialog, read one node once, dismiss the progress dialog, then
 * start the task or show the error in a toast. The update flow looks the address up by the old
 * year id under contents/versions. The first-time download looks it up by year name under
 * contents/full_content, and it can show a placeholder message instead. getSubjectLimit returns a
 * server version read from AppPreferences.
 */
package com.elnerix.nscexamprep.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.task.DownloadFileTask;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.Year;

public class DownloadDialogs {
    private static DatabaseReference database;

    // The maths build always takes the maths server version
    public static Long getSubjectLimit(String subject){
        if("maths".equals("maths")) {
            return AppPreferences.getMathsServerVersion();
        } else if (subject.equals("Physics")) {
            return AppPreferences.getPhysicsServerVersion();
        } else {
            return AppPreferences.getChemistryServerVersion();
        }
    }

    /**
     * Offers to update a year that was downloaded before. Example: subject "Physics" and oldYearId
     * 12 read /contents/versions/physics/12. The node's value, converted with String.valueOf,
     * becomes the url passed to DownloadFileTask along with oldYearId.
     */
    public static void showUpdateDialog(final Activity activity, final String subjectName, final Year year, final Long oldYearId){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.download));
        builder.setMessage(year.getName() +" "+ activity.getString(R.string.update_message));
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (UiHelper.isNetworkAvailable(activity)) {
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setMessage(activity.getString(R.string.connecting));
                    // Non-cancellable so the user cannot dismiss it while the read is pending;
                    // only the listener callbacks close it.
                    dialog.setCancelable(false);
                    dialog.show();
                    database = FirebaseDatabase.getInstance().getReference();
                    String contentUrl = "/contents/versions/" + subjectName.toLowerCase() + "/" + String.valueOf(oldYearId);
                    database.child(contentUrl).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String url = String.valueOf(dataSnapshot.getValue());
                            // Dismisses only while the dialog is showing and the activity is not
                            // finishing, since the callback can arrive after the user has left the
                            // screen.
                            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                                dialog.dismiss();
                            }
                            DownloadFileTask fileTask = new DownloadFileTask(activity, url, subjectName, year.getName(), true, true, oldYearId);
                            fileTask.execute();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                                dialog.dismiss();
                            }
                            // Shows the DatabaseError text and starts no download.
                            Toast.makeText(activity, databaseError.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Without a network, nothing is read and the no-internet dialog is shown
                    // instead.
                    UiHelper.showNoInternetDialog(activity);
                }
            }
        });

        // The negative button only closes the dialog; nothing is read or downloaded.
        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Offers a first download of a year. Example: subject "Chemistry" and year name "2018" read
     * /contents/full_content/chemistry/2018. Unlike the update flow, the path uses the year's
     * name, and yearId is only forwarded to DownloadFileTask.
     */
    public static void showDownloadDialog(final Activity activity, final String subjectName, final Year year, final Long yearId){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.download));
        builder.setMessage(year.getName() +" "+ activity.getString(R.string.download_message));
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (UiHelper.isNetworkAvailable(activity)) {
                    final ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setMessage(activity.getString(R.string.connecting));
                    dialog.setCancelable(false);
                    dialog.show();
                    database = FirebaseDatabase.getInstance().getReference();
                    String contentUrl = "/contents/full_content/" + subjectName.toLowerCase() + "/" + year.getName();
                    database.child(contentUrl).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // String.valueOf turns a missing value into the text "null", which is
                            // why the check below also tests getValue() directly.
                            String url = String.valueOf(dataSnapshot.getValue());
                            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                                dialog.dismiss();
                            }
                            // An empty or missing value shows "Coming soon!" instead of starting a
                            // download.
                            if (url.equals("") || dataSnapshot.getValue() == null || url.isEmpty()) {
                                UiHelper.showMessageDialog(activity, "Coming soon!", "Content isn't available...");
                            } else {
                                DownloadFileTask fileTask = new DownloadFileTask(activity, url, subjectName, year.getName(), true, yearId);
                                fileTask.execute();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(activity, databaseError.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    UiHelper.showNoInternetDialog(activity);
                }
            }
        });

        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
