package com.elnerix.nscexamprep.db;

import android.database.sqlite.SQLiteDatabase;

import b.a.a.a.d;
import b.a.a.c_2;

import com.elnerix.nscexamprep.dao.QuestionPaperDao;
import com.elnerix.nscexamprep.dao.SubjectDao;
import com.elnerix.nscexamprep.dao.SubjectTopicDao;
import com.elnerix.nscexamprep.dao.YearDao;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.SubjectTopic;
import com.elnerix.nscexamprep.models.Year;

import java.util.Map;

public class DaoSession extends c_2 {

    private final YearDao yearDao;
    private final SubjectTopicDao subjectTopicDao;
    private final SubjectDao subjectDao;
    private final QuestionPaperDao questionPaperDao;

    /**
     * These configs are static, so every new DaoSession overwrites them. clearIdentityScopes
     * therefore acts on the most recently built session.
     */
    private static b.a.a.b.a_2 yearConfig;
    private static b.a.a.b.a_2 subjectConfig;
    private static b.a.a.b.a_2 subjectTopicConfig;
    private static b.a.a.b.a_2 questionPaperConfig;

    public DaoSession(SQLiteDatabase db, d type, Map<Class<? extends b.a.a.a_2<?, ?>>, b.a.a.b.a_2>
            daoConfigMap) {
        super(db);

        // daoConfigMap needs an entry for each of the four DAO classes. A missing one makes get
        // return null, and construction throws NullPointerException.
        yearConfig = daoConfigMap.get(YearDao.class).a();
        yearConfig.a(type);

        subjectConfig = daoConfigMap.get(SubjectDao.class).a();
        subjectConfig.a(type);

        subjectTopicConfig = daoConfigMap.get(SubjectTopicDao.class).a();
        subjectTopicConfig.a(type);

        questionPaperConfig = daoConfigMap.get(QuestionPaperDao.class).a();
        questionPaperConfig.a(type);

        // The DAOs are built only after all four configs are set, because each DAO takes its
        // config.
        yearDao = new YearDao(yearConfig, this);
        subjectTopicDao = new SubjectTopicDao(subjectTopicConfig, this);
        subjectDao = new SubjectDao(subjectConfig, this);
        questionPaperDao = new QuestionPaperDao(questionPaperConfig, this);

        a(Year.class, yearDao);
        a(Subject.class, subjectDao);
        a(SubjectTopic.class, subjectTopicDao);
        a(QuestionPaper.class, questionPaperDao);
    }

    /**
     * Calling this before any DaoSession is constructed throws NullPointerException, since the
     * static configs are still null.
     */
    public static void clearIdentityScopes(){
        yearConfig.b().a();
        subjectConfig.b().a();
        subjectTopicConfig.b().a();
        questionPaperConfig.b().a();
    }

    public YearDao getYearDao(){
        return yearDao;
    }
    public QuestionPaperDao getQuestionPaperDao(){
        return questionPaperDao;
    }
    public SubjectDao getSubjectDao(){
        return subjectDao;
    }
    public SubjectTopicDao getSubjectTopicDao(){
        return subjectTopicDao;
    }

}
