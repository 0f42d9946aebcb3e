/*
 * Callback contract for receiving the current position as an AMapLocation.
 */
package com.ralbevex.out.chat;

import com.amap.api.location.AMapLocation;

/**
 * 获取当前位置回调
 */
public interface AMapLocationListener {

    public void onLocationChanged(AMapLocation aMapLocation);
}
