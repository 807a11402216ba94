/*
 * Holds the REST endpoint paths as constants relative to BASE_URL, along with a default page count
 * and the Android source code. BASE_URL is chosen once, in the static initializer, from
 * networkEnv, so a later change to networkEnv does not change it.
 */
package com.valradex.aloha.framework.network;

/**
 * API Definition
 *
 */
public class RequestApi {

	//网络环境
	public  static int networkEnv = 1;

    //请求来源：Android
    public  static final int SOURCE_ANDROID = 4;
  			
  	//服务器地址前缀 
  	public static String BASE_URL = "";
  	static{
  		if (networkEnv == 0)  			
  			BASE_URL = "";           					
      	else if (networkEnv == 1)      		
      		BASE_URL = "https://203.0.113.10:8080/service/";      	
      	
  	}
  			
  	//获取验证码URL
  	public static final String ADDR_GET_VERIF_CODE =  "rest/user/getverifycode/";
  	//注册URL
  	public static final String ADDR_REGISTER = "rest/user/regist/";
  	//登录URL
  	public static final String ADDR_LOGIN = "rest/user/login/";
  	//修改密码
  	public static final String ADDR_MODIFY_PW = "rest/user/alteruserinfo/";
  	//行政区域列表
  	public static final String ADDR_AREA_LIST = "rest/base/arealist/";
  	//事务所列表
  	public static final String ADDR_OFFICE = "rest/base/officemgr/";
  	//获取使用默认分页个数
  	public static final int DEFALT_PAGE_COUNT = 20;
  	//信息列表
  	public static final String ADDR_INFO_LIST = "rest/info/infolist/";
  	//公共报告列表
  	public static final String ADDR_PUBLIC_REPORT = "rest/core/rptalllist/";
  	//我的报告列表
  	public static final String ADDR_MY_REPORT = "rest/core/myrptlist/";
  	//报虫
  	public static final String ADDR_REPORT_PEST = "rest/core/reportpestinfo/";
  	//查询病虫害案例库
  	public static final String ADDR_SEARCH_CASE = "rest/search/case/";
  	//处理中的案例
  	public static final String ADDR_UNDIAGNOSED_LIST = "rest/core/rptdiaginglist/";
  	//处理过的案例
  	public static final String ADDR_DIAGNOSED_LIST = "rest/core/rptdiagedlist/";
  	//案例详情
  	public static final String ADDR_CASE_DETAIL = "rest/core/caseinfo/";
  	//回复诊断
  	public static final String ADDR_DIAGNOSE_REPORT = "rest/core/expose/";
  	//诊断意见
  	public static final String ADDR_DIAGNOSE_ANSWER = "rest/core/diag/";
  	//转发诊断
  	public static final String ADDR_FORWARD = "rest/core/forward/";
  	//服务评分
  	public static final String ADDR_SCORE = "rest/core/score/";
}
