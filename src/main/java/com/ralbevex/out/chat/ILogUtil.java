/*
 * Logging contract with debug, error and info levels, plus a UI message.
 */
package com.ralbevex.out.chat;

/**
 * 打印日志工具
 */
public interface ILogUtil {
    void ui(String text);

    void d(String tag, String content);

    void e(String tag, String content);

    void i(String tag, String content);
}
