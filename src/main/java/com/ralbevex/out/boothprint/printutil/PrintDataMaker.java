/*
 * Contract turning a paper width and Base64 payload into printer byte chunks.
 */
package com.ralbevex.out.boothprint.printutil;

import java.util.List;

public interface PrintDataMaker {
    List<byte[]> getPrintData(int paperWidth, String base64Data);
}
