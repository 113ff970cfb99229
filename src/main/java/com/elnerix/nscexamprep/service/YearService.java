/*
 * Gives read and write access to the Year table in the local "nsc-app" database. open must run
 * first, because it creates the database, session and year DAO that every other method uses. close
 * clears the identity scopes and closes the database. Years can be fetched by id, by name or id
 * within a subject, or listed per subject. updateYear writes an existing row back.
 */
package com.elnerix.nscexamprep.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnerix.nscexamprep.dao.YearDao;
import com.elnerix.nscexamprep.db.DaoMaster;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.models.Year;

import java.util.List;

public class YearService {

    private SQLiteDatabase database;
    private DaoMaster helper;
    private DaoSession session;
    private YearDao yearDao;

    public void open(Context context) {
        database =
                new DaoMaster.DevOpenHelper(context, "nsc-app", null).getWritableDatabase();
        helper = new DaoMaster(database);
        session = (DaoSession) helper.newSession();
        yearDao = session.getYearDao();
    }

    public void close() {
        DaoSession.clearIdentityScopes();
        database.close();
        session = (DaoSession) helper.newSession();
    }

    public void saveYear(Year year){
        yearDao.insertOrReplace(year);
    }

    /**
     * Loads by primary key and returns null when no year has that id.
     */
    public Year getYear(Long id){
        return (Year) yearDao.load(id);
    }

    /**
     * Matches the name only within the given subject, so equal names under other subjects are not
     * returned.
     */
    public Year getYearByName(String name, Long subjectId){
        return (Year) yearDao.queryBuilder().where(YearDao.Properties.Name.eq(name),
                YearDao.Properties.SubjectId.eq(subjectId)).unique();
    }

    /**
     * Returns the year only if it belongs to subjectId. A year id from another subject yields
     * null.
     */
    public Year getYearByIds(Long yearId, Long subjectId){
        return (Year) yearDao.queryBuilder().where(YearDao.Properties.Id.eq(yearId),
                YearDao.Properties.SubjectId.eq(subjectId)).unique();
    }

    /**
     * Sorted descending by name; for example, names "2019", "2018" and "2017" come back in that
     * order.
     */
    public List<Year> getYearsBySubject(Long subjectId){
        return yearDao.queryBuilder().where(YearDao.Properties.SubjectId.eq(subjectId)).orderDesc(YearDao.Properties.Name).list();
    }

    /**
     * Writes the changed fields to the row with the year's primary key; new years go through
     * saveYear.
     */
    public void updateYear(Year year){
        yearDao.update(year);
    }
}
