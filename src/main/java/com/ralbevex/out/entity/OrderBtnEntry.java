package com.ralbevex.out.entity;

/**
 * Every button field is an int, so an unset one reads as zero.
 */
public class OrderBtnEntry {

    public int pickup;//配送到店
    public int confirm_order;//接单按钮
    public int complete_order;//订单完成（当订单状态已配送，且支付方式为货到付款时显示）
    public int cancel_order;//订单拒接

    //退款
    public int partial_refund;//部分退款
    public int agree_refund;//同意退款
    public int reject_refund;//拒绝退款
    public int part_refund_difference;//补差
    //小票
    public int ticket_create;//是否有小票重新打印

}
