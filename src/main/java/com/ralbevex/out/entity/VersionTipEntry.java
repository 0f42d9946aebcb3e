/*
 * A list of tip strings, a url and the int isopten flag.
 */
package com.ralbevex.out.entity;

import java.util.List;

public class VersionTipEntry {
    public List<String> list;//"新功能：可以查看工单沟通记录了",
    public String url;
    public int isopten;//首页打开  1
}
