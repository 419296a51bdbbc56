/*
 * Stand-in for the speech recognition SDK's request parameters.
 */
package com.tencent.cloud.qcloudasrsdk.models;

import g.e.a.a.a.b;

public class QCloudFileRecognitionParams {

    private byte[] data;

    public static QCloudFileRecognitionParams x() {
        return new QCloudFileRecognitionParams();
    }

    public byte[] getData() {
        return data;
    }

    /** The audio file's bytes. */
    public void O(byte[] data) {
        this.data = data;
    }

    /** Where the audio comes from; the local engine takes the bytes given to O. */
    public void U(b sourceType) {
    }

    /** Engine, filter, channel and hot-word options of the cloud service; the local engine has none. */
    public void Q(int value) {
    }

    public void R(int value) {
    }

    public void N(int value) {
    }

    public void S(String value) {
    }
}
