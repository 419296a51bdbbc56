/*
 * Stores nine string fields as one LitePal table row, with the persistence methods inherited from
 * LitePalSupport.
 */
package com.belrara.yuyinpo.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel  extends LitePalSupport {

    public String title;
    public String score;
    public String biaoqian;
    public String image;
    public String renqi;
    public String sysId;
    public String  huamian;
    public String type;
    public String yunyingshang;

}
