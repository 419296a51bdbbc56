/*
 * Stand-in for the speech recognition SDK's source type (the SDK is a client of a cloud service
 * that can't be had here).
 */
package g.e.a.a.a;

public enum b {
    QCloudSourceTypeData
}
