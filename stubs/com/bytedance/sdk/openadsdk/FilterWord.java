/*
 * Stand-in for the ad SDK (an ad service, not rebuilt here): no network, no real ads.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private final String name;

    FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
