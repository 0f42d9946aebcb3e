/*
 * Loads a paged list of work orders for a day and optional search words. A tapped order can start
 * a ticket through a FAQ shortcut chooser. Every load goes through getData, which asks for the
 * current page: setTime, setSearchWords and pull-to-refresh reset page to 1, while load-more
 * raises it. Each answer is checked against the page it asked for, so a late answer cannot
 * overwrite a newer list.
 */
package com.ralbevex.out.ui.gd;

import android.os.Bundle;

import butterknife.BindView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.GongDanAdapter;
import com.ralbevex.out.base.BaseLazyFragment;
import com.ralbevex.out.base.BasePresenter;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.FaqCutEntry;
import com.ralbevex.out.entity.GongDanEntity;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.listenner.RefreshListener;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.CommRecyclerView;
import com.ralbevex.out.widgets.dialog.MyDialog;

import java.util.List;

public class GongDanListFragment extends BaseLazyFragment implements  RefreshListener {

    @BindView(R.id.recycler_bill)
    CommRecyclerView recyclerView;

    GongDanAdapter adapter;
    private UserModel model;
    /**
     * Next page to request, starting at 1. onSuccess replaces the list on page 1 and appends on
     * any other page.
     */
    private int page = 1;
    private String day;
    /**
     * Read from the "isSearch" argument. When true, initViews skips the first load, so nothing
     * appears until setSearchWords runs.
     */
    private boolean isSearch;
    private String searchWords;

    @Override
    protected int createLayout() {
        return R.layout.fragment_gongdan;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void lazyLoad() {
    }

    public void setSearchWords(String words){
        this.searchWords =words;
        showBaseLoading(null);
        initRefreshData();
    }

    public void setTime(String day){
        this.day= day;
        initRefreshData();
    }

    public void getData(){

        // model is created in initViews, so calls that arrive before the view is set up only store
        // their values.
        if (model == null) return;

        // The page this request asks for; a refresh may reset page before the answer arrives.
        final int requestPage = page;
        // For example, load-more sends page 3 and a refresh then sets page to 1. The page-3 answer
        // finds 3 != 1 and leaves the list alone.
        addSubscriber(model.orderGongDanList(day, page, searchWords),
                new BaseSubscriber<HttpResult<List<GongDanEntity>>>() {

            @Override
            protected void onSuccess(HttpResult<List<GongDanEntity>> result) {
                hideBaseLoading();
                // An answer for a page the list has since been reset from is dropped.
                if (requestPage != page) return;
                if (page == 1){
                    adapter.replaceAll(result.data);
                }else{
                    adapter.addAll(result.data);
                }
                recyclerView.loadSuccess(result.data, page);
            }

            // If page 3 fails, page returns to 2 and the next load-more asks for 3 again. A failed
            // page 1 stays at 1.
            @Override
            protected void onFail(String message) {
                hideBaseLoading();
                // A failed load-more steps back, so the next one asks for the same page again.
                if (requestPage == page && page > 1) page--;
                recyclerView.refreshComplete();
            }
        });
    }

    @Override
    public void onRefresh() {
        initRefreshData();
    }

    private void initRefreshData(){
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Raises page before fetching, and onFail lowers it again if this very page fails.
        page++;
        getData();
    }

    @Override
    public void initViews() {
        model = new UserModel();
        // A tap on an order passes its wm_order_id_view to the FAQ shortcut chooser.
        adapter=new GongDanAdapter(getActivity(), entity ->
                 getFaqShortCut( entity.wm_order_id_view)
        );

        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isSearch = bundle.getBoolean("isSearch");
        }
        if (!isSearch){
            recyclerView.loadStart();
            getData();
        }
    }

    /**
     * Fetches the FAQ shortcuts and shows their names in a chooser. The picked entry and the order
     * id are then handed to GongDanSubmitActivity.
     */
    public void getFaqShortCut( String wm_order_id_view) {

        showBaseLoading(null);
        addSubscriber(model.getFaqShortCut(), new BaseSubscriber<HttpResult<List<FaqCutEntry>>>(){
            @Override
            protected void onSuccess(HttpResult<List<FaqCutEntry>> result) {

                hideBaseLoading();

                String[] names = new String[result.data.size()];
                for (int i = 0; i < result.data.size(); i++) {
                    names[i] = result.data.get(i).name;
                }

                MyDialog.ShowDialog(getContext(), "",
                        names, name -> {

                    // The chooser returns only a name, so it is matched back to an entry. With
                    // duplicate names the first match wins.
                    for (int i = 0; i< result.data.size(); i++){
                        FaqCutEntry entity= result.data.get(i);
                        if (name.equals(entity.name)){
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("item", entity);
                            bundle.putString("wm_order_id_view", wm_order_id_view);
                            startActivity(GongDanSubmitActivity.class,bundle);
                            break;
                        }
                    }

                });
            }
            @Override
            protected void onFail(String message) {
                hideBaseLoading();
            }
        });
    }




}
