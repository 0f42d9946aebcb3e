/*
 * Event object carrying the phone number that CallAction posts on click.
 */
package com.netease.nim.uikit.business.session.costom.ding;

public class CallEvent {

    public String phone;

    public CallEvent(String phone) {
        this.phone = phone;
    }

}
