/*
 * One file of a ding message, bound from JSON by field name; type defaults to img.
 */
package com.netease.nim.uikit.business.session.costom.ding;

import java.io.Serializable;

public class DingFilesEntry implements Serializable {

    public String type = "img";
    public String url;
    public String width;
    public String height;

}
