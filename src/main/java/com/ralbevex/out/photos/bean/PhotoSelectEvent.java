package com.ralbevex.out.photos.bean;

import java.util.ArrayList;

/**
 * The picked file paths; an ArrayList because the picker returns it as a string array list extra.
 */
public class PhotoSelectEvent {
    public ArrayList<String> selects;

    public PhotoSelectEvent(ArrayList<String> selects) {
        this.selects = selects;
    }
}
