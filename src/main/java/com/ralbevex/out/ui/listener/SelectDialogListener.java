/*
 * Callback pair for a two-button dialog: left and right presses.
 */
package com.ralbevex.out.ui.listener;

public interface SelectDialogListener {
    void leftClick();

    void rightClick();
}
