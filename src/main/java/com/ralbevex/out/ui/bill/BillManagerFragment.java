/*
 * Hosts three BillFragment pages in a ViewPager, giving them the "status" arguments 1, 2 and 3,
 * and keeps the tab labels, the underlines and the static currentStatus matched to the visible
 * page. A picked date is formatted, handed to all three children, and followed by an
 * OrderRefreshEvent(-1) on EventBus. Shop types are parsed from a JSON string kept by UserHelper;
 * picking one in the switch dialog stores its order_type and posts a refresh. A background
 * interval posts refreshes only while the first tab is selected, the fragment is not paused and
 * the switch dialog is closed. initViews registers with EventBus and onDestroy unregisters.
 */
package com.ralbevex.out.ui.bill;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbevex.out.R;
import com.ralbevex.out.adapter.FragmentPagerAdapter;
import com.ralbevex.out.base.BaseFragment;
import com.ralbevex.out.boothprint.print.PrintMsgEvent;
import com.ralbevex.out.entity.ShopTypeEntry;
import com.ralbevex.out.events.OrderRefreshEvent;
import com.ralbevex.out.utils.TimeUtils;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.dialog.DatePickDialog;
import com.ralbevex.out.widgets.dialog.MyDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillManagerFragment extends BaseFragment {
    @BindView(R.id.vp_bill_content)
    ViewPager viewPager;
    @BindView(R.id.tv_jxz)
    TextView jxzTv;
    @BindView(R.id.tv_ywc)
    TextView ywcTv;
    @BindView(R.id.tv_yqx)
    TextView yqxTv;
    @BindView(R.id.line_jxz)
    View jxzLine;
    @BindView(R.id.line_ywc)
    View ywcLine;
    @BindView(R.id.line_yqx)
    View yqxLine;
    @BindView(R.id.tv_date)
    TextView dateTv;
    @BindView(R.id.tv_switch)
    TextView switchTv;

    /**
     * Parsed shop types. This stays null when no shop-type string is stored, and onResume and
     * onSwitchClick both return early in that case.
     */
    List<ShopTypeEntry> list;
    /**
     * Static, so it is shared by every instance. Its values 1, 2 and 3 match the children's
     * "status" arguments, and both onTabClick and updateTabView write it.
     */
    public static int currentStatus = 1;
    /**
     * Kept as fields so that updateFragment can push a new date to each child directly.
     */
    private BillFragment jxzFragment, ywcFragment, yqxFragment;

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        List<BaseFragment>fragmentList = new ArrayList<>(2);

        // With three pages, a limit of 2 keeps every page within range of the current one, so no
        // child is torn down while the user switches pages.
        viewPager.setOffscreenPageLimit(2);
        jxzFragment = new BillFragment();
        ywcFragment = new BillFragment();
        yqxFragment = new BillFragment();
        Bundle jxzBundle = new Bundle();
        jxzBundle.putInt("status", 1);
        jxzFragment.setArguments(jxzBundle);
        fragmentList.add(jxzFragment);
        Bundle ywcBundle = new Bundle();
        ywcBundle.putInt("status", 2);
        ywcFragment.setArguments(ywcBundle);
        fragmentList.add(ywcFragment);
        Bundle yqxBundle = new Bundle();
        yqxBundle.putInt("status", 3);
        yqxFragment.setArguments(yqxBundle);
        fragmentList.add(yqxFragment);
        // Runs before the adapter is set, so the children carry today's date from the start and a
        // refresh event is already posted.
        updateFragment(new Date());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe comes through here. It updates currentStatus and the visuals but posts
                // no refresh event, unlike a tab click.
                updateTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The timer only posts while jxzTv is selected, so selecting it here enables the periodic
        // refresh from the start.
        jxzTv.setSelected(true);
        initTimer();
        String shopTypes = UserHelper.getShopTypeStr(getContext());
        // An empty string skips parsing and leaves list null.
        if(!TextUtils.isEmpty(shopTypes)){
            Gson gson = new Gson();
            list = gson.fromJson(shopTypes, new TypeToken<List<ShopTypeEntry>>() {}.getType());
        }
    }

    @Override
    protected int createLayout() {
        return R.layout.fragment_bill_manager_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag lets the timer post refreshes again.
        isBackGround = false;
        PrintMsgEvent.isNotify = true;
        String orderType = UserHelper.getOrderType(getContext());
        if(list == null){
            return;
        }
        // Labels the switch with the first entry whose order_type equals the stored type, or with
        // the first entry when none is stored. For example, with entries A("1") and B("2") and
        // stored "2", the label becomes B's name. When nothing matches, the label is left
        // unchanged.
        for(int i=0;i<list.size();i++){
            if(TextUtils.isEmpty(orderType) || list.get(i).order_type.equals(orderType)){
                switchTv.setText(list.get(i).name);
                break;
            }
        }
    }

    /**
     * Sets the page, the status and a forced refresh for that status. If the page actually
     * changes, setCurrentItem also reaches updateTabView through onPageSelected. Tapping the tab
     * that is already shown still posts the refresh.
     */
    @OnClick({R.id.flayout_jxz, R.id.flayout_yqx, R.id.flayout_ywc})
    public void onTabClick(View view){
        switch (view.getId()){
            case R.id.flayout_jxz:
                viewPager.setCurrentItem(0);
                currentStatus = 1;
                EventBus.getDefault().post(new OrderRefreshEvent(1, true));
                break;
            case R.id.flayout_ywc:
                viewPager.setCurrentItem(1);

                currentStatus = 2;
                EventBus.getDefault().post(new OrderRefreshEvent(2, true));
                break;

            case R.id.flayout_yqx:
                viewPager.setCurrentItem(2);
                currentStatus = 3;
                EventBus.getDefault().post(new OrderRefreshEvent(3, true));
                break;
        }
    }

    /**
     * Maps pager positions 0, 1 and 2 to status 1, 2 and 3 and shows only that tab's underline.
     * Any other position changes nothing.
     */
    private void updateTabView(int position){
        switch (position){
            case 0:
                currentStatus = 1;
                jxzTv.setSelected(true);
                ywcTv.setSelected(false);
                yqxTv.setSelected(false);
                jxzLine.setVisibility(View.VISIBLE);
                ywcLine.setVisibility(View.GONE);
                yqxLine.setVisibility(View.GONE);
                break;
            case 1:
                currentStatus = 2;
                jxzTv.setSelected(false);
                ywcTv.setSelected(true);
                yqxTv.setSelected(false);
                jxzLine.setVisibility(View.GONE);
                ywcLine.setVisibility(View.VISIBLE);
                yqxLine.setVisibility(View.GONE);
                break;
            case 2:
                currentStatus = 3;
                jxzTv.setSelected(false);
                ywcTv.setSelected(false);
                yqxTv.setSelected(true);
                jxzLine.setVisibility(View.GONE);
                ywcLine.setVisibility(View.GONE);
                yqxLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick(){
        startActivity(SearchActivity.class);
    }

    @OnClick(R.id.tv_date)
    public void onDateClick(){
        // On Android N and above, the platform DatePickerDialog opens on today's date; below N,
        // the app's DatePickDialog is used. Both pass a zero-based month, which updateTime hands
        // straight back to Calendar.MONTH, so no month shift occurs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year1, month1, dayOfMonth1) -> {
                updateTime(year1, month1, dayOfMonth1);
            }, year, month, dayOfMonth);
            dialog.show();
        }else {
            new DatePickDialog(getContext()).setListener((view, year, month, dayOfMonth) -> {
                updateTime(year, month, dayOfMonth);
            }).showDialog();
        }
    }

    private void updateTime(int year, int month, int dayOfMonth){
        // Starts from now and replaces only the year, month and day, so the time of day stays the
        // current one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateFragment(calendar.getTime());
    }

    private void updateFragment(Date time){
        // The label uses getDateFormat, while the children receive the getYMDFormat form of the
        // same date.
        dateTv.setText(TimeUtils.getDateFormat().format(time));
        jxzFragment.setTime(TimeUtils.getYMDFormat().format(time));
        ywcFragment.setTime(TimeUtils.getYMDFormat().format(time));
        yqxFragment.setTime(TimeUtils.getYMDFormat().format(time));
        // Posted after all three children have the new time, so subscribers reload with it.
        EventBus.getDefault().post(new OrderRefreshEvent(-1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_switch)
    public void onSwitchClick(){
        // With no shop types the switch tap does nothing.
        if(list == null || list.isEmpty()){
            return;
        }
        String[] names = new String[list.size()];
        for (int i=0;i<list.size();i++){
            names[i] = list.get(i).name;
        }
        // The dialog is kept in mDialog so the timer can skip ticks while it is open.
        mDialog = MyDialog.ShowDialog(getContext(), "", names, new MyDialog.DialogItemClickListener() {
            @Override
            public void confirm(String selected) {
                switchTv.setText(selected);
                // Matches by display name, so when two entries share a name the first one wins. If
                // nothing matches, the stored type is unchanged, but the refresh below is still
                // posted.
                for(int i=0;i<list.size();i++){
                    if(selected.equals(list.get(i).name)){
                        UserHelper.setOrderType(getContext(), list.get(i).order_type);
                        break;
                    }
                }
                // This event also reaches onRefreshEvent here, which reruns onResume and resyncs
                // the label from the stored type.
                EventBus.getDefault().post(new OrderRefreshEvent(-1, true));
            }
        });
    }

    @OnClick(R.id.img_back)
    public void onBackClick(){
        getActivity().finish();
    }

    /**
     * Any refresh event, including the ones this fragment posts itself, reruns onResume to resync
     * the switch label, but only while resumed: a paused fragment resyncs when it resumes, and
     * keeps isBackGround set so the timer stays quiet meanwhile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(OrderRefreshEvent event){
        if(event != null && isResumed()){
            onResume();
        }
    }

    /**
     * Only onSwitchClick assigns this. It is read by the timer.
     */
    Dialog mDialog;

    @Override
    public void onPause() {
        super.onPause();
        isBackGround = true;
    }

    private boolean isBackGround;
    private void initTimer(){
        // The first tick comes after 30 seconds and later ticks every 50 seconds; the stream ends
        // at DESTROY. Ticks run on the io scheduler, but onRefreshEvent is declared with MAIN
        // mode, so this fragment's handler still runs on the main thread.
        addDisposable(Observable.interval(30, 50, TimeUnit.SECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    if(isBackGround){
                        return;
                    }
                    if(mDialog != null && mDialog.isShowing()){
                        return;
                    }
                    // Posts only while the host activity exists and is not finishing and the first
                    // tab is selected; on the other tabs the timer stays silent.
                    if(getActivity() != null && !getActivity().isFinishing() && jxzTv.isSelected()){
                        EventBus.getDefault().post(new OrderRefreshEvent(-1));
                    }
                }));
    }
}
