package com.ralbevex.out;

/**
 * Custom permission names, each built from the application ID com.ralbevex.out plus a suffix, so
 * they stay specific to this package.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ralbevex.out.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.ralbevex.out.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.ralbevex.out.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.ralbevex.out.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.ralbevex.out.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.ralbevex.out.permission.PUSH_WRITE_PROVIDER";
    public static final String RECEIVE_MSG = "com.ralbevex.out.permission.RECEIVE_MSG";
  }
}
