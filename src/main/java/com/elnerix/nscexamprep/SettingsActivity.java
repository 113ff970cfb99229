/*
 * Full-screen settings screen with one switch that shows and stores AppPreferences'
 * hardware-acceleration flag, and a back icon that finishes the activity. The switch is set from
 * the stored value before its listener is attached, so the initial setChecked does not write back.
 * Full screen is reapplied whenever the window regains focus.
 */
package com.elnerix.nscexamprep;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.service.AppPreferences;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Captured in onCreate for the system UI flags used below API 21 in onWindowFocusChanged.
     */
    private View decorView;
    ImageView backIcon;
    SwitchCompat hardwareAcceleratedSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, like the full-screen flag that follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        decorView = getWindow().getDecorView();
        setContentView(R.layout.activity_settings);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        backIcon = findViewById(R.id.backIcon);
        hardwareAcceleratedSwitch = findViewById(R.id.hardwareAcceleratedSwitch);

        if(AppPreferences.isHardwareAccelerationEnabled()){
            hardwareAcceleratedSwitch.setChecked(true);
        }else{
            hardwareAcceleratedSwitch.setChecked(false);
        }

        hardwareAcceleratedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches store isChecked, so after any toggle the stored flag equals the
                // switch state.
                if(isChecked) {
                    AppPreferences.setHardwareAccelerationEnabled(isChecked);
                }else{
                    AppPreferences.setHardwareAccelerationEnabled(isChecked);
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               SettingsActivity.this.finish();
            }
        });
    }
    // Set Full Screen mode
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs only on gaining focus, such as after a dialog closes or on returning from
        // another app. API 21 and up re-add the window flag; older devices use immersive-sticky
        // flags that hide both bars.
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }
}
