/*
 * Holds one image file path, as read from MediaStore by ImageDataSource.
 */
package com.ralbevex.out.photos.bean;

public class ImageItem {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
