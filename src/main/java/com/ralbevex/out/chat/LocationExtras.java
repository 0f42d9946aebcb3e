/*
 * Shared string keys for passing location details as extras, plus a default map zoom level.
 */
package com.ralbevex.out.chat;

/**
 * 默认参数信息类
 */
public interface LocationExtras {
    String CALLBACK = "callback";//回调action的名称设置
    String LATITUDE = "latitude";//纬度的Key设置
    String LONGITUDE = "longitude";//经度的Key设置
    String IMG_URL = "img_url";//图片URL的Key设置
    String ADDRESS = "address";//地址的Key设置
    String ZOOM_LEVEL = "zoom_level";//缩放级别的Key设置
    /**
     * Prefix and suffix of a static map image request; the marker position is placed between them.
     */
    String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";//static地图URL地址
    String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";//static地图URL地址
    int DEFAULT_ZOOM_LEVEL = 15;//默认放大地图倍率
}
