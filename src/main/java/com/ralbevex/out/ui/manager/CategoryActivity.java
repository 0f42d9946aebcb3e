/*
 * Shows the merchant's category list and edits it through server calls. initViews registers for
 * events, builds the vertical list and switches it into its first mode, and each onResume then
 * reloads the list with getCategory. Edits arrive as CategorySettingEvent on the main thread: type
 * 1 saves a sequence and type 2 opens the first-level action menu. Each edit call shows the
 * loading view and sends one request. On success it reloads the whole list; on failure it only
 * shows the message and leaves the list as it was.
 */
package com.ralbevex.out.ui.manager;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.CategoryAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.events.CategorySettingEvent;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.dialog.MyDialog;
import com.ralbevex.out.widgets.dialog.SelectCategoryDialog;
import com.ralbevex.out.widgets.dialog.UpdateNameDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分类管理
 */
public class CategoryActivity extends BaseActivity {

    /**
     * Filled by CategoryActivity_ViewBinding, so it is null until binding runs and again after
     * unbind.
     */
    @BindView(R.id.recycler_category_right)
    RecyclerView recyclerViewRight;

    /**
     * Tapping it runs onRightClick, which flips isSetting, passes the new value to the adapter and
     * changes this label.
     */
    @BindView(R.id.tv_right)
    TextView rightTv;

    private CategoryAdapter adapter;
    /**
     * Created in initViews and used by every request, so initViews must run before the first
     * onResume calls getCategory.
     */
    private UserModel userModel;

    @Override
    public void initViews() {
        // Paired with the unregister in onDestroy; between the two, onSettingEvent receives each
        // posted CategorySettingEvent.
        EventBus.getDefault().register(this);

        userModel = new UserModel();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewRight.setLayoutManager(linearLayoutManager);

        adapter = new CategoryAdapter(this);
        recyclerViewRight.setAdapter(adapter);

        // Runs the tv_right click handler once. isSetting starts false, so the list opens with
        // setType(true) and the label showing 排序.
        rightTv.callOnClick();
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_category_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, so the list is also refreshed after returning from
        // CategoryNewActivity.
        getCategory();
    }

    /**
     * 获取分类
     */
    public void getCategory() {
        showBaseLoading(null);
        // Passes "0" to getGoodsca. A null or empty data list clears the adapter instead of
        // calling replaceAll, so rows from an earlier load do not stay on screen.
        addSubscriber(userModel.getGoodsca("0"), new BaseSubscriber<HttpResult<List<CategoryScaEntry>>>() {
            @Override
            protected void onSuccess(HttpResult<List<CategoryScaEntry>> response) {
                hideBaseLoading();

                if (response.data == null || response.data.isEmpty()) {
                    adapter.clear();
                } else {
                    adapter.replaceAll(response.data);
                }
            }

            @Override
            protected void onFail(String message) {
                // A failure keeps the current rows and only reports the message.
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    /**
     * 分类编辑使用
     */
    public void goodscatUpdate(String id, String sequence) {
        showBaseLoading(null);
        // Sends the sequence carried by a type 1 event. On success the list is fetched again
        // rather than reordered locally, so the order shown is the server's.
        addSubscriber(userModel.goodscatUpdate(id, sequence), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult response) {
                hideBaseLoading();

                getCategory();
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    /**
     *  商家修改名称
     */
    public void goodscatUpdateName(String goodca_id, String name) {
        showBaseLoading(null);
        // Called with the name returned by UpdateNameDialog for the item that opened the menu.
        addSubscriber(userModel.goodscatUpdateName(goodca_id, name), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult response) {
                hideBaseLoading();

                getCategory();
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    /**
     *  商家设置二级分类
     */
    public void goodscatSetCategory2(String goodca_id, String pid) {
        showBaseLoading(null);
        // Places goodca_id under the category pid picked in SelectCategoryDialog.
        // onShowFirstSetting has already refused items that have second-level children and refused
        // the item itself as the parent.
        addSubscriber(userModel.goodscatSetCategory2(goodca_id,pid), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult response) {
                hideBaseLoading();

                getCategory();
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    /**
     * 商家删除分类
     */
    public void goodscatDelete(String goodca_id) {
        showBaseLoading(null);
        // Runs as soon as 删除 is picked in the menu; this class adds no confirmation step.
        addSubscriber(userModel.goodscatDelete(goodca_id), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult response) {
                hideBaseLoading();

                getCategory();
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    @OnClick(R.id.tv_category)
    public void onCategoryClick() {
        startActivity(CategoryNewActivity.class);
    }

    /**
     * Starts false, and initViews flips it to true before the user sees the screen. Each later tap
     * on tv_right inverts it.
     */
    private boolean isSetting = false;

    @OnClick(R.id.tv_right)
    public void onRightClick() {
        isSetting = !isSetting;
        adapter.setType(isSetting);
        // The label follows the new state: true shows 排序 and false shows 设置.
        rightTv.setText(isSetting == true ? "排序" : "设置");
    }

    /**
     * 显示设置一级分类
     */
    public void onShowFirstSetting(final CategorySettingEvent event) {
        // The picked label is compared against these same literals below. A label changed here
        // must also change in its branch, or that option does nothing.
        MyDialog.ShowDialog(this, "", new String[]{"修改名称", "设为二级分类", "新增二级分类", "删除"},
                new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String selected) {
                        if ("修改名称".equals(selected)) {
                            UpdateNameDialog.CallBack callback = new UpdateNameDialog.CallBack() {
                                @Override
                                public void callBack(String name) {
                                    goodscatUpdateName(event.item.id, name);
                                }
                            };
                            UpdateNameDialog updateNameDialog = new UpdateNameDialog(CategoryActivity.this, callback);

                            updateNameDialog.setName(event.item.category_name);
                        } else if ("设为二级分类".equals(selected)) {
                            // second_count is parsed as an integer, and any value above zero
                            // blocks the move; for example "2" shows the toast, while "0" opens
                            // the parent picker.
                            if (Integer.parseInt(event.item.second_count) > 0){
                                showToast("当前分类下有二级分类，不能设置该分类为二级分类");
                            } else {
                                SelectCategoryDialog.CallBack callback = new SelectCategoryDialog.CallBack() {
                                    @Override
                                    public void callBack(CategoryScaEntry entry) {
                                        // Comparing ids stops a category from being placed under
                                        // itself.
                                        if (event.item.id.equals(entry.id)){
                                            showToast("不能设置自己为一级分类");
                                        } else  {
                                            goodscatSetCategory2(event.item.id, entry.id);
                                        }
                                    }
                                };
                                SelectCategoryDialog selectCategoryDialog = new SelectCategoryDialog(CategoryActivity.this, callback);
                                // Offers the adapter's current rows as the candidate parents.
                                selectCategoryDialog.setData(adapter.getData());
                            }
                        } else if ("新增二级分类".equals(selected)) {
                            // A category that already holds goods cannot receive second-level
                            // categories; a goods_count of "0" lets the flow continue.
                            if (Integer.parseInt(event.item.goods_count) > 0){
                                showToast("当前分类下有商品，不能新增二级分类");
                            } else {
                                Bundle bundle = new Bundle();
                                // type 2 together with pid makes CategoryNewActivity show the
                                // second-level title and create the new category under this item.
                                bundle.putInt("type", 2);
                                bundle.putString("pid", event.item.id);
                                startActivity(CategoryNewActivity.class, bundle);
                            }
                        } else if ("删除".equals(selected)) {
                            goodscatDelete(event.item.id);
                        }
                    }
                });
    }

    /**
     * 第二层设置
     */
    public void onShowSecendSetting() {
        MyDialog.ShowDialog(this, "", new String[]{"修改名称", "设为一级分类", "修改所属一级分类", "删除"},
                new MyDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String selected) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingEvent(CategorySettingEvent event) {
        if (event != null) {
            // Type 1 sends event.sequence for the item. Type 2 opens the first-level
            // menu. Any other type, or a null event, does nothing.
            if (event.type == 1) {
                goodscatUpdate(event.item.id, event.sequence);
            } else if (event.type == 2) {
                onShowFirstSetting(event);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, so events are no longer delivered to this activity.
        EventBus.getDefault().unregister(this);
    }
}
