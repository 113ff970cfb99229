/*
 * Full-screen, title-less start screen whose two image buttons open DashboardHomeActivity for
 * subject "Maths", with paper "1" or "2". Before navigating, it uploads a device profile through
 * CloudSync while AppPreferences holds no user data. Back has to be pressed a second time within
 * two seconds to leave.
 */
package com.elnerix.nscexamprep;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

public class MathsHomeActivity extends AppCompatActivity {

    /**
     * True for two seconds after the first back press; the Runnable posted in onBackPressed resets
     * it.
     */
    private boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_maths_home);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // The phy_menu_image button opens paper "1" and the chem_menu_image button opens paper
        // "2", both for Maths.
        ImageButton phyMenuImageButton = findViewById(R.id.phy_menu_image);
        ImageButton chemMenuImageButton = findViewById(R.id.chem_menu_image);

        phyMenuImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubject("1");
            }
        });
        chemMenuImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubject("2");
            }
        });


    }

    private void openSubject(String paper) {
        // On API 21 and up, full screen is dropped and the status bar made translucent before
        // leaving. Nothing in this class adds full screen back on return.
        if(Build.VERSION.SDK_INT >= 21) {
            MathsHomeActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MathsHomeActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The upload is attempted on every tap for as long as getUserData returns null.
        if(AppPreferences.getUserData() == null)
            sendDeviceData();
        Intent menuIntent = new Intent(MathsHomeActivity.this,DashboardHomeActivity.class);
        menuIntent.putExtra("subject","Maths");
        menuIntent.putExtra("paper",paper);
        startActivity(menuIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void sendDeviceData(){
        // Location is fixed at 0.0 and the version is a string literal, so only the Build fields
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

       // The subject name sent comes from App.getSubjectName(), not from the tapped button.
       CloudSync.insertUserData(userData,App.getSubjectName());
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            // The Handler is created on the main thread, so run() resets exitPending on the same
            // thread that reads it.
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
