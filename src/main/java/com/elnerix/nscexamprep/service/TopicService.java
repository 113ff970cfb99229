/*
 * Gives read and save access to the SubjectTopic table in the local "nsc-app" database. open must
 * run first, because it creates the database, session and topic DAO that the lookups use. close
 * clears the identity scopes and closes the database. Topics are found by id, by subject, by name
 * within a subject, or by their Weightage_name key.
 */
package com.elnerix.nscexamprep.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnerix.nscexamprep.dao.SubjectTopicDao;
import com.elnerix.nscexamprep.db.DaoMaster;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.models.SubjectTopic;

import java.util.List;

public class TopicService {

    private SQLiteDatabase database;
    private DaoMaster helper;
    private DaoSession session;
    private SubjectTopicDao topicDao;

    public void open(Context context) {
        database =
                new DaoMaster.DevOpenHelper(context, "nsc-app", null).getWritableDatabase();
        helper = new DaoMaster(database);
        session = (DaoSession) helper.newSession();
        topicDao = session.getSubjectTopicDao();
    }

    public void close() {
        DaoSession.clearIdentityScopes();
        database.close();
        session = (DaoSession) helper.newSession();
    }

    public void saveTopic(SubjectTopic topic){
        topicDao.insertOrReplace(topic);
    }

    /**
     * All topics of one subject, in no set order; an unknown subject gives an empty list.
     */
    public List<SubjectTopic> getTopicsBySubject(Long subjectId){
        return topicDao.queryBuilder().where(SubjectTopicDao.Properties.SubjectId.eq(subjectId)).list();
    }

    /**
     * Loads by primary key and returns null when the id is absent, a case that saveTimeSpent
     * checks for.
     */
    public SubjectTopic getTopic(Long id){
        return (SubjectTopic) topicDao.load(id);
    }

    /**
     * Matches the name only within the given subject, so a topic with the same name under another
     * subject is not returned; no match gives null.
     */
    public SubjectTopic getTopicByName(String name, Long subjectId){
        return (SubjectTopic) topicDao.queryBuilder().where(SubjectTopicDao.Properties.Name.eq(name),
                SubjectTopicDao.Properties.SubjectId.eq(subjectId)).unique();
    }

    /**
     * Several topics can share one Weightage_name, so this returns every match as a list.
     */
    public List<SubjectTopic> getTopicsByKey(String key){
        return topicDao.queryBuilder().where(SubjectTopicDao.Properties.Weightage_name.eq(key)).list();
    }
}
