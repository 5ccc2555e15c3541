package com.draritia.schoolcare._interface;

/**
 * Implemented by the screen hosting ImagesAdapter: downloads the tapped image.
 */
public interface Downloadcall {

    void dwncall(String image_url, String paths);
}
