/*
 * Builds a horizontal tab bar from a list of TabEntity items, with one inflated child view per
 * entry, and draws the clicked tab as pressed. setTabList inflates the children, gives each one an
 * id equal to its list index, and clicks the first child. onClick maps that id to a position,
 * stores it in the static selected field, notifies the OnItemClickListener and then calls showTab.
 * showTab resets every child to its normal icon before marking the clicked one. Because onClick
 * returns at once when no listener is set, setOnItemClickListener must come before setTabList for
 * the first tab to be selected and highlighted.
 */
package com.ralbevex.out.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbevex.out.R;
import com.ralbevex.out.entity.TabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部tab栏.
 */

public class BottomBarLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so every BottomBarLayout instance shares the last selected position, and getSelected
     * can read it without a reference to a bar; it starts at 0.
     */
    public static int selected;
    private OnItemClickListener mOnItemClickListener;
    /**
     * setTabList replaces this field with the passed list itself; showTab and clearStatus index
     * into it by child position.
     */
    private List<TabEntity> tabList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public BottomBarLayout(Context context) {
        super(context);
        init(context);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.c_ff));
    }

    /**
     * A null or empty list is ignored and the previous list is kept. A new list replaces the old
     * tabs, so child view index equals list index, and clearStatus relies on that.
     */
    public void setTabList(List<TabEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.tabList = list;
        removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            TabEntity tabEntity = tabList.get(i);

            View itemView = View.inflate(getContext(), R.layout.item_tab_layout, null);
            // The id is the list index, and onClick switches on it, so ids here run from 0 to n-1
            // rather than being resource ids.
            itemView.setId(i);
            itemView.setOnClickListener(this);
            ImageView imgTab = itemView.findViewById(R.id.img_tab);
            TextView txtTab = itemView.findViewById(R.id.tv_tab);
            imgTab.setImageResource(tabEntity.imgNormal);
            txtTab.setText(tabEntity.txt);
            this.addView(itemView);

            //默认显示第一个
            if (i == 0) {
                // Goes through the same path as a tap, so the listener also receives position 0
                // during setup.
                onClick(itemView);
            }
        }
    }


    public void showContactPage() {
    }

    public void showChatPoint(boolean show) {
        // Child 3 is the fourth tab; with fewer than four tabs getChildAt returns null and nothing
        // happens.
        View childAt = getChildAt(3);
        if (childAt != null) {
            TextView point = childAt.findViewById(R.id.point_s);
            point.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void onInit() {
        // Needs at least two tabs; a bar with a single tab is not clicked here.
        if (this.getChildCount() > 1) {
            View view = this.getChildAt(0);
            if (view != null) {
                // performClick routes to onClick, which selects and reports tab 0.
                view.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener == null) {
            return;
        }
        // Only ids 0 to 4 are matched; any other id leaves the selection and the tab appearance
        // unchanged.
        switch (v.getId()) {
            case 0:
                selected=v.getId();
                mOnItemClickListener.onItemClick(0);
                showTab(0, v);
                break;
            case 1:
                selected=v.getId();
                mOnItemClickListener.onItemClick(1);
                showTab(1, v);
                break;
            case 2:
                selected=v.getId();
                mOnItemClickListener.onItemClick(2);
                showTab(2, v);
                break;
            case 3:
                selected=v.getId();
                mOnItemClickListener.onItemClick(3);
                showTab(3, v);
                break;
            case 4:
                selected=v.getId();
                mOnItemClickListener.onItemClick(4);
                showTab(4, v);
                break;
        }
    }

    public void showTab(int position, View v) {
        //重置
        clearStatus();
        // position must be a valid tabList index and v the clicked child: for tab 2 the icon
        // becomes tabList.get(2).imgPress and the text gets the selected state.
        ImageView imgTab = v.findViewById(R.id.img_tab);
        TextView txtTab = v.findViewById(R.id.tv_tab);
        imgTab.setImageResource(tabList.get(position).imgPress);
        txtTab.setSelected(true);

    }

    public static int getSelected(){
      return   selected;
    }

    private void clearStatus() {
        // Walks the children by index and reads tabList at the same index, relying on setTabList
        // having built one child per entry in order.
        for (int i = 0; i < this.getChildCount(); i++) {
            View v = this.getChildAt(i);
            ImageView imgTab = v.findViewById(R.id.img_tab);
            TextView txtTab = v.findViewById(R.id.tv_tab);
            imgTab.setImageResource(tabList.get(i).imgNormal);
            txtTab.setSelected(false);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
