/*
 * Empty event that AdManager.showFullScreenAd posts when it skips; it only clears the dialog
 * flags.
 */
package com.belrara.yuyinpo.ad;

public class AdDialogCloseEvent {
}
