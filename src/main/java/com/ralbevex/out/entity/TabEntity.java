package com.ralbevex.out.entity;

public class TabEntity{
    // Tab 字段
    public String txt;
    public int imgNormal;
    public int imgPress;

    /**
     * 图片在 drawable 下
     * @param tabTxt
     * @param normalDrawId
     * @param pressDrawId
     */
    public TabEntity(String tabTxt, int normalDrawId, int pressDrawId) {
        this.imgNormal = normalDrawId;
        this.imgPress = pressDrawId;
        this.txt = tabTxt;
    }
}
