package com.elnerix.nscexamprep.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnerix.nscexamprep.dao.QuestionPaperDao;
import com.elnerix.nscexamprep.db.DaoMaster;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.models.QuestionPaper;

import java.util.List;

/**
 * Access to QuestionPaper rows in the local "nsc-app" SQLite file. open() must run first; until
 * then paperDao is null and every query throws.
 */
public class PaperService {

    private SQLiteDatabase database;
    private DaoMaster helper;
    private DaoSession session;
    private QuestionPaperDao paperDao;

    /**
     * Each call opens a new writable connection. Every service here uses the same "nsc-app" name,
     * so they all share one file.
     */
    public void open(Context context) {
        database =
                new DaoMaster.DevOpenHelper(context, "nsc-app", null).getWritableDatabase();
        helper = new DaoMaster(database);
        session = (DaoSession) helper.newSession();
        paperDao = session.getQuestionPaperDao();
    }

    /**
     * clearIdentityScopes is static, so it acts beyond this instance's session. The database is
     * closed after this; call open() again before further queries.
     */
    public void close() {
        DaoSession.clearIdentityScopes();
        database.close();
        session = (DaoSession) helper.newSession();
    }

    public void savePaper(QuestionPaper paper){
        paperDao.c(paper);
    }

    public QuestionPaper getPaper(Long id){
        return paperDao.b(id);
    }

    /**
     * All five columns go into the query, so a paper is found only for this exact year, subject,
     * topic, paper and question.
     */
    public QuestionPaper findPaper(Long yearId, Long subjectId, Long topicId, String paper, String question){
        return paperDao.d().a(QuestionPaperDao.Properties.YEAR_ID.a(yearId),
                QuestionPaperDao.Properties.SUBJECT_ID.a(subjectId),
                QuestionPaperDao.Properties.TOPIC_ID.a(topicId),
                QuestionPaperDao.Properties.PAPER.a(paper),
                QuestionPaperDao.Properties.QUESTION.a(question)).c();
    }

    public List<QuestionPaper> findPapers(Long yearId, Long subjectId, String paper, String relevant){
        return paperDao.d().a(QuestionPaperDao.Properties.QUESTION).a(QuestionPaperDao.Properties.YEAR_ID.a(yearId),
                QuestionPaperDao.Properties.SUBJECT_ID.a(subjectId),
                QuestionPaperDao.Properties.PAPER.a(paper),
                QuestionPaperDao.Properties.RELEVANT_STATUS.a(relevant)).b();
    }

    /**
     * Incomplete here means AVAILABLE_STATUS 0 for the given year.
     */
    public List<QuestionPaper> getIncompletePapers(Long yearId){
        return paperDao.d().a(QuestionPaperDao.Properties.QUESTION)
                .a(QuestionPaperDao.Properties.YEAR_ID.a(yearId),
                        QuestionPaperDao.Properties.AVAILABLE_STATUS.a(0)).b();
    }

    public List<QuestionPaper> getPapersByTopic(Long topicId, String paper){
        return paperDao.d().a(QuestionPaperDao.Properties.TOPIC_ID.a(topicId),
                QuestionPaperDao.Properties.PAPER.a(paper)).a(QuestionPaperDao.Properties.ID).a(QuestionPaperDao.Properties.DOWNLOAD_URL).b();
    }

    /**
     * Completed here means DIFFICULTY_STATUS 2.
     */
    public List<QuestionPaper> getCompletedPapers(Long topicId, String paper){
        return paperDao.d().a(QuestionPaperDao.Properties.TOPIC_ID.a(topicId),
                QuestionPaperDao.Properties.PAPER.a(paper),
                QuestionPaperDao.Properties.DIFFICULTY_STATUS.a(2)).b();
    }

    public void updatePaper(QuestionPaper paper){
        paperDao.d(paper);
    }
}
