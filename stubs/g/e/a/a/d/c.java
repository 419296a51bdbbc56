/*
 * Stand-in for the speech recognition SDK's result callback.
 */
package g.e.a.a.d;

public interface c {
    /**
     * Called on the main thread; status 2 is a result, status 3 a failure with its exception.
     */
    void c(b recognizer, long requestId, String result, int status, Exception exception);
}
