/*
 * Mutable display record for a topic holding a title, subtitle, year text, a content-available
 * flag, a difficulty status and time spent.
 */
package com.elnerix.nscexamprep.models;

public class Topic {
    private String title;
    private String subtitle;
    private String year;
    private boolean isContentAvailable;
    private Long timespent;

    /**
     * The constructor assigns difficultystatus even though that field is declared further down,
     * which Java allows because field order does not limit use inside methods. timespent is not
     * set here and stays null.
     */
    public Topic(String title, String subtitle, String year, boolean isContentAvailable,Long difficultystatus) {
        this.title = title;
        this.subtitle = subtitle;
        this.year = year;
        this.isContentAvailable = isContentAvailable;
        this.difficultystatus  = difficultystatus;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * The boolean follows the isX pattern: the field isContentAvailable is read through
     * isContentAvailable() and written through setContentAvailable().
     */
    public boolean isContentAvailable() {
        return isContentAvailable;
    }

    public void setContentAvailable(boolean contentAvailable) {
        isContentAvailable = contentAvailable;
    }

    @Override
    public String toString() {
        // The debug string leaves out difficultystatus and timespent.
        return "Topic{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", year='" + year + '\'' +
                ", isContentAvailable=" + isContentAvailable +
                '}';
    }

    public Long getDifficultystatus() {
        return difficultystatus;
    }

    public void setDifficultystatus(Long difficultystatus) {
        this.difficultystatus = difficultystatus;
    }

    private Long difficultystatus;

    public Long getTimespent() {
        return timespent;
    }

    public void setTimespent(Long timespent) {
        this.timespent = timespent;
    }
}
