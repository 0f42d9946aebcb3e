/*
 * Holds at most one Bluetooth SPP link to the printer, moving through the states NONE, CONNECTING
 * and CONNECTED. connect starts a ConnectThread that blocks in socket.connect. On success,
 * connected swaps in a ConnectedThread that posts printer replies as BtMsgReadEvent; it also sets
 * App.isOpen and asks PrintQueue to print what is waiting. Each callback first checks that its
 * thread is still the current one, so a thread cancelled by a newer connect or by stop cannot
 * overwrite the state. The shared fields are guarded by the service's monitor, while write does
 * its I/O outside that monitor.
 */
package com.ralbevex.out.boothprint.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.ralbevex.out.boothprint.print.PrintMsgEvent;
import com.ralbevex.out.boothprint.print.PrintQueue;
import com.ralbevex.out.boothprint.print.PrinterMsgType;
import com.ralbevex.out.ui.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * One RFCOMM (SPP) connection to the printer: a thread connects, then a thread reads replies
 * while write sends on the caller's thread. On connecting it sets App.isOpen and flushes
 * PrintQueue.
 */
public class BtService {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * The standard Serial Port Profile UUID that serial Bluetooth printers advertise.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private int state = STATE_NONE;

    public BtService(Context context) {
        this.context = context;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Ignored while a connect is already running; otherwise drops any open connection first.
     */
    public synchronized void connect(BluetoothDevice device) {
        // A second connect while one is pending is dropped rather than restarted, even when it is
        // for a different device.
        if (state == STATE_CONNECTING) {
            return;
        }
        // Closing the old sockets makes their blocked threads fail; their callbacks then see they
        // are no longer current and return without touching state.
        cancelThreads();
        state = STATE_CONNECTING;
        connectThread = new ConnectThread(device);
        connectThread.start();
    }

    /**
     * Throws when not connected or when the socket fails, so PrintQueue keeps the buffer.
     */
    public void write(byte[] out) throws IOException {
        ConnectedThread thread;
        // Only the thread reference is read under the lock; the blocking write runs outside it, so
        // a slow printer does not hold up connect or stop.
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                throw new IOException("printer not connected");
            }
            thread = connectedThread;
        }
        // thread is non-null here, because every path that sets state to CONNECTED also sets
        // connectedThread, and every path that clears connectedThread also leaves CONNECTED.
        thread.write(out);
    }

    public synchronized void stop() {
        cancelThreads();
        state = STATE_NONE;
        App.isOpen = false;
    }

    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private void connected(ConnectThread from, BluetoothSocket socket) throws IOException {
        synchronized (this) {
            // A connect that was cancelled by stop or by a newer connect can still succeed; its
            // socket is then closed instead of being adopted.
            if (connectThread != from) {
                socket.close();
                return;
            }
            ConnectedThread thread = new ConnectedThread(socket);
            connectThread = null;
            connectedThread = thread;
            state = STATE_CONNECTED;
            thread.start();
            App.isOpen = true;
        }
        // The event and the queue flush run after the lock is released, so subscribers and
        // PrintQueue do not execute while the service monitor is held.
        EventBus.getDefault().post(new PrintMsgEvent(PrinterMsgType.MESSAGE_STATE_CHANGE, "蓝牙设备连接成功"));
        PrintQueue.getQueue(context).print();
    }

    private void connectionFailed(ConnectThread from) {
        synchronized (this) {
            if (connectThread != from) {
                return;
            }
            connectThread = null;
            state = STATE_NONE;
            App.isOpen = false;
        }
        EventBus.getDefault().post(new PrintMsgEvent(PrinterMsgType.MESSAGE_TOAST, "蓝牙设备连接失败，请检查打印机"));
    }

    private void connectionLost(ConnectedThread from) {
        synchronized (this) {
            if (connectedThread != from) {
                return;
            }
            connectedThread = null;
            state = STATE_NONE;
            App.isOpen = false;
        }
        // Closing the socket ends whatever read or write was still using it.
        from.cancel();
        // The disconnect message is posted only when a screen has set isNotify, and only once
        // until it is set again.
        if (PrintMsgEvent.isNotify) {
            PrintMsgEvent.isNotify = false;
            EventBus.getDefault().post(new PrintMsgEvent(PrinterMsgType.MESSAGE_DISCONNET, "蓝牙打印机已断开"));
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            super("BtConnect");
            setDaemon(true);
            this.device = device;
        }

        @Override
        public void run() {
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                connected(this, socket);
            } catch (IOException | SecurityException e) {
                // The half-opened socket is closed; catching SecurityException also covers a
                // missing BLUETOOTH_CONNECT permission on newer Android.
                cancel();
                connectionFailed(this);
            }
        }

        void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            super("BtConnected");
            setDaemon(true);
            this.socket = socket;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            try {
                int bytes;
                // read blocks until the printer sends bytes. Either -1 or an IOException ends the
                // loop, including the exception raised when cancel closes the socket.
                while ((bytes = in.read(buffer)) != -1) {
                    // A copy exactly bytes long is posted, because buffer is reused for the next
                    // read.
                    EventBus.getDefault().post(new BtMsgReadEvent(bytes, Arrays.copyOf(buffer, bytes)));
                }
            } catch (IOException ignored) {
            }
            connectionLost(this);
        }

        void write(byte[] data) throws IOException {
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // A failed write tears the connection down before the error reaches the caller.
                connectionLost(this);
                throw e;
            }
        }

        void cancel() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
