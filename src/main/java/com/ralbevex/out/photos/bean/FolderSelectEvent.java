/*
 * Carries the images list that ImageFolderAdapter posts on a folder tap; the list is shared, not
 * copied.
 */
package com.ralbevex.out.photos.bean;

import java.util.List;

public class FolderSelectEvent {
    public List<ImageItem> images;

    public FolderSelectEvent(List<ImageItem> images) {
        this.images = images;
    }
}
