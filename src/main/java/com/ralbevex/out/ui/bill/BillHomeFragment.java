/*
 * Hosts three order tabs in a ViewPager, each a BillHomeItemFragment whose arguments carry status
 * 1, 2 or 3. A tab click switches page and posts an OrderRefreshEvent for that status, while any
 * page change restyles the headers through updateTabView. A timer posts a general refresh (-1)
 * while the fragment is resumed and the first tab is selected. Printer messages from PrintMsgEvent
 * become toasts or a sound.
 */
package com.ralbevex.out.ui.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.FragmentPagerAdapter;
import com.ralbevex.out.base.BaseFragment;
import com.ralbevex.out.boothprint.print.PrintMsgEvent;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.events.OrderRefreshEvent;
import com.ralbevex.out.utils.MediaPlayUtils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BillHomeFragment extends BaseFragment {

    @BindView(R.id.tv_jxz)
    TextView jxzTv;

    @BindView(R.id.tv_yqx)
    TextView yqxTv;

    @BindView(R.id.tv_ywc)
    TextView ywcTv;

    @BindView(R.id.line_jxz)
    View jxzLine;

    @BindView(R.id.line_yqx)
    View yqxLine;

    @BindView(R.id.line_ywc)
    View ywcLine;

    @BindView(R.id.vp_bill_content)
    ViewPager viewPager;

    /**
     * Page 0 holds status 1, page 1 status 2, page 2 status 3; tab clicks and updateTabView rely
     * on this order.
     */
    private BillHomeItemFragment jxzFragment;
    private BillHomeItemFragment ywcFragment;
    private BillHomeItemFragment yqxFragment;

    /**
     * Set in onPause and cleared in onResume; the timer skips ticks while it is true.
     */
    private boolean isBackGround;

    @Override
    protected int createLayout() {
        return R.layout.fragment_bill_home_layout;
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(this);

        // The capacity is only a starting size; three fragments are added.
        List<BaseFragment> fragments = new ArrayList<>(2);
        // With three pages, a limit of 2 keeps the other two alive beside the current one, so all
        // three fragments stay created.
        viewPager.setOffscreenPageLimit(2);

        jxzFragment = new BillHomeItemFragment();
        ywcFragment = new BillHomeItemFragment();
        yqxFragment = new BillHomeItemFragment();

        Bundle jxzBundle = new Bundle();
        jxzBundle.putInt("status", 1);
        jxzFragment.setArguments(jxzBundle);
        fragments.add(jxzFragment);

        Bundle ywcBundle = new Bundle();
        ywcBundle.putInt("status", 2);
        ywcFragment.setArguments(ywcBundle);
        fragments.add(ywcFragment);

        Bundle yqxBundle = new Bundle();
        yqxBundle.putInt("status", 3);
        yqxFragment.setArguments(yqxBundle);
        fragments.add(yqxFragment);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // updateTabView is not called at start, so the underline views keep their layout
        // visibility until the first page change.
        jxzTv.setSelected(true);
        initTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        isBackGround = false;
        PrintMsgEvent.isNotify = true;
    }

    @OnClick({R.id.flayout_jxz, R.id.flayout_ywc, R.id.flayout_yqx})
    public void onTabClick(View v) {
        switch (v.getId()) {
            case R.id.flayout_jxz:
                viewPager.setCurrentItem(0);
                // Each click posts a refresh with loading shown for the status that belongs to
                // that page.
                EventBus.getDefault().post(new OrderRefreshEvent(1, true));
                break;

            case R.id.flayout_ywc:
                viewPager.setCurrentItem(1);
                EventBus.getDefault().post(new OrderRefreshEvent(2, true));
                break;

            case R.id.flayout_yqx:
                viewPager.setCurrentItem(2);
                EventBus.getDefault().post(new OrderRefreshEvent(3, true));
                break;
            default:

                break;
        }
    }

    /**
     * A position outside 0 to 2 changes nothing.
     */
    private void updateTabView(int position) {
        switch (position) {
            case 0:
                jxzTv.setSelected(true);
                ywcTv.setSelected(false);
                yqxTv.setSelected(false);

                jxzLine.setVisibility(View.VISIBLE);
                ywcLine.setVisibility(View.GONE);
                yqxLine.setVisibility(View.GONE);
                break;
            case 1:
                jxzTv.setSelected(false);
                ywcTv.setSelected(true);
                yqxTv.setSelected(false);

                jxzLine.setVisibility(View.GONE);
                ywcLine.setVisibility(View.VISIBLE);
                yqxLine.setVisibility(View.GONE);
                break;
            case 2:
                jxzTv.setSelected(false);
                ywcTv.setSelected(false);
                yqxTv.setSelected(true);

                jxzLine.setVisibility(View.GONE);
                ywcLine.setVisibility(View.GONE);
                yqxLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.right_tv)
    public void onRightClick() {
        startActivity(BillManagerActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintMsgEvent event) {
        // Types 2 and 4 show the message, 3 plays the disconnect sound, and any other type is
        // ignored.
        if (event.type == 2) {
            ToastUtil.showToast(getContext(), event.msg);
        } else if (event.type == 3) {
            MediaPlayUtils.playDisconnect(getContext());
        } else if (event.type == 4) {
            ToastUtil.showToast(getContext(), event.msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        isBackGround = true;
    }

    private void initTimer() {
        // First tick after 30 s, then every 50 s, stopped at DESTROY. Ticks run off the main
        // thread; EventBus delivers the event to MAIN subscribers on the main thread.
        addDisposable(Observable.interval(30, 50, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    if (isBackGround) {
                        return;
                    }

                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // The first header's selected state marks page 0, the status-1 tab, as
                    // current.
                    if (jxzTv.isSelected()) {
                        // -1 is the general refresh; each receiver filters it itself, as
                        // BillFragment does with BillManagerFragment.currentStatus.
                        EventBus.getDefault().post(new OrderRefreshEvent(-1));
                    }
                }));
    }

}
