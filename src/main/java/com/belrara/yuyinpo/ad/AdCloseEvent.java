/*
 * Empty event that AdManager posts on EventBus when an ad flow ends.
 */
package com.belrara.yuyinpo.ad;

public class AdCloseEvent {
}
