/*
 * Account record of accid, phone, nickname, avatar and online_status, all stored as strings.
 */
package com.ralbevex.out.entity;

public class KFEntry {
    public String accid;
    public String phone;
    public String acc_nickname;
    public String acc_avatar;
    public String online_status;

}
