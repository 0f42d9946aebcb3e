/*
 * Custom title bar that inflates include_title into itself and sets it up from ttb_ XML
 * attributes. The back image, divider line, title, right-hand text, right-hand image and right
 * text colour are each applied once in the constructor. The setters let callers change visibility
 * and the title afterwards.
 */
package com.ralbevex.out.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralbevex.out.R;

public class TopTitleBar extends LinearLayout {
    private ImageView backImg;
    private TextView titleTv;
    private TextView rightTv;
    private ImageView rightImg;

    public TopTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this bar; every
        // findViewById below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.include_title, this, true);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TopTitleBar);
        // The back image and the divider line default to shown when their attributes are absent.
        boolean showBack = typedArray.getBoolean(R.styleable.TopTitleBar_ttb_showBack, true);
        this.backImg = findViewById(R.id.tv_back);
        if (!showBack) {
            this.backImg.setVisibility(View.GONE);
        }
        boolean showLine = typedArray.getBoolean(R.styleable.TopTitleBar_ttb_showLine, true);
        View view = findViewById(R.id.line);
        // The line is made INVISIBLE, so it keeps its space, whereas a hidden back image is GONE
        // and frees its space.
        if (!showLine)
            view.setVisibility(View.INVISIBLE);
        String rightText = typedArray.getString(R.styleable.TopTitleBar_ttb_rightText);
        this.rightTv = findViewById(R.id.tv_right);
        if (rightText != null)
            this.rightTv.setText(rightText);
        String titleText = typedArray.getString(R.styleable.TopTitleBar_ttb_title);
        this.titleTv = findViewById(R.id.tv_title);
        if (titleText != null)
            this.titleTv.setText(titleText);
        // -1 marks a missing attribute; the right image is made visible only when a resource is
        // given, otherwise it keeps the layout's own visibility.
        int rightImgRes = typedArray.getResourceId(R.styleable.TopTitleBar_ttb_rightImg, -1);
        this.rightImg = findViewById(R.id.img_right);
        if (rightImgRes != -1) {
            this.rightImg.setVisibility(View.VISIBLE);
            this.rightImg.setImageResource(rightImgRes);
        }
        // Applied only when the attribute is set; otherwise the layout's text color stays.
        int rightTextColor = typedArray.getColor(R.styleable.TopTitleBar_ttb_rightColor, -1);
        if (typedArray.hasValue(R.styleable.TopTitleBar_ttb_rightColor))
            this.rightTv.setTextColor(rightTextColor);
        // Recycled only after the last attribute read; reading from it afterwards is not allowed.
        typedArray.recycle();
    }

    /**
     * The setters use GONE when hiding, so hidden views take no space in the bar.
     */
    public void setLeftVisible(boolean visible) {
        if (backImg != null)
            backImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightTvVisible(boolean visible) {
        if (rightTv != null)
            rightTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean visible) {
        if (rightImg != null)
            rightImg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        if (titleTv != null)
            titleTv.setText(title);
    }
}
