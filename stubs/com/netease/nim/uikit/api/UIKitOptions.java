// Stand-in for the NIM UIKit's options: the bubble backgrounds (0 = none) that message rows use.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public int messageLeftBackground;
    public int messageRightBackground;
}
