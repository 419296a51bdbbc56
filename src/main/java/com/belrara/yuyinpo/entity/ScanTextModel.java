/*
 * Models a nested reply: an outer code plus a result object that carries its own code and a list
 * of items, each holding one text string. Reading the text means walking getResult, then
 * getResultData, then getText on each item, and any level that was never set is null.
 */
package com.belrara.yuyinpo.entity;

import java.util.ArrayList;

public class ScanTextModel {

    private TextResultModel result;
    private int code;

    public TextResultModel getResult() {
        return result;
    }

    public void setResult(TextResultModel result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Its code is separate from the outer ScanTextModel code; both are kept and either may need
     * checking.
     */
    public static class TextResultModel {

        private int code;
        /**
         * Null until setResultData runs, so check it before iterating.
         */
        private ArrayList<TextItemModel> resultData;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ArrayList<TextItemModel> getResultData() {
            return resultData;
        }

        public void setResultData(ArrayList<TextItemModel> resultData) {
            this.resultData = resultData;
        }

        public static class TextItemModel {

            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
