/*
 * Holds a user's tokens, username, accid, shop details as a ShopInfoEntry, and print flags.
 * btn_printgoods defaults to -1, not 0.
 */
package com.ralbevex.out.entity;

public class UserInfoEntity {
    public String token;
    public String acc_token;
    public String shop_type;
    public String username;
    public ShopInfoEntry shopdetail;
    public int is_autoprint;// 0默认 自动打印
    public int btn_printgoods=-1; //=1时门店打印按钮开启
    public String link_type;
    public String accid;
}
