package com.elnerix.nscexamprep.models;

/**
 * Mutable holder for a subject such as "maths". The no-argument constructor leaves every field
 * null.
 */
public class Subject {
    private Long id;
    private String name;
    private Long created;

    public Subject() {

    }

    /**
     * id is not set here and stays null until the row is stored and read back.
     */
    public Subject(String name, Long created) {
        this.name = name;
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

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
