/*
 * Binds ChatInputFragment's views and click handlers to a layout's view tree, and releases them
 * again. The constructor looks up each required view and stores the send button, the input field
 * and the expand panel in the fragment. It attaches debounced click listeners that call
 * onSendClick, onExpandClick, onPhotoClick and onCameraClick. The four clickable views are also
 * kept in fields, so unbind can detach their listeners and drop every reference.
 */
package com.ralbevex.out.ui.mtim;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbevex.out.R;

public class ChatInputFragment_ViewBinding implements Unbinder
{
    private ChatInputFragment target;

    private View view7f090354;
    private View view7f090121;
    private View view7f0902f6;
    private View view7f0902f5;

    @UiThread
    public ChatInputFragment_ViewBinding(final ChatInputFragment target, View source)
    {
        this.target = target;

        View view;
        // tv_send is both a field and a click target, so one lookup serves both; findRequiredView
        // throws if the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'sendTv' and method 'onSendClick'");
        target.sendTv = Utils.castView(view, R.id.tv_send, "field 'sendTv'", TextView.class);
        view7f090354 = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap on send does not send twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onSendClick();
            }
        });
        target.inputEt = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'inputEt'", EditText.class);
        target.expandLayout = Utils.findRequiredView(source, R.id.layout_expand, "field 'expandLayout'");
        view = Utils.findRequiredView(source, R.id.img_expand, "method 'onExpandClick'");
        view7f090121 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onExpandClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_picture, "method 'onPhotoClick'");
        view7f0902f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPhotoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_camera, "method 'onCameraClick'");
        view7f0902f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onCameraClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChatInputFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sendTv = null;
        target.inputEt = null;
        target.expandLayout = null;

        // Removing the listeners stops these views from holding a reference back to the fragment
        // after unbinding.
        view7f090354.setOnClickListener(null);
        view7f090354 = null;
        view7f090121.setOnClickListener(null);
        view7f090121 = null;
        view7f0902f6.setOnClickListener(null);
        view7f0902f6 = null;
        view7f0902f5.setOnClickListener(null);
        view7f0902f5 = null;
    }
}
