package com.ralbevex.out.boothprint.base;

/**
 * Printer state shared by the print classes; App restores btAddress from PrintUtil at start-up.
 */
public class AppInfo {
    public static volatile String btAddress;
}
