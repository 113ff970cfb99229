/*
 * Lets the user draw over a screenshot and then save or share the result. The screenshot arrives
 * as bytes in the fragment arguments and is decoded into the background of a DrawingView. A color
 * palette and buttons for pen, eraser, clear, save and share drive that view. selectedColor is
 * shared between onColorSelected and setPenMode, so a picked color comes back after the eraser has
 * been used. Save and share both capture drawingView through UiHelper, and sharing also writes a
 * JPEG to external storage and offers it through a chooser.
 */
package com.elnerix.nscexamprep;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elnerix.nscexamprep.UiUtils.DrawingView;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.maths.R;
import com.thebluealliance.spectrum.SpectrumPalette;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ScreenShotFragment extends Fragment
        implements View.OnClickListener,
        SpectrumPalette.OnColorSelectedListener {

    private ImageButton eraserButton,highlightButton;
    private float smallBrushSize, mediumBrushSize, largeBrushSize;
    private DrawingView drawingView;
    private Bitmap screenshot;
    /**
     * Stays empty until the palette reports a pick, then holds "#" followed by the hex digits of
     * that color.
     */
    private String selectedColor="";
    private  SpectrumPalette colorPalette;
    private View decorView;

    /**
     * Created in onCreate and used only by shareScreenshot to count shares.
     */
    private com.facebook.appevents.AppEventsLogger analytics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps fields such as screenshot and selectedColor when the activity
        // is recreated.
        setRetainInstance(true);

        analytics = com.facebook.appevents.AppEventsLogger.newLogger(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        decorView = getActivity().getWindow().getDecorView();

        View view = inflater.inflate(R.layout.screen_shot_fragment_layout, container, false);


        if (getArguments() != null) {
            byte[] bytes = getArguments().getByteArray("shareImageAsByteArray");
            // A missing array gets a length of zero. When there are no arguments at all,
            // screenshot keeps whatever value it already holds.
            int byteCount = bytes != null ? bytes.length : 0;
            screenshot = BitmapFactory.decodeByteArray(bytes, 0, byteCount);

        }


        colorPalette = view.findViewById(R.id.spalette);

        int[] themes = getResources().getIntArray(R.array.demo_colors);

        colorPalette.setColors(themes);

        // The palette starts on the same orange that the pen gets below and that setPenMode falls
        // back to, so the highlighted swatch matches the pen.
        colorPalette.setSelectedColor(getResources().getColor(R.color.elnerix_orange));


        colorPalette.setOnColorSelectedListener(this);


        drawingView = view.findViewById(R.id.drawing);

        eraserButton = view.findViewById(R.id.eraser);
        highlightButton = view.findViewById(R.id.highlight);
        ImageButton clearBtn = view.findViewById(R.id.ic_clear);
        ImageButton saveBtn = view.findViewById(R.id.save_screenshot);
        ImageButton shareBtn = view.findViewById(R.id.share_screenshot);

        // Integer resources widened to float: the medium size is the pen width and the large size
        // is the eraser width.
        smallBrushSize = getResources().getInteger(R.integer.small_size);
        mediumBrushSize = getResources().getInteger(R.integer.medium_size);
        largeBrushSize = getResources().getInteger(R.integer.large_size);

        eraserButton.setOnClickListener(this);
        highlightButton.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            // setBackground exists from API 16; older versions take the deprecated
            // setBackgroundDrawable, whose BitmapDrawable has no Resources for density.
            drawingView.setBackground(new BitmapDrawable(getActivity().getResources(), screenshot));
        }else{
            drawingView.setBackgroundDrawable(new BitmapDrawable(screenshot));
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        drawingView.setColor(resourceToHexColor(R.color.elnerix_orange));

        // Starting in pen mode also sets the initial button tints.
        setPenMode();

        return view;

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The fragment's root view is kept, its children are dropped, and a freshly inflated
        // layout is added inside it. Re-running onCreateView re-reads the arguments and resets pen
        // mode, while selectedColor survives and restores the pen color.
        ViewGroup vg = (ViewGroup)getView();
        vg.removeAllViewsInLayout();
        View newView = onCreateView(getActivity().getLayoutInflater(),vg,null);
        vg.addView(newView);
    }

    private String resourceToHexColor(int resourceId){
        // ContextCompat.getColor returns an ARGB int, so opaque 0xFFFF8800 becomes "#ffff8800",
        // with the alpha digits first.
        String hexFormat = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(),resourceId));
        return hexFormat;
    }

    private void setPenMode()
    {
        // The active mode's button is tinted with the accent color and the other with black;
        // setEraserMode does the reverse.
        eraserButton.setColorFilter(App.getInstance().getResources().getColor(R.color.black));
        highlightButton.setColorFilter(App.getInstance().getResources().getColor(R.color.colorAccent));

        drawingView.setErase(false);
        drawingView.setBrushSize(mediumBrushSize);
        drawingView.setLastBrushSize(mediumBrushSize);

        // An empty string means no palette color has been picked yet; the pen then takes the
        // orange that the palette shows selected.
        if(!selectedColor.equals(""))
        {
            // For example, after the user picks 0xFF2196F3, this sets "#ff2196f3" again when
            // returning from the eraser.
            drawingView.setColor(selectedColor);
        }
        else
        {
            drawingView.setColor(resourceToHexColor(R.color.elnerix_orange));
        }
    }


    private void setEraserMode()
    {
        colorPalette.clearFocus();
        highlightButton.setColorFilter(App.getInstance().getResources().getColor(R.color.black));
        eraserButton.setColorFilter(App.getInstance().getResources().getColor(R.color.colorAccent));
        drawingView.setErase(true);
        // The eraser uses the large width, and setPenMode puts the medium width back.
        drawingView.setBrushSize(largeBrushSize);

    }


    @Override
    public void onColorSelected(@ColorInt int color) {

        // Stored so that setPenMode can reapply it after an eraser session.
        selectedColor ="#" + Integer.toHexString(color);
        drawingView.setColor("#" + Integer.toHexString(color));
    }

    @Override
    public void onClick(View view) {

        // Each button has its own id, so at most one of these branches runs per click.
        if(view.getId() == R.id.share_screenshot)
        {
            shareScreenshot();
        }

        if(view.getId() == R.id.save_screenshot)
        {
            saveScreenshot();
        }



        if(view.getId() == R.id.eraser)
        {

            setEraserMode();

        }
        else if(view.getId() == R.id.highlight)
        {

            setPenMode();

        }

        else if(view.getId() == R.id.ic_clear)
        {
            clearDrawing();

        }

    }


    private void clearDrawing()
    {
        drawingView.clearCanvas();
    }


    private void saveScreenshot()
    {
        Bitmap bitmap  = UiHelper.screenShot(drawingView);
        // The current time in milliseconds keeps each saved name distinct.
        UiHelper.saveScreenshot(getActivity(), bitmap ,"screenshot-"+System.currentTimeMillis());
        Toast toast = Toast.makeText(getActivity(), "Screenshot saved", Toast.LENGTH_SHORT);
        toast.show();
    }





    private void shareScreenshot()
    {

        analytics.logEvent("sharescount");


       ByteArrayOutputStream bos = new ByteArrayOutputStream();
       Bitmap bitmap = UiHelper.screenShot(drawingView);
       // Quality 40 keeps the shared file small; these bytes, not the raw bitmap, are what the
       // file gets.
       bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bb = bos.toByteArray();

         File sharedFilePath;
         File path = getActivity().getFilesDir();
         // The millisecond timestamp makes the name distinct from earlier shares, so the exists
         // check below normally passes.
         String filename = "share-"+System.currentTimeMillis();
         if(Build.VERSION.SDK_INT >= 29){
            sharedFilePath = new File(getActivity().getExternalFilesDir(null) + File.separator+"NscExamPrep/share/" + filename + ".jpg");
        }else{
            sharedFilePath = new File(Environment.getExternalStorageDirectory(), "NscExamPrep/share/" + filename + ".jpg");
        }

        FileOutputStream fos;
        try {
            // On first creation the parent folders are made and the bitmap is also inserted into
            // the device's image store under the same name.
            if (!sharedFilePath.exists()) {
                sharedFilePath.getParentFile().mkdirs();
                sharedFilePath.createNewFile();
                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap ,filename + ".jpg", null);
            }

            fos = new FileOutputStream(sharedFilePath);
            fos.write(bb);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent sendIntent = new Intent(  );
        sendIntent.setAction( Intent.ACTION_SEND );

        Uri shareUri = null;
        // From API 24 a file URI in an intent is rejected, so a FileProvider content URI is used.
        // Its authority is the package name plus ".provider", which must match a declared
        // provider.
        if (Build.VERSION.SDK_INT >= 24) {
            shareUri = FileProvider.getUriForFile(getActivity(),App.getInstance().getApplicationContext().getPackageName() + ".provider" , sharedFilePath);
        }else{
            shareUri = Uri.fromFile(sharedFilePath);
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        sendIntent.setType("image/jpg");


        if ("maths".equals("maths")) {
            // The text extra pairs the app link with the share message, sent along with the image.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.maths_app_link) + "\n" + getString(R.string.share_message));
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.science_app_link) + "\n" + getString(R.string.share_message));
        }

        // The chooser lets the user pick any app that accepts ACTION_SEND with an image type.
        Intent shareIntent = Intent.createChooser(sendIntent, "Share File");
        startActivity( shareIntent );

    }









}
