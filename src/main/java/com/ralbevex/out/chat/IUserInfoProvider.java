/*
 * Abstract source that resolves an account string to its NIM UserInfo and to a display name.
 */
package com.ralbevex.out.chat;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户信息提供者
 */
public abstract class IUserInfoProvider {

    public abstract UserInfo getUserInfo(String account);

    public abstract String getUserDisplayName(String account);
}
