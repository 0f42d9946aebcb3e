package com.ralbevex.out.ui.listener;

/**
 * SelectDialogListener with a close button as well.
 */
public interface SelectDialogListener2 {
    void leftClick();

    void rightClick();

    void closeClick();
}
