/*
 * Wraps a list of result items; the list starts empty rather than null, but setResult can replace
 * it with any list, including null.
 */
package com.belrara.yuyinpo.entity;

import java.util.ArrayList;

public final class RecognitionResult {
    private ArrayList<RecognitionResultItem> result = new ArrayList<>();

    public final ArrayList<RecognitionResultItem> getResult() {
        return this.result;
    }

    public final void setResult( ArrayList<RecognitionResultItem> result) {
        this.result = result;
    }
}
