package com.ralbevex.out.photos.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Images of one directory (path), newest first; the first is the cover.
 */
public class ImageFolder {
    public String name;
    public String path;
    public List<ImageItem> images = new ArrayList<>();

    public ImageFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
