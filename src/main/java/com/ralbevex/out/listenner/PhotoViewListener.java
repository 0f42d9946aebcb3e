/*
 * Two no-argument callbacks, onClick and onLongClick; an implementer must supply both.
 */
package com.ralbevex.out.listenner;

public interface PhotoViewListener {
    void onClick();

    void onLongClick();
}
