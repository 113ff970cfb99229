/*
 * Plain mutable record for one question paper: identifiers, the text fields paper, downloadurl,
 * infomessage and yearValue, and a set of numeric counters and status codes, each read and written
 * through its own getter and setter. No method checks or derives anything, so each field holds
 * exactly what a caller last set, and a field never set stays null.
 */
package com.elnerix.nscexamprep.models;

public class QuestionPaper {
    /**
     * Identifier fields are boxed Long, so null means a value not yet set; unboxing one into a
     * long before it is set throws NullPointerException.
     */
    private Long id, yearid, subjectid, topicid,question;
    /**
     * paper is held as text, unlike the numeric ids beside it.
     */
    private String paper;
    private String downloadurl;
    /**
     * progress is stored exactly as given; nothing here relates it to parts or limits its range.
     */
    private Long progress,parts;
    /**
     * Status and timing values are also boxed Long with no range check, so the setters accept any
     * value, including null.
     */
    private Long difficultystatus, completed_status,availablestatus,timespent;
    private Long infostatus, version,created,relevantstatus;
    /**
     * yearValue is text kept alongside the numeric yearid; neither is filled from the other.
     */
    private String infomessage,yearValue;

    public String getYearValue() {
        return yearValue;
    }

    public void setYearValue(String yearValue) {
        this.yearValue = yearValue;
    }

    public Long getRelevantstatus() {
        return relevantstatus;
    }

    public void setRelevantstatus(Long relevantstatus) {
        this.relevantstatus = relevantstatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getYearid() {
        return yearid;
    }

    public void setYearid(Long yearid) {
        this.yearid = yearid;
    }

    public Long getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(Long subjectid) {
        this.subjectid = subjectid;
    }

    public Long getTopicid() {
        return topicid;
    }

    public void setTopicid(Long topicid) {
        this.topicid = topicid;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public Long getQuestion() {
        return question;
    }

    public void setQuestion(Long question) {
        this.question = question;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public Long getProgress() {
        return progress;
    }

    public void setProgress(Long progress) {
        this.progress = progress;
    }

    public Long getParts() {
        return parts;
    }

    public void setParts(Long parts) {
        this.parts = parts;
    }

    public Long getDifficultystatus() {
        return difficultystatus;
    }

    public void setDifficultystatus(Long difficultystatus) {
        this.difficultystatus = difficultystatus;
    }

    public Long getCompleted_status() {
        return completed_status;
    }

    public void setCompleted_status(Long completed_status) {
        this.completed_status = completed_status;
    }

    public Long getInfostatus() {
        return infostatus;
    }

    public void setInfostatus(Long infostatus) {
        this.infostatus = infostatus;
    }

    public String getInfomessage() {
        return infomessage;
    }

    public void setInfomessage(String infomessage) {
        this.infomessage = infomessage;
    }

    public Long getAvailablestatus() {
        return availablestatus;
    }

    public void setAvailablestatus(Long availablestatus) {
        this.availablestatus = availablestatus;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Long getTimespent() {
        return timespent;
    }

    public void setTimespent(Long timespent) {
        this.timespent = timespent;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // Builds a debug string field by field: paper and downloadurl are wrapped in single quotes
        // but infomessage is not, and relevantstatus and yearValue are left out, so two objects
        // that differ only in those print the same. Null fields print as null.
        return "QuestionPaper{" +
                "id=" + id +
                ", yearid=" + yearid +
                ", subjectid=" + subjectid +
                ", topicid=" + topicid +
                ", paper='" + paper + '\'' +
                ", question=" + question +
                ", downloadurl='" + downloadurl + '\'' +
                ", progress=" + progress +
                ", parts=" + parts +
                ", difficultystatus=" + difficultystatus +
                ", completed_status=" + completed_status +
                ", infostatus=" + infostatus +
                ", infomessage=" + infomessage +
                ", availablestatus=" + availablestatus +
                ", version=" + version +
                ", timespent=" + timespent +
                ", created=" + created +
                '}';
    }
}
