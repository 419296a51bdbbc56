/*
 * Stores a title and an image string as one LitePal table row, with save and query methods
 * inherited from LitePalSupport.
 */
package com.belrara.yuyinpo.entity;

import org.litepal.crud.LitePalSupport;

public class DataModel  extends LitePalSupport {

    public String title;
    public String image;
}
