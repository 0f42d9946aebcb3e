/*
 * Loading-indicator contract that presenters call on their view, with an optional cancelable flag.
 */
package com.ralbevex.out.base;

public interface BaseView {

    /**
     * 显示加载 dialog
     */
    public void showLoading(String message);
    public void showLoading(String message,boolean cancelable);
    public void hideLoading();

}
