/*
 * Holds one result entry made of a keyword, a root string and a BaikeInfo object. keyword and root
 * start as empty strings, so reading them is safe before any setter runs, while baike_info stays
 * null until setBaike_info is called.
 */
package com.belrara.yuyinpo.entity;

public final class RecognitionResultItem {
    private String keyword = "";
    private String root = "";

    private BaikeInfo baike_info;

    public final BaikeInfo getBaike_info() {
        return this.baike_info;
    }

    public final void setBaike_info(BaikeInfo baike_info) {
        this.baike_info = baike_info;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final void setKeyword( String keyword) {
        this.keyword = keyword;
    }

    public final String getRoot() {
        return this.root;
    }

    public final void setRoot(String  root) {
        this.root = root;
    }
}
