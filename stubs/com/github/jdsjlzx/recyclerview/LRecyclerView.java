// Stand-in for the customised LRecyclerView (com.github.jdsjlzx). No pull gesture or refresh header is drawn:
// forceToRefresh() (public, also a test hook) runs the refresh callback as a pull would; scrolling to the last
// item runs the load-more callback, with a footer row showing "loading" / "no more".
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LRecyclerViewAdapter wrapAdapter;
    private TextView footerView;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Places the refresh header; no refresh header is drawn here, so there is nothing to place. */
    public void setHeader2Y(float y, boolean onlyHeader2) {
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        updateFooter();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Runs the refresh callback as a pull would, unless refresh is disabled or already running. */
    public void forceToRefresh() {
        if (pullRefreshEnabled && !refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
    }

    /** Ends a refresh or a load-more. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        if (!loadMoreEnabled || refreshing || loadingMore || noMore || loadMoreListener == null
                || wrapAdapter == null || manager == null || manager.getChildCount() == 0) {
            return;
        }
        int lastVisible = manager.getPosition(manager.getChildAt(manager.getChildCount() - 1));
        if (lastVisible >= manager.getItemCount() - 1 && manager.getItemCount() > manager.getChildCount()) {
            loadingMore = true;
            updateFooter();
            loadMoreListener.onLoadMore();
        }
    }

    private void updateFooter() {
        if (wrapAdapter == null) {
            return;
        }
        if (!loadMoreEnabled) {
            wrapAdapter.removeFooterView();
            return;
        }
        if (footerView == null) {
            footerView = new TextView(getContext());
            footerView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            footerView.setPadding(padding, padding, padding, padding);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerView.setText(noMore ? "没有更多了" : "加载中…");
        footerView.setVisibility(noMore || loadingMore ? View.VISIBLE : View.GONE);
        wrapAdapter.setFooterView(footerView);
    }
}
