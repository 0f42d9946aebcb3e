/*
 * Plain data holder, of which TransferDialog reads only transfer_title and transfer_tips.
 */
package com.netease.nim.uikit.business.session.costom;

import java.util.List;

public class TransferEntry {

    public int is_work;
    public String phone;
    public String transfer_accid;
    public String transfer_tips;
    public String transfer_title;
    public List<String> rate_words;
}
