/*
 * Models a reply with a string code, an sid, a desc and a list of DataBean entries, each naming a
 * song and a singer with their ids and an int start and end time. code is a String here, unlike
 * the int codes in AdConfigModel and ScanTextModel, so comparing it takes equals rather than ==.
 */
package com.belrara.yuyinpo.entity;

import java.util.List;

public class TgsqModel {

    private String code;
    private String sid;
    /**
     * Null until setData runs, so check it before iterating.
     */
    private List<DataBean> data;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * One entry of the reply; start_time and end_time are plain ints whose unit this class does
     * not fix, so keep whatever unit the producer used.
     */
    public static class DataBean {

        private String song;
        private String song_id;
        private String singer;
        private String singer_id;
        private int start_time;
        private int end_time;

        public String getSong() {
            return song;
        }

        public void setSong(String song) {
            this.song = song;
        }

        public String getSong_id() {
            return song_id;
        }

        public void setSong_id(String song_id) {
            this.song_id = song_id;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getSinger_id() {
            return singer_id;
        }

        public void setSinger_id(String singer_id) {
            this.singer_id = singer_id;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }
    }
}
