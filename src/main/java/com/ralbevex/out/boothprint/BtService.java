/*
 * Background print service; each intent is handled on the IntentService worker thread, one at a
 * time. The print action either loads the orders the server reports as unprinted (from == 2) or
 * prints one order by id. Printing fetches the order's print data, turns it into printer bytes for
 * width 58 and hands them to PrintQueue. Orders are chained through the global App.mNotPrintList,
 * with App.isLoadingNoPrint blocking a second load, while LocalHelper keeps the ids printed today
 * so repeats are skipped. Two other actions queue a text test page and an asset bitmap.
 */
package com.ralbevex.out.boothprint;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.boothprint.print.GPrinterCommand;
import com.ralbevex.out.boothprint.print.PrintPic;
import com.ralbevex.out.boothprint.print.PrintQueue;
import com.ralbevex.out.boothprint.printutil.PrintOrderDataMaker;
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.NoPrintEntry;
import com.ralbevex.out.events.LoadingEvent;
import com.ralbevex.out.ui.App;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.LocalHelper;
import com.ralbevex.out.utils.UserHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BtService extends IntentService {

    private List<Disposable> disposables;

    /**
     * Created on the first print intent; printTest and getNoprint are only reached after that
     * branch has set it.
     */
    UserModel model;

    public BtService(){
        super("BtService");
    }

    public BtService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent==null||intent.getAction()==null)
            return;
        if (intent.getAction().equals("action_print_test")){
            if (model==null){
                model = new UserModel();
            }
            Log.e("devtag","========onHandleIntent======"+this);
            Bundle bundle = intent.getExtras();
            if (bundle!=null){

                String type = bundle.getString("orderType");
                String id =  bundle.getString("orderId");

                String print_type =  bundle.getString("print_type");

                // from == 2 asks for the pending-order load instead of a single order. The id
                // matters only on the single-order path, and a bundle with neither does nothing.
                if (bundle.getInt("from") == 2){
                    String linkType = UserHelper.getUserInfo(this).link_type;
                    // When the printer link is closed and the user is not on cloud printing, a
                    // connect command is queued first. The load then waits 5 s on a separate
                    // thread and runs only if the link has opened by then. Otherwise the load
                    // starts at once.
                    if (!App.isOpen && !"yun".equals(linkType)){
                        PrintOrderDataMaker maker = new PrintOrderDataMaker(this, "", 58, 255);
                        List<byte[]> data =  maker.getPrintConnect( 58);

                        PrintQueue.getQueue(BtService.this).add(data, "connect");

                        Log.e("devtag","=======isOpen======="+App.isOpen);

                        // give the printer time to connect before fetching unprinted orders
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Log.e("devtag","=======isOpen==2====="+App.isOpen);
                                // If the link is still closed after 5 s, nothing is loaded and a
                                // later intent has to start it again.
                                if (App.isOpen){
                                    getNoprint();
                                }

                            }
                        }).start();

                    }else {
                        getNoprint();
                    }
                }else if(!TextUtils.isEmpty(id)){
                    ToastUtil.showToast(this,"正在打印...");
                    printTest(type,id,print_type);
                }

            }
        }else if (intent.getAction().equals("action_print_test_two")) {
            printTesttwo(3, null);
        }else if (intent.getAction().equals("action_print_bitmap")) {
            printBitmapTest();
        }
    }

    /**
     * Fetches print data for one order. The callbacks run on an IO thread, so the 1 s sleep in
     * onSuccess does not block the main thread.
     */
    private void printTest(String type, String id, String print_type){

        Disposable disposable =  model.orderPrint(id, type,print_type)
                .observeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .subscribeWith(new BaseSubscriber<HttpResult<String>>() {
                    @Override
                    protected void onSuccess(HttpResult<String> t) {

                        String linkType = UserHelper.getUserInfo(BtService.this).link_type;

                        Log.e("devtag","====linkType="+linkType);
                        // Cloud printing or an empty payload sends nothing to the local queue and
                        // posts a LoadingEvent with no message.
                        if("yun".equals(linkType)|| TextUtils.isEmpty(t.data) ){

                            EventBus.getDefault().post(new LoadingEvent(null));
                            MobclickAgent.onEvent(BtService.this,"print_yun");

                        }else  {

                            // Locally printed ids are stored as one comma-separated string and
                            // matched whole. A non-empty print_type forces a reprint.
                            String  printedIds = LocalHelper.getPrintOrder(BtService.this);

                            // Example: with stored ids "12,34", id "3" is not skipped, because
                            // only whole entries are compared.
                            if (TextUtils.isEmpty(print_type) && !TextUtils.isEmpty(printedIds) && Arrays.asList(printedIds.split(",")).contains(id)){
                                // already printed, skip unless a print type was requested
                            }else {
                                PrintOrderDataMaker maker = new PrintOrderDataMaker(BtService.this, "", 58, 255);
                                List<byte[]> data =  maker.getPrintData(58,t.data);
                                PrintQueue.getQueue(getApplicationContext()).add(data, id);
                            }
                        }
                        // The id is recorded as printed and removed from the pending list in every
                        // branch. After a 1 s pause, printNextUnprinted starts the next order. This
                        // printTest → onSuccess → printNextUnprinted chain prints pending orders one at a
                        // time.
                        LocalHelper.setPrintOrder(BtService.this, id);
                        removePrint(id);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        printNextUnprinted();
                    }

                    @Override
                    protected void onFail(String msg) {
                        Log.e("devtag","========"+msg);
                        EventBus.getDefault().post(new LoadingEvent(msg));
                        MobclickAgent.onEvent(BtService.this,"print_fail");
                        // Nulling the list stops the chain, and it lets getNoprint load a fresh
                        // list next time, since its guard then sees nothing pending.
                        App.mNotPrintList = null;
                    }

                    @Override
                    public void onNext(HttpResult<String> t) {
                        super.onNext(t);
                        // -100 and 501 reach neither callback above; they end the chain as a failure.
                        if (t.status == -100 || t.status == 501) {
                            onFail(t.msg);
                        }
                    }

                });

        if (disposables!=null){
            disposables.add(disposable);
        }
    }

    private void printNextUnprinted(){
        Log.e("devtag","====printNot====");
        if (App.mNotPrintList==null || App.mNotPrintList.isEmpty()){
            return;
        }
        Log.e("devtag","====printNot===="+"size="+App.mNotPrintList.size());
        NoPrintEntry entry =  App.mNotPrintList.get(0);

        String  printedIds = LocalHelper.getPrintOrder(BtService.this);
        // Entries already printed are dropped without a request, and the method recurses to the
        // next one. Example: list [7, 8] with stored "7" removes 7 and requests 8. The empty
        // print_type keeps printTest's duplicate check active.
        if (!TextUtils.isEmpty(printedIds) && Arrays.asList(printedIds.split(",")).contains(entry.order_id)){
            removePrint(entry.order_id);
            printNextUnprinted();
        }else{
            printTest(entry.order_type,entry.order_id,"");
        }
    }


    /**
     * Removes only the first entry with this order id; an id not in the list leaves it unchanged.
     */
    private void  removePrint(String id){
        if (App.mNotPrintList==null|| App.mNotPrintList.isEmpty()){
            return;
        }
        for (int i = 0;i< App.mNotPrintList.size();i++){
            if (App.mNotPrintList.get(i).order_id.equals(id)){
                App.mNotPrintList.remove(i);
                return;
            }
        }
    }

    /**
     * Synchronized on this service, so the worker thread and the delayed thread cannot interleave
     * the guard check and the flag set.
     */
    private synchronized void getNoprint(){

        // Skips while a load is in flight or pending orders remain, so a new load never replaces a
        // list still being printed.
        if (App.isLoadingNoPrint  || ( App.mNotPrintList!=null && !App.mNotPrintList.isEmpty()) ){
            return;
        }
        Log.e("devtag","=====isMainLooper==="+(Looper.getMainLooper()== Looper.myLooper())  );
        App.isLoadingNoPrint = true;

        String  printedIds = LocalHelper.getPrintOrder(BtService.this);

        // The ids already printed are sent along as the comma-separated string stored locally.
        Disposable disposable =  model.getNoprint(printedIds)
                .observeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .subscribeWith(new BaseSubscriber<HttpResult<List<NoPrintEntry>>>() {
                    @Override
                    protected void onSuccess(HttpResult<List<NoPrintEntry>> t) {

                        Log.e("devtag","=====isMainLooper==2="+(Looper.getMainLooper()== Looper.myLooper())  );

                        if ( t!=null && t.data!=null && !t.data.isEmpty()){
                            App.mNotPrintList = t.data;
                            printNextUnprinted();
                        }

                        initDay();

                        // The flag is cleared only here or in onFail; statuses -100 and 501 reach
                        // onFail through the onNext override below.
                        App.isLoadingNoPrint = false;
                    }

                    @Override
                    protected void onFail(String msg) {
                        App.isLoadingNoPrint = false;
                    }

                    @Override
                    public void onNext(HttpResult<List<NoPrintEntry>> t) {
                        super.onNext(t);
                        // -100 and 501 reach neither callback above; they end the load as a failure.
                        if (t.status == -100 || t.status == 501) {
                            onFail(t.msg);
                        }
                    }

                });

        if (disposables!=null){
            disposables.add(disposable);
        }
    }


    /**
     * Resets the printed-id store when the day of the year changes. Example: stored 45 and today
     * 46 stores 46 and clears the ids, so orders can print again on the new day.
     */
    private void initDay(){
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int  day = calendar.get(Calendar.DAY_OF_YEAR);
        if (LocalHelper.getDay(this)!=day){
            LocalHelper.setDay(this,day);
            LocalHelper.clearPrintOrder(this);
        }
    }

    /**
     * Builds count copies of a test page, each a reset, GBK-encoded text and three print commands,
     * and queues them as one job under orderId, which is null when called from onHandleIntent.
     */
    private void printTesttwo(int count, String orderId) {
        try {
            List<byte[]> commands = new ArrayList<byte[]>();
            for (int i = 0; i < count; i++) {

                commands.add(GPrinterCommand.reset);
                commands.add("蓝牙打印测试\n蓝牙打印测试\n蓝牙打印测试\n\n".getBytes("gbk"));
                commands.add(GPrinterCommand.print);

                commands.add(GPrinterCommand.print);
                commands.add(GPrinterCommand.print);
            }
            PrintQueue.getQueue(getApplicationContext()).add(commands, orderId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a single command, ignoring null or empty arrays.
     */
    private void print(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            PrintQueue.getQueue(getApplicationContext()).add(bytes, null);
        }
    }

    /**
     * 打印 assets 中的测试图片
     */
    private void printBitmapTest() {
        BufferedInputStream bufferedInputStream;
        Bitmap bitmap;
        try {
            bufferedInputStream = new BufferedInputStream(getAssets().open(
                    "icon_empty_bg.bmp"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        bitmap = BitmapFactory.decodeStream(bufferedInputStream);
        try {
            bufferedInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bitmap is recycled after init and before printDraw, so init is its last use here.
        PrintPic printPic = PrintPic.getInstance();
        printPic.init(bitmap);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        byte[] bytes = printPic.printDraw();
        List<byte[]> list = new ArrayList<>();
        list.add(GPrinterCommand.reset);
        list.add(GPrinterCommand.print);

        list.add(bytes);
        Log.e(BtService.class.getSimpleName() , "image bytes size is :" + bytes.length);

        list.add(GPrinterCommand.print);
        // Reset, feed, the image, then feed again.
        PrintQueue.getQueue(getApplicationContext()).add(list,null);
    }

    @Override
    public void onDestroy() {
        // Disposes each tracked request when the list exists.
        if (disposables!=null){
            for (Disposable disposable:disposables) {
                disposable.dispose();
            }
        }
        Log.e("devtag","========onDestroy======"+this);
        super.onDestroy();

    }
}
