/*
 * A reusable list container that inflates a layout holding an LRecyclerView with pull-to-refresh
 * and load-more support. A loading overlay over the content area shows the loading, empty, error
 * and done states. XML attributes read in the constructor choose a linear or grid layout, its
 * dividers or spacing, and whether refresh and load more are enabled. Pull and load-more events
 * from the list go to whichever RefreshListener is set at that moment. Callers pass an adapter to
 * setAdapter, which wraps it for header and footer support. Each page result is then reported
 * through the load methods, which end the refresh indicator, set the no-more state and switch the
 * overlay to done or empty.
 */
package com.ralbevex.out.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.listenner.RefreshListener;
import com.ralbevex.out.widgets.loading.DefaultLoadingLayout;
import com.ralbevex.out.widgets.loading.SmartLoadingLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class CommRecyclerView extends LinearLayout {
    public LRecyclerView recyclerView;
    public LinearLayout contentLayout;
    public DefaultLoadingLayout loadingLayout;

    /**
     * Created by setAdapter and null until then; the grid span lookup and the header methods
     * depend on it.
     */
    private LRecyclerViewAdapter adapterWithHF;

    private boolean enableLoadMore;
    private boolean enableRefresh;

    /**
     * These fields hold the styled attribute values, read once in initViews and used by initData.
     */
    private int gridNum;
    private int itemType;
    private int itemHeight;
    private boolean showTopLine;
    private boolean isGrayLine;
    private float h2Height;
    private boolean onlyH2;

    public RefreshListener refreshListener;
    private LineMarginDecoration lineMarginDecoration;

    public CommRecyclerView(Context context) {
        super(context, null);
    }

    public CommRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.fragment_common_recycler, this, true);
        // The loading overlay is built over contentLayout, so showLoading, showEmpty and loadError
        // cover that area.
        contentLayout = findViewById(R.id.flayout_ptr);
        recyclerView = findViewById(R.id.recycler_content);
        loadingLayout = SmartLoadingLayout.createDefaultLayout(getContext(), contentLayout);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommRecyclerView);
        // Defaults when an attribute is absent: refresh and load more on, 4 grid columns, item
        // type 1, item spacing 1, top line and gray line on, h2Height 0 and onlyH2 off.
        enableRefresh = typedArray.getBoolean(R.styleable.CommRecyclerView_crv_enableRefresh, true);
        enableLoadMore = typedArray.getBoolean(R.styleable.CommRecyclerView_crv_enableLoadMore, true);
        gridNum = typedArray.getInteger(R.styleable.CommRecyclerView_crv_gridNum, 4);
        itemType = typedArray.getInt(R.styleable.CommRecyclerView_crv_itemType, 1);
        itemHeight = typedArray.getInt(R.styleable.CommRecyclerView_crv_itemHeight, 1);
        showTopLine = typedArray.getBoolean(R.styleable.CommRecyclerView_crv_isShowTopLine, true);
        isGrayLine = typedArray.getBoolean(R.styleable.CommRecyclerView_crv_isGrayLine, true);
        h2Height = typedArray.getDimensionPixelSize(R.styleable.CommRecyclerView_crv_h2Height,0);
        onlyH2 = typedArray.getBoolean(R.styleable.CommRecyclerView_crv_onlyH2,false);

        String emptyText = typedArray.getString(R.styleable.CommRecyclerView_crv_emptyDes);
        Drawable drawable = typedArray.getDrawable(R.styleable.CommRecyclerView_crv_emptyIcon);
        loadingLayout.setEmptyDescription(emptyText);
        // A custom empty icon replaces the overlay's default only when the attribute is given.
        if (drawable != null) {
            loadingLayout.replaceEmptyIcon(drawable);
        }
        if (emptyText != null) {
            loadingLayout.setEmptyDescription(emptyText);
        }
        // initData reads only the fields copied above, so the TypedArray can be recycled right
        // after it.
        initData();
        typedArray.recycle();
    }

    public void scrollToPosition(int position) {
        // Delegates to whichever layout manager initData installed.
        recyclerView.getLayoutManager().scrollToPosition(position);
    }

    public void scrollToPositionOffset(int position){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            // Offset 0 puts the item's top at the top of the list, whereas scrollToPosition only
            // scrolls far enough to make the item visible.
            manager.scrollToPositionWithOffset(position,0);
        }
    }

    private void initData() {
        // Type 1 is a linear list with LineMarginDecoration when itemHeight is positive, type 2 a
        // grid with gridNum columns and equal spacing, and type 3 a linear list with no
        // decoration; any other value installs no layout manager here.
        switch (itemType) {
            case 1:
                if (itemHeight > 0) {
                    lineMarginDecoration = new LineMarginDecoration(itemHeight, showTopLine,isGrayLine,getContext());
                    recyclerView.addItemDecoration(lineMarginDecoration);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                break;
            case 2:
                // For the grid, itemHeight is the spacing in pixels applied to each side of a
                // cell.
                GridNormalDecoration decoration = new GridNormalDecoration(itemHeight, gridNum);
                recyclerView.addItemDecoration(decoration);

                GridLayoutManager manager = new GridLayoutManager(getContext(), gridNum);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // adapterWithHF is read only when the grid lays out, so setAdapter must be
                        // called first. A footer takes every span: with gridNum 4 the footer fills
                        // a full row, while each ordinary item takes one cell.
                        if (adapterWithHF.isFooter(position)) {
                            return manager.getSpanCount();
                        }
                        return 1;
                    }
                });
                recyclerView.setLayoutManager(manager);
                break;
            case 3:
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                break;
        }
        recyclerView.setHeader2Y(h2Height,onlyH2);
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The attribute values only set the initial state; setEnableRefresh and setEnableMore can
        // change it later.
        recyclerView.setPullRefreshEnabled(enableRefresh);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshListener is looked up when the event fires, so setRefreshListener may be
                // called before or after initialization.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }

            }
        });
    }

    public void setEnableRefresh(boolean enable) {
        this.enableRefresh = enable;
        recyclerView.setPullRefreshEnabled(enable);
    }

    public void setEnableMore(boolean enable) {
        this.enableLoadMore = enable;
        recyclerView.setLoadMoreEnabled(enable);
    }

    public void setAdapter(CommRecyclerAdapter adapter) {
        // Each call makes a new wrapper, so headers added to an earlier wrapper do not carry over;
        // load more is then applied again from the current enableLoadMore.
        adapterWithHF = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(adapterWithHF);
        recyclerView.setLoadMoreEnabled(enableLoadMore);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void addHeader(View view) {
        if (view != null) {
            // Full width and content height, so the header spans the list whatever params the view
            // had before.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addHeaderView(view);
    }

    public void addHeaderView(View view) {
        // Without an adapter the header is dropped, though the list still scrolls to the top.
        if (adapterWithHF != null) {
            adapterWithHF.addHeaderView(view);
        }
        scrollToPosition(0);
    }

    public int getHeaderSize(){
        if (adapterWithHF != null) {
            return adapterWithHF.getHeaderViewsCount();
        }
        return 0;
    }

    public void removeHeader() {
        if (adapterWithHF != null) {
            adapterWithHF.removeHeaderView();
        }
    }

    public void loadNotifySuccess(int baseIndex, List info) {
        this.showDone();
        recyclerView.refreshComplete(baseIndex);
        // A null or empty page marks the list as having no more data; a non-empty page leaves the
        // no-more state unchanged.
        if (info == null || info.isEmpty()) {
            recyclerView.setNoMore(true);
        }
    }

    public void loadSuccess() {
        this.showDone();
    }

    public void loadMoreSuccess(long size) {
        if (recyclerView != null) {
            // Set on every call, so a non-zero size turns the no-more state back off.
            recyclerView.setNoMore(size == 0);
        }
    }

    public void loadSuccess(List info) {
        this.showDone();
        // Unlike the paged overloads, this one leaves the no-more state untouched.
        if (info == null || info.isEmpty()) {
            this.showEmpty();
        }
    }

    public void loadSuccess(int baseIndex, int page, int size) {
        this.showDone();
        if (recyclerView != null) {
            recyclerView.refreshComplete(page);
            // Compares baseIndex with size: baseIndex 20 and size 20 offer no more pages, while
            // size 35 lets loading continue; a size of 0 also shows the empty view.
            recyclerView.setNoMore(baseIndex >= size);
        }
        if (size == 0) {
            showEmpty();
        }
    }

    public void loadSuccess(List list, int page) {
        this.showDone();
        if (recyclerView != null) {
            recyclerView.refreshComplete(0);
            // list must not be null here. An empty result always stops load more, but shows the
            // empty view only on page 1, so an empty page 3 keeps the rows already shown.
            recyclerView.setNoMore(list.isEmpty());
        }
        //展示空页面
        if (page == 1 && list.isEmpty()) {
            showEmpty();
        }
    }

    public void loadSuccessWithHeader(int baseIndex, int page, int size) {
        this.showDone();
        if (recyclerView != null) {
            recyclerView.refreshComplete(page);
            // Same no-more rule as the three-int loadSuccess, but this method never shows the
            // empty view.
            recyclerView.setNoMore(baseIndex >= size);
        }
    }

    public void loadMomentSuccess(int baseIndex, long size) {
        this.showDone();
        // baseIndex 0 counts as an empty first load and shows the empty view; the no-more state
        // then follows size.
        if (baseIndex == 0) {
            showEmpty();
        }
        loadMoreSuccess(size);
    }

    public void loadSuccessWithHeader(long size, int page, int baseIndex) {
        this.showDone();
        if (recyclerView != null) {
            recyclerView.refreshComplete(page);
            // Here no-more depends only on size being 0, unlike the other loadSuccessWithHeader,
            // which compares baseIndex with size.
            recyclerView.setNoMore(size == 0);
        }
    }

    public void loadStart() {
        showLoading();
    }

    public void loadError(OnClickListener clickListener) {
        if (loadingLayout != null) {
            // The button listener is set before onError, so the retry action is ready as soon as
            // the error view shows.
            loadingLayout.setErrorButtonListener(clickListener);
            loadingLayout.onError();
        }
    }

    public void showDone() {
        if (loadingLayout != null) {
            loadingLayout.onDone();
        }
        // All load methods except loadMoreSuccess, loadStart and loadError pass through here, so
        // they all end the refresh indicator, even when no rows arrived.
        refreshComplete();
    }

    public void refreshComplete() {
        if (recyclerView != null) {
            recyclerView.refreshComplete(0);
        }
    }

    public void showEmpty() {
        // showDone runs first, so the refresh indicator stops before the empty view replaces the
        // content.
        this.showDone();
        if (loadingLayout != null) {
            loadingLayout.onEmpty();
        }
    }

    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.onLoading();
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setProgressColor(int progressColor) {
        if (loadingLayout != null) {
            loadingLayout.setProgressBarColor(progressColor);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnabled(enable);
        }
    }

    public void setItemLine(HorizontalDividerItemDecoration decoration) {
        // Added on top of any decoration that initData installed.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    public void removeItemLine(HorizontalDividerItemDecoration decoration) {
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(decoration);
        }
    }

    public void setEmptyDes(String description) {
        loadingLayout.setEmptyDescription(description);
    }

    public void setEmptyClickListener(OnClickListener clickListener){
        loadingLayout.setEmptyClickListener(clickListener);
    }

    public void setFooterColor(int color){
    }

}
