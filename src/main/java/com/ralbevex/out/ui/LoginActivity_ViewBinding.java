/*
 * Connects LoginActivity's annotated fields to views found under a root view and routes clicks to
 * its handler methods; unbind reverses this. The one-argument constructor uses the window's decor
 * view as the root, and the base binding runs first. Click views are kept in fields so unbind can
 * detach their listeners. A binding can be cleared once; a second unbind throws.
 */
package com.ralbevex.out.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity_ViewBinding;
import com.ralbevex.out.widgets.CommRecyclerView;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;

    private View tabJxzClickView;
    private View tabYwcClickView;
    private View codeClickView;
    private View loginClickView;
    private View privacyClickView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view is the window's top view, so every view in the layout can be found from
        // it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);
        this.target = target;
        // Required view
        target.tabAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_jxz, "field 'tabAccountTv'", TextView.class);
        target.tabPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_ywc, "field 'tabPhoneTv'", TextView.class);
        target.tabPwdLine = Utils.findRequiredView(source, R.id.line_jxz, "field 'tabPwdLine'");
        target.tabCodeLine = Utils.findRequiredView(source, R.id.line_ywc, "field 'tabCodeLine'");
        target.accountLayout = Utils.findRequiredView(source, R.id.layout_account, "field 'accountLayout'");
        target.phoneLayout = Utils.findRequiredView(source, R.id.layout_phone, "field 'phoneLayout'");
        target.accountNameEt = Utils.findRequiredViewAsType(source,  R.id.ev_account_name, "field 'accountNameEt'", EditText.class);
        target.accountPwdEt = Utils.findRequiredViewAsType(source,  R.id.ev_account_pwd, "field 'accountPwdEt'", EditText.class);

        target.phoneNameEt = Utils.findRequiredViewAsType(source,  R.id.ev_phone_name, "field 'phoneNameEt'", EditText.class);
        target.phonePwdEt = Utils.findRequiredViewAsType(source,  R.id.ev_phone_pwd, "field 'phonePwdEt'", EditText.class);
        // codeTv is both a bound field and a click target, so it is also kept in codeClickView for
        // unbind.
        target.codeTv = Utils.findRequiredView(source, R.id.tv_code, "field 'codeTv' and method 'onCodeClick'");
        codeClickView = target.codeTv;
        // A debouncing listener keeps rapid repeated taps from each calling onCodeClick.
        codeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCodeClick();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", CommRecyclerView.class);

        // The tab containers are click targets only, not fields; both call onTabClick with the
        // tapped view, which switches on its id.
        tabJxzClickView = Utils.findRequiredView(source, R.id.flayout_jxz, "method 'onTabClick'");
        tabJxzClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
        tabYwcClickView = Utils.findRequiredView(source, R.id.flayout_ywc, "method 'onTabClick'");
        tabYwcClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
        loginClickView = Utils.findRequiredView(source, R.id.tv_login, "method 'onLoginClick'");
        loginClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClick();
            }
        });
        privacyClickView = Utils.findRequiredView(source, R.id.layout_privacy, "method 'onPrivacyClick'");
        privacyClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyClick();
            }
        });
    }

    @Override
    public void unbind() {
        // target is null after the first unbind, so a repeated call fails here before touching any
        // view.
        LoginActivity view = target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
        view.tabAccountTv = null;
        view.tabPhoneTv = null;
        view.tabPwdLine = null;
        view.tabCodeLine = null;
        view.accountLayout = null;
        view.phoneLayout = null;
        view.accountNameEt = null;
        view.accountPwdEt = null;

        view.phoneNameEt = null;
        view.phonePwdEt = null;
        view.codeTv = null;
        view.recyclerView = null;

        // Listeners are removed so the views no longer hold callbacks into this binding and its
        // activity.
        codeClickView.setOnClickListener(null);
        codeClickView = null;
        tabJxzClickView.setOnClickListener(null);
        tabJxzClickView = null;
        tabYwcClickView.setOnClickListener(null);
        tabYwcClickView = null;
        loginClickView.setOnClickListener(null);
        loginClickView = null;
        privacyClickView.setOnClickListener(null);
        privacyClickView = null;
        // The base binding is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
