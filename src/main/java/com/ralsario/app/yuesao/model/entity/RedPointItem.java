/*
 * Named red-dot badge counter that defaults to an empty name and a zero count.
 */
package com.ralsario.app.yuesao.model.entity;

public class RedPointItem {

    /**
     * 红点名称
     */
    public String redname;
    /**
     * 红点数量，即红点显示数字 大于0才显示
     */
    public int redcount;

    public RedPointItem() {
        this.redname = "";
        this.redcount = 0;
    }
}
