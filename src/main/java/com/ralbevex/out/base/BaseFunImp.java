/*
 * Declares the two setup hooks that BaseActivity and BaseFragment implement and call, initViews
 * before initData.
 */
package com.ralbevex.out.base;

public interface BaseFunImp {

    void initViews();
    void initData();

}
