package com.draritia.schoolcare.bean;

/**
 * One tile of the child menu: its name, icon resource id and badge count.
 */
public class OtherBean {

    private String name;
    private int image;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
