/*
 * Type keys matched by DingAttachParser and the ints passed to attachment constructors.
 */
package com.netease.nim.uikit.business.session.costom.ding;

public interface DingAttachmentType {
    String type = "200";
    int typeGdInt = 100;
    String typeGd = "mtticket";
    int typePjInt = 101;
}
