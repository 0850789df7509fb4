package com.jd.lib.tryread.model;

public final class PageData {
    private double rate;
    private String url;

    public final void setRate(double rate) {
        this.rate = rate;
    }
    public final double getRate() {
        // Plain holder for one page's width-to-height rate and image URL. Neither field is
        // validated: the rate may be zero and the URL empty.
        return rate;
    }
    public final void setUrl(String url) {
        this.url = url;
    }
    public final String getUrl() {
        return url;
    }
}
