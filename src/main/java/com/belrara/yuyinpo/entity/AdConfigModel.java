/*
 * Plain holder for a server-style reply with an int status code, a message, an int ad switch, an
 * int named vacation and a string-to-string map; each value is set through a setter and read back
 * unchanged.
 */
package com.belrara.yuyinpo.entity;

import java.util.Map;

public class AdConfigModel {

    /**
     * Candidate values for code; nothing in this class compares code against them, so a caller
     * must do that check itself.
     */
    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;

    private int vacation;
    private int code;
    private String msg;
    /**
     * 整体广告开关
     */
    private int closeAd;
    /**
     * 广告相关
     */
    private Map<String, String> obj;


    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller's changes show in this object; it is
     * null until setObj runs.
     */
    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
