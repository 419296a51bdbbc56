/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): no network, no real ads.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {

    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }
}
