package com.elnerix.nscexamprep;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.YearService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Shared steps of the tests: a clean remote tree, tasks run in turn, the app started as a user starts it. */
final class TestSupport {

    private TestSupport() {
    }

    /** Empties the remote tree and runs each AsyncTask's background work in turn on the test thread. */
    static void reset() {
        FirebaseDatabase.getInstance().getReference().setValue(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the main looper, with its clock, until the posted and delayed work is done. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A first start with storage allowed: content unpacked and imported, home screen shown. */
    static ActivityController<SplashActivity> startApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        DaoSession.clearIdentityScopes();
        return splash;
    }

    /** The app's paper store, opened as its screens open it. */
    static PaperService papers() {
        PaperService papers = new PaperService();
        papers.open(RuntimeEnvironment.getApplication());
        return papers;
    }

    static YearService years() {
        YearService years = new YearService();
        years.open(RuntimeEnvironment.getApplication());
        return years;
    }

    /** The imported Maths subject's id; null while nothing is imported. */
    static Long mathsId() {
        SubjectService subjects = new SubjectService();
        subjects.open(RuntimeEnvironment.getApplication());
        Subject maths = subjects.getSubjectByName("Maths");
        return maths == null ? null : maths.getId();
    }

    /** Overwrites a bundled 2019 question's image with bytes that are no image. */
    static void damageQuestionImage(String paper) throws IOException {
        File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                ".NscExamPrep/NSC_Content/Maths/2019/" + paper + "/question.png");
        Files.write(image.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
    }

    /** Reads one node of the remote tree as the app's code reads it; null when it holds no value. */
    static Object remote(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }
}
