/*
 * Mutable record for a topic within a subject, holding ids, a name, a weightage name, a year id,
 * time spent and a creation value, with getters, setters and a debug string.
 */
package com.elnerix.nscexamprep.models;

public class SubjectTopic {
    private Long id, subjectid;
    private String name,weightage_name;
    private Long timespent;
    private Long yearid;
    private Long created;

    /**
     * The no-argument constructor leaves every field null, for callers that fill the record
     * through setters.
     */
    public SubjectTopic() {

    }

    /**
     * Sets only subjectid, name, weightage_name and created; id, yearid and timespent stay null
     * until they are set.
     */
    public SubjectTopic(Long subjectid, String name, String weightage_name, Long created) {

        this.subjectid = subjectid;
        this.name = name;
        this.weightage_name = weightage_name;
        this.created = created;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // The debug string leaves out weightage_name and timespent.
        return "SubjectTopic{" +
                "id=" + id +
                ", yearid=" + yearid +
                ", subjectid=" + subjectid +
                ", name='" + name + '\'' +
                ", created=" + created +
                '}';
    }

    public String getWeightage_name() {
        return weightage_name;
    }

    public void setWeightage_name(String weightage_name) {
        this.weightage_name = weightage_name;
    }

    /**
     * timespent is a boxed Long and reads null until setTimespent is called.
     */
    public Long getTimespent() {
        return timespent;
    }

    public void setTimespent(Long timespent) {
        this.timespent = timespent;
    }
}
