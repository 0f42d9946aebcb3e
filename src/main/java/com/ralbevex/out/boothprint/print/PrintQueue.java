/*
 * Keeps one shared queue of byte buffers bound for a Bluetooth printer, with a parallel list of
 * order ids that stays one-to-one with the buffers so callers can ask whether an order is still
 * waiting. Each add appends and then calls print. print lazily creates the adapter and BtService.
 * If the service is not connected and an address is stored, print requests a connection and
 * returns; otherwise it drains the queue front to back, removing each buffer together with its
 * order id. The static instance and static context are shared by all callers. tryConnect and write
 * repeat the same connect-or-return step, and disconnect drops the service so the next call builds
 * a new one.
 */
package com.ralbevex.out.boothprint.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbevex.out.boothprint.base.AppInfo;
import com.ralbevex.out.boothprint.bt.BtService;
import com.ralbevex.out.events.LoadingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * PrintQueue
 * 打印队列
 */
public class PrintQueue {
    /**
     * Created lazily by getQueue on first use.
     */
    private static PrintQueue mInstance;
    private ArrayList<byte[]> mQueue;
    /**
     * Index i holds the order id of buffer i in mQueue, which is what isContainOrderId searches.
     */
    private ArrayList<String> mQueueOrderId;
    private BluetoothAdapter mAdapter;
    private BtService mBtService;
    /**
     * Only the first non-null context passed to getQueue is kept; later contexts are ignored.
     */
    private static Context mContext;

    private PrintQueue() {
    }

    public static PrintQueue getQueue(Context context) {
        if (null == mInstance) {
            mInstance = new PrintQueue();
        }
        if (null == mContext) {
            mContext = context;
        }

        return mInstance;
    }

    /**
     * A null buffer is skipped, but a print attempt always follows.
     */
    public synchronized void add(byte[] bytes, String orderId) {

        if (null == mQueue) {
            mQueue = new ArrayList<byte[]>();
        }
        if (null != bytes) {
            mQueue.add(bytes);
        }
        if (null == mQueueOrderId) {
            mQueueOrderId = new ArrayList<String>();
        }
        // The id is recorded only alongside a non-null buffer, so both lists keep the same length.
        if (null != bytes) {
            mQueueOrderId.add(orderId);
        }

        this.print();
    }

    /**
     * Every buffer in the list is queued, and the order id is recorded once per buffer, since print
     * removes one id per buffer sent.
     */
    public synchronized void add(List<byte[]> list, String orderId) {
        if (null == mQueue) {
            mQueue = new ArrayList<byte[]>();
        }

        if (null != list) {
            mQueue.addAll(list);
        }

        if (null == mQueueOrderId) {
            mQueueOrderId = new ArrayList<String>();
        }
        if (null != list) {
            // For example, a list of two buffers for order A appends [A, A].
            mQueueOrderId.addAll(Collections.nCopies(list.size(), orderId));
            Log.e("printlog", "add========= orderId=" + orderId);
        }


        this.print();
    }

    public synchronized void clear() {
        if (null != mQueue) {
            mQueue.clear();
        }
        if (null != mQueueOrderId) {
            mQueueOrderId.clear();
        }
    }

    /*
    打印队列中是否已有该订单编号
    */
    public boolean isContainOrderId(String orderId) {
        Log.e("printlog", " click===" + mQueueOrderId);
        if (null != mQueueOrderId) {
            for (String id : mQueueOrderId) {
                Log.e("printlog", " orderId=" + id);
            }
        }
        // False until the first add has created the id list.
        return null != mQueueOrderId && mQueueOrderId.contains(orderId);
    }

    public synchronized void print() {
        try {
            if (null != mQueue && mQueue.size() > 0) {
                if (null == mAdapter) {
                    mAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                if (null == mBtService) {
                    mBtService = new BtService(mContext);
                }
                // 3: 已连接
                if (mBtService.getState() != BtService.STATE_CONNECTED) {
                    // With an address, only a connection is requested and the queue is left intact
                    // for a later print call to send.
                    if (!TextUtils.isEmpty(AppInfo.btAddress)) {
                        BluetoothDevice btDev = mAdapter.getRemoteDevice(AppInfo.btAddress);
                        mBtService.connect(btDev);
                        return;
                    } else {
                        // Without an address, a toast event is posted and execution falls through
                        // to the write loop below.
                        EventBus.getDefault().post(new PrintMsgEvent(PrinterMsgType.MESSAGE_TOAST, "打印异常，请先绑定蓝牙设备"));
                    }
                }

                // Each pass writes the head buffer, removes it with its matching order id, and
                // posts a LoadingEvent with null.
                while (mQueue.size() > 0) {
                    byte[] buffer = mQueue.get(0);
                    mBtService.write(buffer);
                    mQueue.remove(0);
                    if (null != mQueueOrderId && mQueueOrderId.size() > 0) {
                        Log.e("printlog", "remove========= orderId=" + mQueueOrderId.get(0));
                        mQueueOrderId.remove(0);
                    }
                    EventBus.getDefault().post(new LoadingEvent(null));

                }
            }
        } catch (Exception e) {
            // Any exception ends the drain; buffers not yet removed stay queued and an error event
            // is posted.
            e.printStackTrace();
            Log.e("printlog", "===" + e.getMessage());
            EventBus.getDefault().post(new PrintMsgEvent(PrinterMsgType.MESSAGE_ERROR, "打印异常,请尝试重新连接打印机"));
        }
    }

    public void disconnect() {
        try {
            if (null != mBtService) {
                mBtService.stop();
                // Nulling the service makes the next print, tryConnect or write create a fresh
                // BtService.
                mBtService = null;
            }
            if (null != mAdapter) {
                mAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tryConnect() {
        try {
            if (TextUtils.isEmpty(AppInfo.btAddress))
                return;
            if (null == mAdapter) {
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            // getDefaultAdapter returns null on devices without Bluetooth, so there is nothing to
            // connect through.
            if (null == mAdapter) {
                return;
            }
            if (null == mBtService) {
                mBtService = new BtService(mContext);
            }
            if (mBtService.getState() != BtService.STATE_CONNECTED) {
                if (!TextUtils.isEmpty(AppInfo.btAddress)) {
                    BluetoothDevice btDev = mAdapter.getRemoteDevice(AppInfo.btAddress);
                    mBtService.connect(btDev);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            // Errors are swallowed here as well as exceptions.
            e.printStackTrace();
        }
    }


    /**
     * Sends one buffer directly, outside the queue; when not connected, it only requests a
     * connection and this buffer is not written, and a null or empty buffer does nothing.
     */
    public void write(byte[] buffer) {
        try {
            if (null != buffer && buffer.length > 0) {
                if (null == mAdapter) {
                    mAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                if (null == mBtService) {
                    mBtService = new BtService(mContext);
                }
                if (mBtService.getState() != BtService.STATE_CONNECTED) {
                    if (!TextUtils.isEmpty(AppInfo.btAddress)) {
                        BluetoothDevice btDev = mAdapter.getRemoteDevice(AppInfo.btAddress);
                        mBtService.connect(btDev);
                        return;
                    }
                }
                mBtService.write(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
