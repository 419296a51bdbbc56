/*
 * Holds the server base address and the relative endpoint paths as string constants. baseUrl ends
 * with a slash and none of the paths starts with one, so plain concatenation gives a well-formed
 * address.
 */
package com.belrara.yuyinpo.entity;

public class ApiConfig {

    //基本url
    public static final String baseUrl = "http://203.0.113.10/m/";
    //登录地址
    public static final String login = "api/dologin";
    //注册地址
    public static final String register = "api/doRegister";
    //获取参数广告配置
    public static final String queryConfigByKey = "api/queryConfigByKey";
    //获取会员价格
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";
    //修改密码
    public static final String modifyPw = "api/updatePsw";
    //修改会员
    public static final String modifyVip = "api/updateVip";
    //注销账号
    public static final String delAccount = "api/delAccount";

}
