// Stand-in for the NetEase NIM SDK's user info (a type only; nothing calls it).
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
}
