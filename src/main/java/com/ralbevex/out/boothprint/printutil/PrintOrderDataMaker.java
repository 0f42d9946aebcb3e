/*
 * Builds the byte chunks for one print job. A writer is chosen by paper width and set to center
 * alignment, and its output at that point becomes the first chunk. The decoded payload is then
 * written, and the closing output becomes the second chunk. Any failure yields an empty list.
 */
package com.ralbevex.out.boothprint.printutil;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * PrintOrderDataMaker
 * 打印订单数据
 */
public class PrintOrderDataMaker implements PrintDataMaker {
    private String qr;
    private int width;
    private int height;
    Context context;
    private String remark = "示例点餐推出了餐厅管理系统，可用手机快速接单（来自客户的预订订单），进行订单管理、后厨管理等管理餐厅。";

    public PrintOrderDataMaker(Context context, String qr, int width, int height) {
        this.qr = qr;
        this.width = width;
        this.height = height;
        this.context = context;
    }

    @Override
    public List<byte[]> getPrintData(int paperWidth, String base64Data) {
        List<byte[]> list = new ArrayList<byte[]>();

        try {

            PrinterWriter printer;
            // Any width other than 58 selects the 80 mm writer; for example, 76 gives
            // PrinterWriter80mm.
            if (paperWidth == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }

            printer.setAlignCenter();

            list.add(printer.getDataAndReset());

            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // turns into an empty list.
            printer.write(Base64.decode(base64Data, Base64.DEFAULT));

            list.add(printer.getDataAndClose());
            return list;
        } catch (Exception e) {
            Log.e("printlog", "===2" + e.getMessage());
        }
        return new ArrayList<byte[]>();

    }

    //只包含初始化指令的打印数据
    public List<byte[]> getPrintConnect(int paperWidth) {
        // Uses the same setup as getPrintData without a payload, giving just the opening and
        // closing chunks; failures yield an empty list.
        List<byte[]> list = new ArrayList<byte[]>();
        try {

            PrinterWriter printer;
            if (paperWidth == 58) {
                printer = new PrinterWriter58mm(height, width);
            } else {
                printer = new PrinterWriter80mm(height, width);
            }

            printer.setAlignCenter();

            list.add(printer.getDataAndReset());

            list.add(printer.getDataAndClose());
            return list;
        } catch (Exception e) {
        }
        return new ArrayList<byte[]>();
    }
}
