/*
 * Shows the image of one downloaded question paper in a zoomable view. onCreateView turns the JSON
 * in the fragment arguments into a QuestionPaper, opens the subject and year services, and asks
 * buildImagePath for a relative path built from the subject name, year name and download url. That
 * path is joined to a storage root chosen by API level, turned into a file URI and decoded by
 * loadBitmap at a reduced size. onCreate sets the action bar title and a close icon, and the home
 * item pops this fragment off the back stack.
 */
package com.elnerix.nscexamprep;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.elnerix.nscexamprep.UiUtils.SampleSizeCalculator;
import com.elnerix.nscexamprep.UiUtils.TouchImageView;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.YearService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImagePreviewFragment extends Fragment{

    private TouchImageView imagePreview;
    private String logTag = ImagePreviewFragment.class.getSimpleName();
    private SubjectService subjectService;
    private YearService yearService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_view1, container, false);
        imagePreview = view.findViewById(R.id.image_preview);
        TextView t = view.findViewById(R.id.videotitle);
        imagePreview.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            @Override
            public void onImageTouched() {
                imagePreview.getScrollPosition();
                imagePreview.getZoomedRect();
                imagePreview.getCurrentZoom();
                imagePreview.isZoomed();
            }
        });

        // Both services are opened here, before buildImagePath runs, because it looks up the
        // subject and year names through them.
        subjectService = new SubjectService();
        subjectService.open(getActivity());

        yearService = new YearService();
        yearService.open(getActivity());

        Gson gson = new Gson();
        // Arguments must carry a "question" entry holding QuestionPaper JSON; with no arguments
        // getArguments() returns null and this line throws.
        String questionJson = getArguments().getString("question");
        String questionType = getArguments().getString("content-type");
        QuestionPaper questionPaper = gson.fromJson(questionJson, QuestionPaper.class);
        yearService.getYear(questionPaper.getYearid());


        String imgPath = buildImagePath(questionPaper);
        imgPath.replace(" ", "\\ ");
        File file;
        // From API 29 the file lies under the app's own external files directory, and below that
        // under the shared external storage root, so the same relative path resolves to two
        // different places.
        if(Build.VERSION.SDK_INT >= 29){
            file = new File(getActivity().getExternalFilesDir(null)  + File.separator+imgPath);
        }else{
            file = new File(Environment.getExternalStorageDirectory(), imgPath);
        }

        // A file scheme URI lets loadBitmap open the image through the content resolver, which
        // accepts file URIs as well as content URIs.
        Uri image = Uri.parse("file://"+file.getAbsolutePath());

        imagePreview.postInvalidate();


        imagePreview.setImageBitmap(
                loadBitmap(image)
        );

        Log.e(logTag , "position: "+questionPaper);

        return view;
    }

    /**
     * Decodes in two passes: the first reads only the width and height, and the second decodes
     * pixels at a sample size chosen from them. Returns null when the file can't be opened or
     * isn't a decodable image.
     */
    private Bitmap loadBitmap(Uri url) {
        Bitmap bm = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // First pass reads only the image bounds to pick a sample size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = App.getInstance().getContentResolver().openInputStream(url);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();

            // These targets, together with the bounds read above, go to SampleSizeCalculator,
            // which picks how far to shrink the decode.
            int sampleHeight = 1200;
            int sampleWidth = 700;


            options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, sampleWidth, sampleHeight);
            // Must be cleared, or the second decode would again fill in only the bounds and return
            // no bitmap.
            options.inJustDecodeBounds = false;

            // A fresh stream is opened because the first one was read and closed during the bounds
            // pass.
            InputStream imageStream = App.getInstance().getContentResolver().openInputStream(url);
            bm = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();
            // A file that is not a decodable image gives no bitmap.
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (IOException e) {

        }
        return bm;
    }



    /**
     * This is a relative path such as
     * .NscExamPrep/NSC_Content/<subject>/<year>/<downloadurl>/question.png, joined to a storage
     * root by the caller.
     */
    private String buildImagePath(QuestionPaper questionPaper)
    {
        return ".NscExamPrep/NSC_Content/"+subjectService.getSubject(questionPaper.getSubjectid()).getName()+"/"
                +yearService.getYear(questionPaper.getYearid()).getName()+"/"+questionPaper.getDownloadurl()+
                "/question.png";

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity().getActionBar() != null) {

            getActivity().getActionBar().setTitle("Hi");

            getActivity().getActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                getFragmentManager().popBackStack();
                return true;
            default:
                break;
        }

        // True is returned for every item, so each menu selection counts as handled here.
        return true;

    }
}
