// Stand-in for the NetEase NIM SDK's AuthService.
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    void logout();
}
