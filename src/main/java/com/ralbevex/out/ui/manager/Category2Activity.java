/*
 * Manages second-level categories under one parent. initViews registers with EventBus, reads the
 * parent id and the first-level list, and prepares the adapter; initData then loads the children.
 * A CategorySettingEvent of type 3 opens an action menu, and each choice sends one edit through
 * update, which reloads the list on success. onDestroy undoes the EventBus registration.
 */
package com.ralbevex.out.ui.manager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.Category2Adapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.events.CategorySettingEvent;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.TopTitleBar;
import com.ralbevex.out.widgets.dialog.MyDialog;
import com.ralbevex.out.widgets.dialog.SelectCategoryDialog;
import com.ralbevex.out.widgets.dialog.UpdateNameDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级分类管理: lists the children of the "pid" extra; "entry" is the first-level list, used as the
 * title source and as the choices when moving a child to another parent.
 */
public class Category2Activity extends BaseActivity {

    private Category2Adapter adapter;
    private UserModel userModel;
    private String pid;
    /**
     * May be null if the extra is absent; the title loop skips it in that case.
     */
    private ArrayList<CategoryScaEntry> firstList;

    @Override
    protected int createLayout() {
        return R.layout.activity_category2_layout;
    }

    @Override
    public void initViews() {
        // Lets CategorySettingEvent posts reach onSettingEvent; it must stay paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        userModel = new UserModel();
        pid = getIntent().getStringExtra("pid");
        firstList = getIntent().getParcelableArrayListExtra("entry");
        TopTitleBar titleBar = findViewById(R.id.title_bar);
        // Generic title first; it is overwritten when a first-level entry's id matches pid.
        titleBar.setTitle(getString(R.string.category2_title));
        if (firstList != null) {
            for (CategoryScaEntry entry : firstList) {
                // The loop has no break, so with duplicate ids the last matching name is used.
                if (entry.id.equals(pid)) {
                    titleBar.setTitle(entry.category_name);
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_category_right);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Category2Adapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getCategory();
    }

    public void getCategory() {
        // Both callbacks below hide this indicator again, on success and on failure.
        showBaseLoading(null);
        addSubscriber(userModel.getGoodsca(pid), new BaseSubscriber<HttpResult<List<CategoryScaEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CategoryScaEntry>> response) {
                hideBaseLoading();
                // A null or empty data list clears the adapter instead of passing null to
                // replaceAll, so deleting the last child empties the screen.
                if (response.data == null || response.data.isEmpty()) {
                    adapter.clear();
                } else {
                    adapter.replaceAll(response.data);
                }
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    /**
     * Runs one category edit, then reloads the list.
     */
    private void update(Observable<HttpResult> observable) {
        showBaseLoading(null);
        addSubscriber(observable, new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult response) {
                hideBaseLoading();
                // Refetches instead of patching the list locally, so the shown children match the
                // server after each edit; getCategory shows its own loading indicator.
                getCategory();
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingEvent(CategorySettingEvent event) {
        // Only type 3 opens the menu; null events and other types are ignored.
        if (event == null || event.type != 3) {
            return;
        }
        CategoryScaEntry item = event.item;
        // The chosen label is compared with these same strings, so a renamed option must change in
        // both places.
        MyDialog.ShowDialog(this, "", new String[]{"修改名称", "设为一级分类", "修改所属一级分类", "删除"}, selected -> {
            if ("修改名称".equals(selected)) {
                new UpdateNameDialog(this, name -> update(userModel.goodscatUpdateName(item.id, name)))
                        .setName(item.secondary_category_name);
            } else if ("设为一级分类".equals(selected)) {
                update(userModel.goodscatSettingFirst(item.id));
            } else if ("修改所属一级分类".equals(selected)) {
                new SelectCategoryDialog(this, entry -> {
                    // Picking the current parent shows a toast and sends no request.
                    if (entry.id.equals(pid)) {
                        showToast("已属于该一级分类");
                    } else {
                        update(userModel.goodscatChange1(item.id, entry.id));
                    }
                }).setData(firstList);
            } else if ("删除".equals(selected)) {
                update(userModel.goodscatDelete(item.id));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops further events from reaching this finished screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
