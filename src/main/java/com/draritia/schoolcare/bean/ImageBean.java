/*
 * Holds one gallery image as a link, a title and a file name.
 */
package com.draritia.schoolcare.bean;

import java.io.Serializable;

/**
 * One gallery image.
 */
public class ImageBean implements Serializable {

    private String imagelink;
    private String title;
    private String image_filename;

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }
}
