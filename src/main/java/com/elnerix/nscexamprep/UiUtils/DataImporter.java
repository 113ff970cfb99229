package com.elnerix.nscexamprep.UiUtils;

import android.content.Context;

import com.elnerix.nscexamprep.models.QuestionPaper;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.SubjectTopic;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.AppPreferences;
import com.elnerix.nscexamprep.service.PaperService;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.TopicService;
import com.elnerix.nscexamprep.service.YearService;

import java.io.IOException;

/**
 * Loads CSV rows into the database. Each row needs at least 12 columns: 0 subject, 1 topic or "-",
 * 2 year name, 3 month, 4 paper, 5 question, 6 parts, 7 download/available status, 8 info status,
 * 9 info message, 10 extra topic field, 11 relevant status.
 */
public class DataImporter {

    private static YearService yearService ; //Service to handle year data
    private static SubjectService subjectService; //Service to handle subject data
    private static TopicService topicService; //Service to handle the topics data.
    private static PaperService paperService;

    /**
     * Import the data from the CSV file and persist it into the database
     * @param mContext
     *          The current context
     * @param csvReader
     *          The reader to convert CSV to actual data values
     */
    public static void importData(Context mContext, com.opencsv.CSVReader csvReader, boolean updateImportedData) throws IOException {
        //Initialize the data services.
        subjectService = new SubjectService();
        subjectService.open(mContext);

        yearService = new YearService();
        yearService.open(mContext);

        topicService = new TopicService();
        topicService.open(mContext);

        paperService = new PaperService();
        paperService.open(mContext);

        String[] nextLine;

        //loop over the file row by row.
        while ((nextLine = csvReader.readNext()) != null) {
            //Check if a subject record exists for the subject in the row.
            Subject rowSubject = subjectService.getSubjectByName(nextLine[0]);

            //Create a subject if it does not exist already.
            if (rowSubject == null ) {
                // The subject is saved with only its name and creation time, then read back below
                // so rowSubject carries its stored id.
                subjectService.saveSubject(new Subject(nextLine[0], System.currentTimeMillis() ));
            }

            //Create a subject to be used in the rest of the operation
            rowSubject = subjectService.getSubjectByName(nextLine[0]);

            //Create a year entry if it does not exist for the current row.
            if ( rowSubject != null && yearService.getYearByName(nextLine[2], rowSubject.getId()) == null ){
                // A year is unique by name within a subject. Month and download status come from
                // the first row seen for that year, and later rows never update them.
                Year year = new Year();
                year.setSubjectid(rowSubject.getId());
                year.setName(nextLine[2]);
                year.setMonth(nextLine[3]);
                year.setDownloadstatus(Long.valueOf(nextLine[7]));
                year.setVersion(AppPreferences.getAppContentVersion());
                year.setCreated(System.currentTimeMillis());
                yearService.saveYear(year);
            }

            //Create an object of the latest row for which the year was updated or created.
            Year year = yearService.getYearByName(nextLine[2], rowSubject.getId());

            //Rows with a topic are treated as normal topics,
            //rows without one ("-") are considered topic-less.
            if ( !nextLine[1].equals("-")) {

                //Create a topic if it does not already exist.
                if (topicService.getTopicByName(nextLine[1], rowSubject.getId()) == null) {
                    // A topic is unique by name within a subject, and column 10 is stored only
                    // when the topic is first created.
                    topicService.saveTopic(new SubjectTopic(rowSubject.getId(), nextLine[1],nextLine[10], System.currentTimeMillis()));
                }

                //Create an object to handle the rest of the operations
                SubjectTopic topic =  topicService.getTopicByName(nextLine[1], rowSubject.getId());

                //Check is a paper exists for the current row contents we are looking for.
                QuestionPaper paper = paperService.findPaper(year.getId(), rowSubject.getId(), topic.getId(), nextLine[4], nextLine[5]);

                // A paper is identified by year, subject, topic, paper (column 4) and question
                // (column 5). An existing match is left untouched, so changed CSV values for it
                // are not applied.
                if (paper == null) {
                    paper = new QuestionPaper();
                    paper.setYearid(year.getId());
                    paper.setSubjectid(rowSubject.getId());
                    paper.setTopicid(topic.getId());
                    paper.setPaper(nextLine[4]);
                    // Columns 5, 6, 7, 8 and 11 must be whole numbers. Otherwise Long.valueOf
                    // throws NumberFormatException, which ends the import, and rows already
                    // processed stay saved.
                    paper.setQuestion(Long.valueOf(nextLine[5]));
                    paper.setParts(Long.valueOf(nextLine[6]));
                    // Progress, difficulty and completion always start at zero for a new paper.
                    paper.setProgress(0L);
                    paper.setDownloadurl(buildDownloadUrl(nextLine));
                    paper.setDifficultystatus(0L);
                    paper.setCompleted_status(0L);
                    paper.setAvailablestatus(Long.valueOf(nextLine[7]));
                    paper.setVersion(AppPreferences.getAppContentVersion());
                    paper.setCreated(System.currentTimeMillis());

                    paper.setInfostatus(Long.valueOf(nextLine[8]));

                    // The Long is unboxed, so this is a numeric compare. Only info status 1 keeps
                    // the message from column 9, and any other value stores "-".
                    if(Long.valueOf(nextLine[8]) == 1){
                        paper.setInfomessage(nextLine[9]);
                     }else{
                        paper.setInfomessage("-");
                    }
                    paper.setRelevantstatus(Long.valueOf(nextLine[11]));

                    paperService.savePaper(paper);
                }
            }else{
                //Check is a paper exists for the current row contents we are looking for.
                QuestionPaper topicless = paperService.findPaper(year.getId(), rowSubject.getId(), Long.valueOf(0), nextLine[4], nextLine[5]);

                if ( topicless == null) {
                    topicless = new QuestionPaper();
                    topicless.setYearid(year.getId());
                    topicless.setSubjectid(rowSubject.getId());
                    topicless.setPaper(nextLine[4]);
                    topicless.setQuestion(Long.valueOf(nextLine[5]));
                    topicless.setParts(Long.valueOf(nextLine[6]));
                    topicless.setProgress(0L);
                    topicless.setDownloadurl(buildDownloadUrl(nextLine));
                    topicless.setDifficultystatus(0L);
                    topicless.setCompleted_status(0L);
                    topicless.setAvailablestatus(Long.valueOf(nextLine[7]));
                    topicless.setVersion(AppPreferences.getAppContentVersion());
                    topicless.setCreated(System.currentTimeMillis());

                    topicless.setInfostatus(Long.valueOf(nextLine[8]));

                    if(Long.valueOf(nextLine[8]) == 1){
                        topicless.setInfomessage(nextLine[9]);
                     }else{
                        topicless.setInfomessage("-");
                     }

                    topicless.setRelevantstatus(Long.valueOf(nextLine[11]));

                    paperService.savePaper(topicless);
                }
            }
        }

    }

    /**
     * Build the download url to be used by the download service
     * @param row
     *          Current row array
     * @return
     *          Download url to be used.
     */
    private static String buildDownloadUrl(String[] row) {
        // Subject matching is exact and case-sensitive, and any other subject yields "". For
        // example, Maths, year "2015", paper "1", question "3" gives "maths2015_P1_Q3", while
        // Physics with the same values gives "physics2015_Q3".
        String url = "";
        switch (row[0]) {
            case "Maths":
                url = "maths" + row[2] + "_" + "P" + row[4] + "_" + "Q" + row[5];
                break;
            case "Physics":
                url = "physics" + row[2] + "_" + "Q" + row[5];
                break;
            case "Chemistry":
                url = "chemistry" + row[2] + "_" + "Q" + row[5];
        }

        return url;
    }

}
