/*
 * Holds one refund record: id, amount, reason, status text, date, the refunded GoodsTkEntry items
 * and an OrderBtnEntry.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class GoodsRefundEntry {

    public String refund_id;//退款编号
    public String amount;
    public List<GoodsTkEntry> goods;//退款日志商品
    public String reason; //退款原因
    public String status_show; //退款状态展示
    public OrderBtnEntry btn;//退款按钮

    public String ctime_show;//退款日期
}
