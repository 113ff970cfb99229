/*
 * Gives read and save access to the Subject table in the local "nsc-app" database. open builds the
 * database, DAO master, session and subject DAO that every other method uses, and close clears the
 * identity scopes and closes the database.
 */
package com.elnerix.nscexamprep.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnerix.nscexamprep.dao.SubjectDao;
import com.elnerix.nscexamprep.db.DaoMaster;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.models.Subject;

public class SubjectService {

    private SQLiteDatabase database;
    private DaoMaster helper;
    private DaoSession session;
    private SubjectDao subjectDao;

    public void open(Context context) {
        database =
                new DaoMaster.DevOpenHelper(context, "nsc-app", null).getWritableDatabase();
        helper = new DaoMaster(database);
        session = (DaoSession) helper.newSession();
        subjectDao = session.getSubjectDao();
    }

    public void close() {
        DaoSession.clearIdentityScopes();
        database.close();
        session = (DaoSession) helper.newSession();
    }

    /**
     * Replaces any subject row that has the same primary key.
     */
    public void saveSubject(Subject subject){
        subjectDao.insertOrReplace(subject);
    }

    public Subject getSubject(Long id){
        return (Subject) subjectDao.load(id);
    }

    /**
     * Exact name match. Returns null when no subject has that name, and throws if two subjects
     * share it.
     */
    public Subject getSubjectByName(String name){
        return (Subject) subjectDao.queryBuilder().where(SubjectDao.Properties.Name.eq(name)).unique();
    }
}
