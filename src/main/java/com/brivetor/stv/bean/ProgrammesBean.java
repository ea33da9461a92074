/*
 * Describes one guide entry; all its fields are read-only and filled reflectively.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

/**
 * One programme. start and end are epoch times in ms, as text.
 */
public class ProgrammesBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String start;
    private String end;
    private String description;

    public String getTitle() {
        return title;
    }

    /**
     * Parse start and end with Long.parseLong before comparing times. Comparing the strings
     * directly gives wrong answers once their digit counts differ.
     */
    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ProgrammesBean{title='" + title + "', start='" + start + "', end='" + end + "', description='"
                + description + "'}";
    }
}
