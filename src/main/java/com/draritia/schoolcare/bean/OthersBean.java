package com.draritia.schoolcare.bean;

/**
 * One tile with a title, an icon resource id and a background resource id.
 */
public class OthersBean {

    private String title;
    private int image;
    private int bgColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
