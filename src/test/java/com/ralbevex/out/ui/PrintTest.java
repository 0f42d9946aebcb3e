/*
 * Tests receipt, test-page, picture and goods-catalogue printing through the app's Bluetooth and
 * cloud paths. Robolectric's Bluetooth shadows supply a socket whose written bytes collect in
 * paper, and assertions compare them with receipts fetched from the server fixture. runServices
 * hands the print intents the app started to one BtService. advance moves the main looper forward
 * for timed steps while waitUntil polls conditions. resetPrinter clears the static connection,
 * queue and sweep state shared by the app's print classes so tests do not leak into each other.
 */
package com.ralbevex.out.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbevex.out.AppTestCase;
import com.ralbevex.out.R;
import com.ralbevex.out.boothprint.BtService;
import com.ralbevex.out.boothprint.SearchBluetoothActivity;
import com.ralbevex.out.boothprint.base.AppInfo;
import com.ralbevex.out.boothprint.print.PrintMsgEvent;
import com.ralbevex.out.boothprint.print.PrintQueue;
import com.ralbevex.out.boothprint.print.PrintUtil;
import com.ralbevex.out.ui.me.PrintSettingActivity;
import com.ralbevex.out.utils.LocalHelper;
import com.ralbevex.out.utils.NotificationHelper;
import com.ralbevex.out.utils.UserHelper;
import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.server.ApiException;
import standin.server.StubServer;

/** Bluetooth and cloud printing: Robolectric's Bluetooth shadows stand in for the printer; its socket's bytes are the paper. */
public class PrintTest extends AppTestCase {
    /**
     * Hardware address shared by the paired device and the printer socket, so both refer to one
     * printer.
     */
    static final String MAC = "00:11:22:33:AA:BB";
    /**
     * Bytes the tests expect on paper each time the connect job runs.
     */
    static final byte[] HDR = {0x1B, 0x40, 0x1B, 0x61, 0x01};
    /**
     * Guarded by its own monitor because the socket may be written from a thread other than the
     * test's.
     */
    final ByteArrayOutputStream paper = new ByteArrayOutputStream();
    /**
     * Created on the first runServices and kept for the test; resetPrinter treats a non-null value
     * as a sign that a sweep may still be running.
     */
    BtService service;
    /**
     * Incremented per delivered intent so each onStartCommand call gets a distinct start id.
     */
    int startId;

    /** A fresh EventBus and LocalHelper preferences after each test (AppTestCase resets both before each). */
    private static void freshStatics() {
        // Nulling the default instance makes the next EventBus.getDefault build a new bus,
        // dropping subscribers left by this test's activities.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocalHelper.class, "userPreferences", null);
    }

    @After
    public void resetPrinter() throws InterruptedException {
        if (service != null) {
            // a sweep's last step wakes 1 s after its last print and reads App.mNotPrintList: let it end here
            Thread.sleep(1500);
        }
        freshStatics();
        // Pending jobs and the open connection both live in the shared queue, so both are removed
        // before the next test.
        PrintQueue.getQueue(app()).clear();
        PrintQueue.getQueue(app()).disconnect();
        AppInfo.btAddress = null;
        // These statics carry connection and sweep state across tests unless reset here.
        App.isOpen = false;
        App.mNotPrintList = null;
        App.isLoadingNoPrint = false;
        PrintMsgEvent.isNotify = false;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** The RFCOMM socket the printer answers on; its output becomes the paper. */
    BluetoothSocket printerSocket() throws Exception {
        // Uses the standard serial-port-profile UUID for the RFCOMM socket.
        BluetoothSocket socket = ShadowBluetoothDevice.newInstance(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The bulk write is redirected into paper under its lock, so the pipe is never connected
        // to a reader.
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (paper) {
                    paper.write(b, off, len);
                }
            }
        });
        return socket;
    }

    /** The printer was paired on an earlier run (App restores AppInfo.btAddress at start). */
    BluetoothSocket pairedPrinter(boolean bluetoothOn) throws Exception {
        // Passing false lets a test see the app ask for Bluetooth to be enabled at start.
        shadowOf(adapter()).setEnabled(bluetoothOn);
        PrintUtil.setDefaultBluetoothDevice(app(), MAC, "Printer58");
        // Copies the stored address into AppInfo as the app does on start, so the printer counts
        // as already paired.
        AppInfo.btAddress = PrintUtil.getDefaultBluetoothDeviceAddress(app());
        return printerSocket();
    }

    byte[] paper() {
        synchronized (paper) {
            return paper.toByteArray();
        }
    }

    String paperText() {
        // Receipts are GBK-encoded, so decoding paper with GBK lets tests search for receipt text.
        return new String(paper(), Charset.forName("GBK"));
    }

    byte[] receipt(String orderId, String type) throws Exception {
        // Fetches an order's receipt from the server fixture as base64 and decodes it, so tests
        // can compare paper byte for byte.
        String b64 = server.invoke("order/print.html", UserHelper.getToken(app()),
                StubServer.obj("wm_order_id_view", orderId, "order_type", type)).getAsString();
        return Base64.getDecoder().decode(b64);
    }

    /**
     * Joins arrays in argument order to build expected paper contents.
     */
    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /** Hands the print intents the app started to one running service, as the system would (it works through them in turn). */
    void runServices() {
        if (service == null) {
            // One instance serves every intent of a test, like a single running service.
            service = Robolectric.buildIntentService(BtService.class).create().get();
        }
        Intent i;
        // Loops until no started service remains, so intents started while handling an earlier one
        // are delivered too.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            assertEquals(BtService.class.getName(), i.getComponent().getClassName());
            service.onStartCommand(i, 0, ++startId);
        }
    }

    /** Only these orders are new today and not yet printed. */
    void unprintedToday(String... ids) {
        // Marks every order printed, then marks only the listed ones unprinted with a creation
        // time of now, so a sweep finds exactly these.
        server.store.orders.values().forEach(o -> o.printed = 1);
        for (String id : ids) {
            server.store.orders.get(id).printed = 0;
            server.store.orders.get(id).ctime = System.currentTimeMillis();
        }
    }

    /** MainActivity starts the auto-print sweep 10 s after the printer connects. */
    void sweepAfterConnecting() {
        waitUntil("sweep 10 s after connecting", () -> {
            // Each poll advances ten seconds until the sweep's service intent appears.
            advance(10);
            return shadowOf(app()).peekNextStartedService() != null;
        });
        runServices();
    }

    /** The server answers the path's first call with status 501 ("系统繁忙") and later ones as usual; returns the call count. */
    AtomicInteger busyOnce(String path) {
        // Keeps the existing handler so calls after the first are handled normally.
        StubServer.Endpoint real = server.endpoint(path);
        AtomicInteger calls = new AtomicInteger();
        server.route(path, c -> {
            // Only call 1 fails; the returned counter lets a test check how many calls were made.
            if (calls.incrementAndGet() == 1) {
                throw new ApiException(501, "系统繁忙");
            }
            return real.handle(c);
        });
        return calls;
    }

    static boolean sweepDone() {
        // A finished sweep leaves an empty, non-null list and no load in progress; a null list, as
        // after a busy print answer, does not count as done.
        return App.mNotPrintList != null && App.mNotPrintList.isEmpty() && !App.isLoadingNoPrint;
    }

    static void advance(int seconds) {
        // Runs main-looper tasks due within the given seconds, moving the shadow clock forward.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    static View find(View v, Predicate<View> p) {
        // Depth-first, returning the first matching view that is shown; a matching hidden view is
        // skipped but its children are still searched.
        if (p.test(v) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps 打印 on the order's card in the order list. */
    static void tapPrint(Activity main, String orderId) {
        View root = main.getWindow().getDecorView();
        // Each poll scrolls the order list down half its height while the card is absent, so cards
        // further down get bound.
        waitUntil("card " + orderId, () -> {
            if (text(root, "单号 " + orderId) == null) {
                // Picks the scrollable RecyclerView that holds a print button and can still scroll
                // down.
                View list = find(root, v -> v instanceof RecyclerView && v.findViewById(R.id.tv_dayin) != null && v.canScrollVertically(1));
                if (list != null) {
                    list.scrollBy(0, list.getHeight() / 2);
                }
            }
            return text(root, "单号 " + orderId) != null;
        });
        View v = text(root, "单号 " + orderId);
        // Climbs from the order-number text to the card directly inside the RecyclerView, so the
        // print button found belongs to this order.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        // performClick returns true only when a click listener ran.
        assertTrue(v.findViewById(R.id.tv_dayin).performClick());
        ShadowLooper.idleMainLooper();
    }

    static boolean loading(String text) {
        // True when the latest dialog is showing and, if text is given, its message matches; null
        // matches any showing dialog.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (text == null || text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString()));
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // next gives the intent the activity started; the class check guards against opening the
        // wrong screen.
        Intent i = next(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /**
     * Taps the bottom-bar child at index, which selects the same pager page, then idles the looper
     * so the switch settles.
     */
    static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.llayout_bottom)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startupConnectsPrinterAndCardPrintsReceipt() throws Exception {
        // Bluetooth starts off so the app must prompt and turn it on; the connection follows only
        // after advancing 15 seconds.
        pairedPrinter(false);
        MainActivity main = loginToMain();
        waitForToast("蓝牙被关闭请打开...");
        assertTrue(adapter().isEnabled());
        assertFalse(App.isOpen);
        advance(15);
        // Connecting alone must write exactly HDR.
        waitUntil("connect job printed", () -> App.isOpen && paper().length == HDR.length);
        assertArrayEquals(HDR, paper());

        tapPrint(main, "9001");
        assertTrue(loading("打印中"));
        runServices();
        waitForToast("正在打印...");
        waitUntil("printed", () -> LocalHelper.getPrintOrder(main).contains("9001") && !loading(null));
        // Paper holds the connect HDR, then HDR again followed by the receipt bytes for order
        // 9001.
        assertArrayEquals(concat(HDR, HDR, receipt("9001", "mt")), paper());
        assertTrue(paperText().contains("订单号：9001"));
    }

    @Test
    public void cloudPrinterLeavesReceiptToServer() throws Exception {
        // With the shop set to cloud printing, the server prints, so paper stays empty and no
        // Bluetooth connection opens.
        server.store.shops.get("s1").link_type = "yun";
        printerSocket();
        MainActivity main = loginToMain();
        tapPrint(main, "9001");
        assertTrue(loading("云打印中"));
        runServices();
        waitUntil("server printed", () -> server.store.orders.get("9001").printed == 1 && !loading(null));
        assertEquals(0, paper().length);
        assertFalse(App.isOpen);
    }

    @Test
    public void autoPrintsUnprintedThenNewOrders() throws Exception {
        // Auto print is on with 9001 and 9002 unprinted today; 9003 stays printed and must not
        // appear.
        server.store.shops.get("s1").is_autoprint = 1;
        unprintedToday("9001", "9002");
        pairedPrinter(true);
        MainActivity main = loginToMain();
        assertTrue(NotificationHelper.getAutoPrint(main));
        sweepAfterConnecting();
        waitUntil("unprinted orders", () -> server.store.orders.get("9002").printed == 1 && sweepDone());
        assertTrue(paperText().contains("订单号：9001"));
        assertTrue(paperText().contains("订单号：9002"));
        assertFalse(paperText().contains("订单号：9003"));

        // An order added after the sweep is printed once flayout_jxz is tapped and the started
        // service runs.
        String id = server.addOrder("{shop:'s1',order_type:'mt',goods:[{goods_name:'西瓜',price:'3.5',quantity:2}]}");
        click(main, R.id.flayout_jxz);
        runServices();
        waitUntil("new order printed", () -> LocalHelper.getPrintOrder(main).contains(id));
        assertTrue(paperText().contains("订单号：" + id));
        assertTrue(paperText().contains("西瓜"));
    }

    @Test
    public void pairPrinterInSettingsThenTestPrint() throws Exception {
        shadowOf(adapter()).setEnabled(true);
        // Scan and connect permissions are granted so discovery and connecting can proceed.
        shadowOf(app()).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(paired).setName("Printer58");
        // The printer is already bonded, so it is listed first, before any discovered device.
        shadowOf(adapter()).setBondedDevices(Collections.singleton(paired));
        printerSocket();
        MainActivity main = loginToMain();
        waitForToast("蓝牙异常，请先在设置中连接蓝牙打印机...");
        tab(main, 4);
        click(main, R.id.tv_print);
        ActivityController<PrintSettingActivity> settingsCtl = Robolectric.buildActivity(PrintSettingActivity.class, next(main)).setup();
        PrintSettingActivity settings = settingsCtl.get();
        // Status starts unbound because no default printer is stored yet.
        assertEquals("未绑定", ((TextView) settings.findViewById(R.id.tv_status)).getText().toString());
        click(settings, R.id.img_cloud);
        waitUntil("cloud", () -> "yun".equals(server.store.shops.get("s1").link_type)
                && settings.findViewById(R.id.ll_auto).getVisibility() == View.GONE);
        click(settings, R.id.img_bluetooth);
        waitUntil("bluetooth", () -> "bluetooth".equals(UserHelper.getUserInfo(settings).link_type)
                && settings.findViewById(R.id.ll_auto).isShown());
        Switch auto = settings.findViewById(R.id.switch_auto);
        auto.setChecked(true);
        // Auto print is refused and the switch reverts while no printer is connected.
        assertEquals("请先连接至蓝牙打印机才能开启自动打印", ShadowToast.getTextOfLatestToast());
        assertFalse(auto.isChecked());

        click(settings, R.id.ll_bluetooth);
        SearchBluetoothActivity search = open(settings, SearchBluetoothActivity.class);
        assertTrue(adapter().isDiscovering());
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:CC:DD");
        shadowOf(other).setName("Speaker");
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        ShadowLooper.idleMainLooper();
        ListView list = search.findViewById(R.id.lv_bt_devices);
        // Two entries: the bonded printer, then the broadcast device shown as name, newline,
        // address.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Speaker\n00:11:22:33:CC:DD", list.getAdapter().getItem(1));
        // Clicking entry 0 connects to the bonded printer and stores it as the default address.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitUntil("connected", () -> ((TextView) search.findViewById(R.id.tv_bt_status)).getText().toString().equals("Printer58：蓝牙设备连接成功"));
        assertTrue(App.isOpen);
        assertEquals(MAC, AppInfo.btAddress);

        click(search, R.id.tv_bt_test);
        runServices();
        // One copy of the test page: a two-byte prefix, the GBK text, then three line feeds; three
        // copies are expected back to back.
        byte[] copy = concat(new byte[]{0x1B, 0x40}, "蓝牙打印测试\n蓝牙打印测试\n蓝牙打印测试\n\n".getBytes("GBK"), new byte[]{0x0A, 0x0A, 0x0A});
        waitUntil("test page", () -> paper().length == 3 * copy.length);
        assertArrayEquals(concat(copy, copy, copy), paper());
        click(search, R.id.tv_bt_picture);
        runServices();
        // Expected length is the three copies, a 3-byte prefix, an 8-byte raster header, 8 bytes
        // per row times 32 rows, then one trailing line feed: 3*copy.length+3+8+256+1.
        waitUntil("picture", () -> paper().length == 3 * copy.length + 3 + 8 + 8 * 32 + 1);
        byte[] all = paper();
        assertArrayEquals(new byte[]{0x1B, 0x40, 0x0A}, Arrays.copyOfRange(all, 3 * copy.length, 3 * copy.length + 3));
        assertEquals(0x0A, all[all.length - 1]);
        byte[] raster = Arrays.copyOfRange(all, 3 * copy.length + 3, all.length - 1);
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00, 8, 0, 32, 0}, Arrays.copyOf(raster, 8));
        assertEquals(8 + 8 * 32, raster.length);
        // Index 8+row*8+1 is the second byte of a row: row 4 must be blank and row 16 fully set.
        assertEquals(0, raster[8 + 4 * 8 + 1]);
        assertEquals((byte) 0xFF, raster[8 + 16 * 8 + 1]);

        search.finish();
        // Pausing and resuming makes the settings screen reread the printer name stored meanwhile.
        settingsCtl.pause().resume();
        assertEquals("Printer58", ((TextView) settings.findViewById(R.id.tv_status)).getText().toString());
        auto.setChecked(true);
        waitUntil("auto print on", () -> server.store.shops.get("s1").is_autoprint == 1 && NotificationHelper.getAutoPrint(settings));
        waitForToast("已设置为自动打印小票，请勿退出应用并确保手机和打印机保持蓝牙连接！");
        // Enabling auto print starts a print service with this action and from set to 2.
        Intent sweep = shadowOf(app()).getNextStartedService();
        assertEquals("action_print_test", sweep.getAction());
        assertEquals(2, sweep.getIntExtra("from", 0));
    }

    @Test
    public void printsGoodsCataloguePageByPage() throws Exception {
        pairedPrinter(true);
        MainActivity main = loginToMain();
        waitUntil("connected", () -> App.isOpen && paper().length == HDR.length);
        tab(main, 4);
        click(main, R.id.tv_print_goods);
        // The catalogue has two pages; only page 1 is on paper until the looper advances 15
        // seconds.
        waitUntil("page 1", () -> paperText().contains("商品清单 1/2"));
        assertFalse(paperText().contains("商品清单 2/2"));
        assertTrue(paperText().contains("红富士苹果"));
        advance(15);
        waitUntil("page 2", () -> paperText().contains("商品清单 2/2") && !loading(null));
    }

    @Test
    public void goodsCataloguePagesOnAfterConnectingFirst() throws Exception {
        BluetoothSocket socket = pairedPrinter(true);
        // The connect stays pending, so the catalogue request must queue a connect job first.
        shadowOf(socket).blockConnect();
        MainActivity main = loginToMain();
        tab(main, 4);
        click(main, R.id.tv_print_goods);
        // The queue holds the pending connect job under the id connect.
        waitUntil("connect queued", () -> PrintQueue.getQueue(app()).isContainOrderId("connect"));
        shadowOf(socket).unblockConnect();
        waitUntil("connected", () -> App.isOpen);
        // After connecting, page 1 appears only once five more seconds pass.
        advance(5);
        waitUntil("page 1", () -> paperText().contains("商品清单 1/2"));
        advance(15);
        waitUntil("page 2", () -> paperText().contains("商品清单 2/2") && !loading(null));
    }

    @Test
    public void statusAlertsPlayDisconnectSoundAndToastFailedReconnect() throws Exception {
        List<Object> sounds = new ArrayList<>();
        // Records every media source played; MediaInfo gives duration 1 and preparation delay 0,
        // so playback prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1, 0);
        });
        BluetoothSocket socket = pairedPrinter(true);
        MainActivity main = loginToMain();
        waitUntil("connected", () -> App.isOpen);
        assertTrue(sounds.isEmpty());
        // Closing the input feeder ends the socket's read side, which the app treats as a
        // disconnect.
        shadowOf(socket).getInputStreamFeeder().close();
        waitUntil("disconnect sound", () -> sounds.size() == 1);
        assertFalse(App.isOpen);

        tapPrint(main, "9001");
        runServices();
        waitForToast("蓝牙设备连接失败，请检查打印机");
        waitUntil("loader hidden", () -> !loading(null));
        // Only the first connect's HDR is on paper; the reconnect for 9001 fails before any
        // receipt bytes are written.
        assertArrayEquals(HDR, paper());
    }

    @Test
    public void printWithoutPrinterAsksForTypeOrPairing() throws Exception {
        // An empty link type means no printer type is chosen, so the tap only toasts and starts no
        // service.
        server.store.shops.get("s1").link_type = "";
        shadowOf(adapter()).setEnabled(true);
        printerSocket();
        MainActivity main = loginToMain();
        tapPrint(main, "9001");
        assertEquals("请先在打印设置中，选择打印机类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());

        tab(main, 4);
        click(main, R.id.tv_print);
        PrintSettingActivity settings = open(main, PrintSettingActivity.class);
        click(settings, R.id.img_bluetooth);
        waitUntil("bluetooth", () -> "bluetooth".equals(UserHelper.getUserInfo(settings).link_type));
        settings.finish();
        tab(main, 0);
        click(main, R.id.flayout_ywc);
        // Bluetooth is now chosen but no default printer is stored, so the tap opens the device
        // search instead.
        tapPrint(main, "9006");
        assertEquals("请连接蓝牙...", ShadowToast.getTextOfLatestToast());
        assertEquals(SearchBluetoothActivity.class.getName(), next(main).getComponent().getClassName());

        tab(main, 4);
        click(main, R.id.tv_print_goods);
        // Catalogue printing without a paired device shows two error toasts and never opens a
        // connection.
        waitForToast("打印异常,请尝试重新连接打印机");
        assertTrue(ShadowToast.showedToast("打印异常，请先绑定蓝牙设备"));
        advance(5);
        waitUntil("run ends", () -> !loading(null));
        assertEquals(0, paper().length);
        assertFalse(App.isOpen);
    }

    @Test
    public void receiptQueuedWhileConnectingAndTapsThrottled() throws Exception {
        BluetoothSocket socket = pairedPrinter(true);
        // The connect stays pending, so the receipt waits in the queue and 9001 is already
        // recorded as printing.
        shadowOf(socket).blockConnect();
        MainActivity main = loginToMain();
        tapPrint(main, "9001");
        runServices();
        waitUntil("queued", () -> LocalHelper.getPrintOrder(main).equals("9001"));
        tapPrint(main, "9002");
        // A second tap while 9001 is pending is refused and starts no service.
        assertTrue(ShadowToast.showedToast("正在打印其它订单，请稍后再打印"));
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(0, paper().length);
        assertFalse(App.isOpen);

        shadowOf(socket).unblockConnect();
        // Once connected, the queued receipt follows HDR exactly once.
        byte[] expected = concat(HDR, receipt("9001", "mt"));
        waitUntil("printed on connect", () -> paper().length == expected.length);
        assertArrayEquals(expected, paper());
    }

    @Test
    public void printedRecordKeptForTheDayThenDropped() throws Exception {
        server.store.shops.get("s1").is_autoprint = 1;
        unprintedToday("9001", "9002");
        // The current day and the print record are stored so 9001 counts as already printed today.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        LocalHelper.setDay(app(), today);
        LocalHelper.setPrintOrder(app(), "9001");
        pairedPrinter(true);
        MainActivity main = loginToMain();
        sweepAfterConnecting();
        waitUntil("unprinted orders", () -> server.store.orders.get("9002").printed == 1 && sweepDone());
        // The sweep skips 9001 on paper, leaves it unprinted on the server and appends 9002 to the
        // record.
        assertEquals("9001,9002", LocalHelper.getPrintOrder(main));
        assertFalse(paperText().contains("订单号：9001"));
        assertEquals(0, server.store.orders.get("9001").printed);

        // Storing yesterday makes the next sweep clear the record and store today's day.
        LocalHelper.setDay(app(), today - 1);
        click(main, R.id.flayout_jxz);
        runServices();
        waitUntil("record dropped", () -> LocalHelper.getDay(main) == today && LocalHelper.getPrintOrder(main).isEmpty());
    }

    @Test
    public void sweepAfterBusyListAnswerLoadsAgain() throws Exception {
        server.store.shops.get("s1").is_autoprint = 1;
        unprintedToday("9001");
        // The first unprinted-list request answers busy; the sweep must end without printing and a
        // later tap must load the list again.
        AtomicInteger lists = busyOnce("business/getNoprint.html");
        pairedPrinter(true);
        MainActivity main = loginToMain();
        sweepAfterConnecting();
        waitUntil("busy answer handled", () -> lists.get() == 1 && !App.isLoadingNoPrint);
        click(main, R.id.flayout_jxz);
        runServices();
        waitUntil("printed on the next sweep", () -> server.store.orders.get("9001").printed == 1 && sweepDone());
    }

    @Test
    public void sweepAfterBusyPrintAnswerLoadsAgain() throws Exception {
        server.store.shops.get("s1").is_autoprint = 1;
        unprintedToday("9001", "9002");
        // The first receipt request answers busy, ending the chain with a toast and a null list; a
        // later sweep prints both orders, 9001 included.
        busyOnce("order/print.html");
        pairedPrinter(true);
        MainActivity main = loginToMain();
        sweepAfterConnecting();
        waitUntil("chain ended", () -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()) && App.mNotPrintList == null);
        click(main, R.id.flayout_jxz);
        runServices();
        waitUntil("printed on the next sweep", () -> server.store.orders.get("9002").printed == 1 && sweepDone());
        assertTrue(paperText().contains("订单号：9001"));
    }

    @Test
    public void autoPrintsOrderWhoseIdIsPartOfAPrintedOne() throws Exception {
        server.store.shops.get("s1").is_autoprint = 1;
        // With no ids every existing order is marked printed, so only the order added next is
        // unprinted.
        unprintedToday();
        server.addOrder("{shop:'s1',order_type:'mt',wm_order_id_view:'900',goods:[{goods_name:'西瓜',price:'3.5',quantity:2}]}");
        LocalHelper.setDay(app(), Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        // 9001 is recorded as printed; order 900 must still print, so the record has to be matched
        // by whole id, not as a substring.
        LocalHelper.setPrintOrder(app(), "9001");
        pairedPrinter(true);
        loginToMain();
        sweepAfterConnecting();
        waitUntil("sweep", PrintTest::sweepDone);
        assertEquals(1, server.store.orders.get("900").printed);
        assertTrue(paperText().contains("订单号：900"));
    }
}
