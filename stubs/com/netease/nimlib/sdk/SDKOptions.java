// Stand-in for the NetEase NIM SDK's options (the app passes none; nothing is read).
package com.netease.nimlib.sdk;

public class SDKOptions {
}
