/*
 * Groups one DAO per entity over a shared database. For each entity, the constructor clones the
 * registered config, gives it an identity scope of the requested type, builds the DAO on it, and
 * registers the DAO against its entity class. The four configs are held in static fields, so
 * clearIdentityScopes acts on whichever session was constructed last. It needs at least one
 * session to have been constructed before it is called.
 */
package com.elnerix.nscexamprep.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.elnerix.nscexamprep.dao.QuestionPaperDao;
import com.elnerix.nscexamprep.dao.SubjectDao;
import com.elnerix.nscexamprep.dao.SubjectTopicDao;
import com.elnerix.nscexamprep.dao.YearDao;
import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.SubjectTopic;
import com.elnerix.nscexamprep.models.Year;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final YearDao yearDao;
    private final SubjectTopicDao subjectTopicDao;
    private final SubjectDao subjectDao;
    private final QuestionPaperDao questionPaperDao;

    private static DaoConfig yearConfig;
    private static DaoConfig subjectConfig;
    private static DaoConfig subjectTopicConfig;
    private static DaoConfig questionPaperConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope initialised on the next line private to this session
        // instead of shared through the master's config map.
        yearConfig = daoConfigMap.get(YearDao.class).clone();
        yearConfig.initIdentityScope(type);

        subjectConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectConfig.initIdentityScope(type);

        subjectTopicConfig = daoConfigMap.get(SubjectTopicDao.class).clone();
        subjectTopicConfig.initIdentityScope(type);

        questionPaperConfig = daoConfigMap.get(QuestionPaperDao.class).clone();
        questionPaperConfig.initIdentityScope(type);

        // Each DAO is built only after its config has a scope, so the DAO caches its entities in
        // that scope.
        yearDao = new YearDao(yearConfig, this);
        subjectTopicDao = new SubjectTopicDao(subjectTopicConfig, this);
        subjectDao = new SubjectDao(subjectConfig, this);
        questionPaperDao = new QuestionPaperDao(questionPaperConfig, this);

        // Mapping the entity class to its DAO lets the session's generic entity calls, such as
        // insert or delete, find the matching DAO.
        registerDao(Year.class, yearDao);
        registerDao(Subject.class, subjectDao);
        registerDao(SubjectTopic.class, subjectTopicDao);
        registerDao(QuestionPaper.class, questionPaperDao);
    }

    /**
     * Empties each cached entity map, so later loads read rows from the database instead of
     * returning objects loaded earlier.
     */
    public static void clearIdentityScopes(){
        yearConfig.getIdentityScope().clear();
        subjectConfig.getIdentityScope().clear();
        subjectTopicConfig.getIdentityScope().clear();
        questionPaperConfig.getIdentityScope().clear();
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
