package com.jd.lib.tryread.model;

public final class PageData {
    private double position;
    private String title;

    public final void setPosition(double position) {
        this.position = position;
    }
    public final double getPosition() {
        // Plain holder for one page's position and title. Neither field is validated, and either
        // may be null or zero.
        return position;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getTitle() {
        return title;
    }
}
