/*
 * Dialog payload for a push message: a text or image dialog with optional yes and no buttons.
 * Instances come either from a built-in sample with fixed order text and two buttons, or from
 * parsing a JSON string with GsonParser. Both paths log the resulting object back as JSON.
 */
package com.ralsario.app.yuesao.model.entity;

import com.ralsario.app.yuesao.model.jscallnative.GoNextJCNParams;
import com.valradex.aloha.framework.network.BaseResponse;
import com.valradex.aloha.framework.network.GsonParser;
import com.valradex.aloha.framework.util.LogUtil;

public class PushMessageResponse extends BaseResponse {

    public static final int DIALOG_TYPE_TEXT = 1;
    public static final int DIALOG_TYPE_IMG = 2;

    public int type;
    public String title;
    public String subTitle;
    public String desc;
    public String img;
    public String url;

    public BtnEntity btnYes;
    public BtnEntity btnNo;

    //是否总显示当前新的接口
    public Boolean keepShow;

    /**
     * Strings start empty rather than null and keepShow starts false; when Gson builds the object
     * through this no-arg constructor, fields absent from the JSON keep these defaults.
     */
    public PushMessageResponse() {
        this.type = DIALOG_TYPE_TEXT;
        this.title = "";
        this.subTitle = "";
        this.desc = "";
        this.img = "";
        this.url = "";
        this.keepShow = false;
    }

    public static PushMessageResponse generateEntity() {
        PushMessageResponse push = new PushMessageResponse();
        push.type = DIALOG_TYPE_TEXT;
        push.title= "您有新的派单";
        push.subTitle = "客户已付订金，请确认是否可接该订单";
        // The description packs three display lines separated by newline characters.
        push.desc = "四星月嫂订单 首胎 到手工资：￥9100\n预产期：12月12日 时长：26天\n服务地址：长沙开福区恒大";

        BtnEntity no = new BtnEntity();
        // The reject button opens a further page, so it carries both a title and a url.
        no.btnType = BtnEntity.BTN_TYPE_GONEXT;
        no.btnText = "拒绝";
        no.btnParams = new GoNextJCNParams();
        no.btnParams.title = "选择不接单原因";
        no.btnParams.url = "https://app.example/app/yuesao/ordersign/refuse/";

        BtnEntity yes = new BtnEntity();
        // The confirm button uses the API type, which sends a request without navigating, so it
        // needs only a url.
        yes.btnType = BtnEntity.BTN_TYPE_API;
        yes.btnText = "确认";
        yes.btnParams = new GoNextJCNParams();
        yes.btnParams.url = "https://app.example/app/yuesao/ordersign/confirm/";

        push.btnYes = yes;
        push.btnNo = no;

        LogUtil.d("PushMessageResponse = ", GsonParser.toJson(push));
        return push;
    }

    /**
     * 新建接单结果
     */
    public static PushMessageResponse generateEntity(String ojb) {
        // Whatever GsonParser returns is handed back unchanged; a null result skips the logging
        // below and reaches the caller as null.
        PushMessageResponse push = GsonParser.fromJson(ojb, PushMessageResponse.class);

        if (push != null) {
            LogUtil.d("PushMessageResponse = ", GsonParser.toJson(push));
        }
        return push;
    }

}
