package com.jingdong.app.util.image;

/**
 * Stand-in for the maker's image options (not served anywhere): the image shown when a load fails.
 */
public final class JDDisplayImageOptions {
    private int imageOnFail;

    public static JDDisplayImageOptions createSimple() {
        return new JDDisplayImageOptions();
    }

    public final JDDisplayImageOptions showImageOnFail(final int imageOnFail) {
        this.imageOnFail = imageOnFail;
        return this;
    }

    public final int getImageOnFail() {
        return imageOnFail;
    }
}
