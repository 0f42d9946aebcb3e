/*
 * Binds entries to rows that show a short name inside a colored circle beside the full name, and
 * sends a tap on a row to one of several screens. The circle color is a single string given at
 * construction and shared by every row. On a tap, the code checks in this order: out_app set to 1
 * launches an external app, then fixed display names pick a goods screen, then a non-empty url
 * opens the in-app web view. toTianMao and checkPackage together guard the external-app path.
 */
package com.ralbevex.out.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.base.BaseAdapterHelper;
import com.ralbevex.out.adapter.base.CommRecyclerAdapter;
import com.ralbevex.out.entity.JyItemEntry;
import com.ralbevex.out.ui.WebViewActivity;
import com.ralbevex.out.ui.jy.TxdGoodsActivity;
import com.ralbevex.out.ui.jy.YjGoodsActivity;

public class JyItemAdapter extends CommRecyclerAdapter<JyItemEntry> {

    Context context;

    /**
     * Parsed by Color.parseColor on every bind, so it must be a form that method accepts, such as
     * "#RRGGBB". A string it rejects leaves the circle without this background.
     */
    private String  color ;

    public JyItemAdapter(@NonNull Context context,String color) {
        super(context,R.layout.item_jy_layout);
        this.context = context;
        this.color = color;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, JyItemEntry item, int position) {
        helper.setText(R.id.tv_short_name, item.short_name);
        helper.setText(R.id.tv_name, item.name);

        // The try/catch keeps a bad color string from breaking the bind. Both texts are already
        // set above, so they still show.
        try {
            TextView tv = helper.getView(R.id.tv_short_name) ;
            GradientDrawable drawable = new GradientDrawable() ;
            drawable.setColor(Color.parseColor(color));
            drawable.setShape(GradientDrawable.OVAL);
            tv.setBackgroundDrawable(drawable);
        }catch (Exception e){
            e.printStackTrace();
        }


        helper.getView().setOnClickListener(v->{
            Bundle bundle = new Bundle();
            // out_app is checked first, so an entry flagged 1 goes to the external app even if its
            // name matches a branch below. Named branches come before the url check, so a matched
            // name never reaches the web view.
            if (item.out_app == 1){
                toTianMao(item.url);
            }else if (item.name.equals("门店商品")){
                Intent intent = new Intent(context,YjGoodsActivity.class) ;
                // flag 0 and flag 1 both open YjGoodsActivity, and the flag selects which listing
                // that screen shows.
                bundle.putInt("flag",0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else if (item.name.equals("京东")){
                Intent intent = new Intent(context,YjGoodsActivity.class) ;
                bundle.putInt("flag",1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else  if (item.name.equals("淘鲜达")){
                Intent intent = new Intent(context,TxdGoodsActivity.class) ;
                context.startActivity(intent);
            }else if (!TextUtils.isEmpty(item.url)){
                Intent intent = new Intent(context,WebViewActivity.class) ;
                bundle.putString("url",item.url);
                // is_pay is forwarded as it stands, alongside the url, for the web screen to read.
                bundle.putInt("is_pay",item.is_pay);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens the url in a fixed detail activity of an external package. This happens only when
     * checkPackage finds that package installed; otherwise a short toast asks the user to install
     * the client.
     */
    private void toTianMao(String url) {
        if (checkPackage("com.taobao.taobao", context)){
            Intent intent = new Intent();
            intent.setAction("Android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.setClassName("com.taobao.taobao",  "com.taobao.tao.detail.activity.DetailActivity");
            context.startActivity(intent);
        }else {
            Toast.makeText(context, "请先安装淘宝客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns false for a null or empty name without querying. Otherwise it returns true when
     * PackageManager resolves ApplicationInfo for the name, and false when it throws
     * NameNotFoundException. The GET_UNINSTALLED_PACKAGES flag widens the lookup to packages that
     * are uninstalled but still have data kept.
     */
    public boolean checkPackage(String packageName, Context context) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
