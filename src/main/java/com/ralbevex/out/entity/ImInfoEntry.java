/*
 * Connection settings: appkey, connectionToken, iv, key, url, app_poi_code and an int app_id.
 */
package com.ralbevex.out.entity;

public class ImInfoEntry {

    public String appkey;
    public String connectionToken;
    public String iv;
    public String key;
    public String url;
    public String app_poi_code;
    public int app_id;
}
