/*
 * Start screen whose two image buttons open DashboardHomeActivity for "Physics" with paper "1" or
 * "Chemistry" with paper "2". On API 21 and up, the window slides in from the top and out to the
 * bottom. Before leaving, it drops full screen for a translucent status bar, and onResume adds
 * full screen back. The first tap uploads a device profile through CloudSync while AppPreferences
 * holds no user data. Back needs a second press within two seconds to exit.
 */
package com.elnerix.nscexamprep;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.UserData;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.CloudSync;

public class ScienceHomeActivity extends AppCompatActivity {
    private boolean exitPending = false;
    /**
     * Marks the Lollipop-only transition calls for lint; at run time they are still guarded by the
     * SDK check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= 21) {
            // Content transitions must be requested before setContentView, which is why this block
            // comes first.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide(Gravity.TOP));
            getWindow().setExitTransition(new Slide(Gravity.BOTTOM));
        }
        setContentView(R.layout.activity_science_home);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        ImageButton phyMenuImageButton = findViewById(R.id.phy_menu_image);
        ImageButton chemMenuImageButton = findViewById(R.id.chem_menu_image);

        phyMenuImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubject("Physics","1");
            }
        });
        chemMenuImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubject("Chemistry","2");
            }
        });
    }

    /**
     * Both arguments go through unchanged as extras; for example, the chemistry button sends
     * subject "Chemistry" and paper "2".
     */
    private void openSubject(String subjectName, String paper) {
        if(Build.VERSION.SDK_INT >= 21) {
            // Pairs with onResume: full screen is cleared here on leaving and added again when
            // this screen returns to the front.
            ScienceHomeActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ScienceHomeActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The upload is attempted on each tap while getUserData returns null.
        if(AppPreferences.getUserData() == null)
            sendDeviceData();
        Intent menuIntent = new Intent(ScienceHomeActivity.this,DashboardHomeActivity.class);
        menuIntent.putExtra("subject",subjectName);
        menuIntent.putExtra("paper", paper);
        startActivity(menuIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT >= 21) {
            // Restores the full screen that openSubject cleared; on API 20 and below neither step
            // runs.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void sendDeviceData(){
        // Location is fixed at 0.0 and the version is a string literal; only the Build fields
        // describe the device.
        UserData userData = new UserData();
        userData.setSerial(Build.SERIAL);
        userData.setManufacturer(Build.MANUFACTURER);
        userData.setModal(Build.MODEL);
        userData.setRelease(Build.VERSION.RELEASE);
        userData.setSdk(Build.VERSION.SDK);
        userData.setLatitude(0.0);
        userData.setFcmtoken(AppPreferences.getFcmToken());
        userData.setAppversion("4.2.8");
        userData.setLongitude(0.0);

        // The subject name sent comes from App.getSubjectName(), not from the chosen button.
        CloudSync.insertUserData(userData,App.getSubjectName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Back must be pressed twice within two seconds to exit
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            UiHelper.showSnackbar(getResources().getString(R.string.exit_message), findViewById(android.R.id.content));
            // Created on the main thread, so the reset runs on the thread that reads exitPending
            // in onBackPressed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }

    }
}
