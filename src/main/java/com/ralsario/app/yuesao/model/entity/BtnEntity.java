package com.ralsario.app.yuesao.model.entity;

import com.ralsario.app.yuesao.model.jscallnative.GoNextJCNParams;

/**
 * Dialog button. btnType picks one of the BTN_TYPE_ values, and btnParams carries its target.
 */
public class BtnEntity {

    public static final int BTN_TYPE_DEFAULT = 0; //加载默认链接 带共同Query属性 h5
    public static final int BTN_TYPE_API = 1; //无跳转 发api 类似确认派单
    public static final int BTN_TYPE_GONEXT = 2; //走通用jumpnext 属于普通h5

    /**
     * 按钮类型
     */
    public int btnType;

    /**
     * 文本
     */
    public String btnText;

    /**
     * 参数
     */
    public GoNextJCNParams btnParams;

    public boolean doing = false;

}
