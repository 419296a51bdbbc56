package com.belrara.yuyinpo.entity;

/**
 * 识别结果中的百科词条
 */
public class BaikeInfo extends BaikeModel {
}
