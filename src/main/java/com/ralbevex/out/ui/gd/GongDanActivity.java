/*
 * Shows the work orders for one chosen day, with a tappable date label, a search entry and a back
 * button. Every date change ends in updateFragment, which writes the day to the label and passes
 * it to the single list fragment in the pager. This happens on first setup and after either date
 * picker.
 */
package com.ralbevex.out.ui.gd;

import android.app.DatePickerDialog;
import android.os.Build;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.FragmentPagerAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseFragment;
import com.ralbevex.out.utils.TimeUtils;
import com.ralbevex.out.widgets.dialog.DatePickDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GongDanActivity extends BaseActivity {

    @BindView(R.id.vp_bill_content)
    ViewPager viewPager;

    @BindView(R.id.tv_date)
    TextView dateTv;

    /**
     * The only page in the pager, kept so that date changes can reach it directly.
     */
    private GongDanListFragment gongDanListFragment;

    @Override
    protected int createLayout() {
        return R.layout.activity_gongdan_layout;
    }


    @Override
    public void initViews() {
        List<BaseFragment> fragmentList = new ArrayList<>(2);

        viewPager.setOffscreenPageLimit(2);

        gongDanListFragment = new GongDanListFragment();
        fragmentList.add(gongDanListFragment);

        // The fragment creates its model only in its own initViews. So getData returns at once
        // here and setTime just stores today's day, and the fragment's first load then uses it.
        updateFragment(new Date());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
    }

    @OnClick(R.id.tv_search)
    public void onSearchClick(){
        startActivity(SearchGdActivity.class);
    }
    @OnClick({R.id.tv_date})
    public void onDateClick(){
        // On API 24 and up the platform picker opens preset to today, and older versions use the
        // app's own dialog. Both pass the picked values to updateTime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Calendar calendar = Calendar.getInstance();
            int year   = calendar.get(Calendar.YEAR);
            int month  = calendar.get(Calendar.MONTH);
            int day    = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    GongDanActivity.this,
                    (view, pickedYear, pickedMonth, pickedDay) ->
                            updateTime(pickedYear,pickedMonth,pickedDay),
                    year, month, day);
            datePickerDialog.show();
        }else{
            DatePickDialog dialog = new DatePickDialog(GongDanActivity.this);
            dialog.setListener( (view, year, month, dayOfMonth) ->
                            updateTime(year,month,dayOfMonth))
                    .showDialog();
        }
    }

    /**
     * Month is zero-based as both pickers supply it, so January arrives as 0 and goes straight
     * into Calendar.MONTH. The time of day stays at the current moment.
     */
    private void updateTime(int year,int month,int dayOfMonth){
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.YEAR, year);
        cl.set(Calendar.MONTH, month);
        cl.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateFragment(cl.getTime());
    }

    /**
     * The label and the fragment take different TimeUtils formats, and the fragment's string is
     * the day its requests send.
     */
    private void updateFragment(Date date){
        dateTv.setText(TimeUtils.getDateFormat().format(date));
        gongDanListFragment.setTime(TimeUtils.getYMDFormat().format(date));
    }
    @OnClick(R.id.img_back)
    public void onBackClick(){
        finish();
    }


}
