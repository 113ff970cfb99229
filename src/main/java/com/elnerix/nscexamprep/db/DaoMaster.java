/*
 * Sets up the greenDAO database layer for four entity tables. Static helpers create or drop those
 * tables, and OpenHelper ties schema version 1008 to SQLiteOpenHelper. The DaoMaster instance
 * registers the four DAO classes so that newSession can build DaoSession objects from their
 * configs. A new database gets all four tables in onCreate. An older version instead triggers
 * DevOpenHelper.onUpgrade, which unpacks bundled content and clears the update flag in
 * preferences.
 */
package com.elnerix.nscexamprep.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import com.elnerix.nscexamprep.App;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.dao.QuestionPaperDao;
import com.elnerix.nscexamprep.dao.SubjectDao;
import com.elnerix.nscexamprep.dao.SubjectTopicDao;
import com.elnerix.nscexamprep.dao.YearDao;
import com.elnerix.nscexamprep.service.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DaoMaster extends AbstractDaoMaster {
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        Log.e("create all tables","...");
        SubjectTopicDao.createTable(db, ifNotExists);
        SubjectDao.createTable(db, ifNotExists);
        QuestionPaperDao.createTable(db, ifNotExists);
        YearDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SubjectDao.dropTable(db, ifExists);
        QuestionPaperDao.dropTable(db, ifExists);
        SubjectTopicDao.dropTable(db, ifExists);
        YearDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Version 1008 must match the number given to AbstractDaoMaster in the DaoMaster
            // constructor. Raising it makes SQLiteOpenHelper call onUpgrade on existing databases.
            super(context, name, factory, 1008);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /** On upgrade, re-extracts the bundled content archive to external storage instead of migrating tables. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.e("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            try {
                InputStream ins = App.getInstance().getResources().getAssets().open("NSC_Content.zip");

                // Both branches target the same hidden .NscExamPrep folder under external storage;
                // only the way the path is built differs by API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    UiHelper.unzip(ins, new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                            ".NscExamPrep/"));
                }else {
                    UiHelper.unzip(ins,
                            new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    File.separator + ".NscExamPrep/" + File.separator));
                }
                // Reached only when unzip returns without throwing, so a failed extraction leaves
                // the update flag unchanged.
                AppPreferences.setUpdateDb(false);
            } catch (IOException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // DaoSession clones the config of each of these four classes from daoConfigMap, so every
        // DAO it builds must be registered here.
        super(db, 1008);
        registerDaoClass((Class) YearDao.class);
        registerDaoClass((Class) SubjectTopicDao.class);
        registerDaoClass((Class) SubjectDao.class);
        registerDaoClass((Class) QuestionPaperDao.class);
    }

    public AbstractDaoSession newSession() {
        // A session identity scope caches loaded entities, so repeated loads of the same key
        // within the session return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    protected void finalize() throws Throwable {
        db.close();
        super.finalize();
    }

}
