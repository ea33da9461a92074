/*
 * Serializable holder for a pair of titles, a top one and a bottom one, filled through setters and
 * read back through getters or toString.
 */
package com.brivetor.stv.bean;

import java.io.Serializable;

public class BoxInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String bomTitle;
    private String topTitle;

    public String getBomTitle() {
        return bomTitle;
    }

    public void setBomTitle(String bomTitle) {
        this.bomTitle = bomTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    @Override
    public String toString() {
        // Prints topTitle before bomTitle, the reverse of the field order, and null fields print
        // as the text null.
        return "BoxInfoBean{" +
                "topTitle='" + topTitle + '\'' +
                ", bomTitle='" + bomTitle + '\'' +
                '}';
    }
}
