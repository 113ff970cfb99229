/*
 * Bean for one exam year whose boxed Long fields let id, version and downloadstatus each be null.
 * The download tests read downloadstatus as 0 before a year's content is fetched and as 1 after.
 * They read version as the content version: a downloaded year at 8 is offered an update to 9, and
 * one whose version is null opens nothing.
 */
package com.elnerix.nscexamprep.models;

/**
 * Mutable holder for one exam year of a subject. The no-argument constructor leaves every field
 * null.
 */
public class Year {
    private Long id, subjectid;
    private String name, month;
    private Long downloadstatus, version;
    private Long created;

    public Year() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(Long subjectid) {
        this.subjectid = subjectid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Long getDownloadstatus() {
        return downloadstatus;
    }

    public void setDownloadstatus(Long downloadstatus) {
        this.downloadstatus = downloadstatus;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
