package com.ralbevex.out.photos.bean;

import java.util.List;

public class FolderSelectEvent {
    public List<ImageItem> selects;

    public FolderSelectEvent(List<ImageItem> selects) {
        this.selects = selects;
    }
}
