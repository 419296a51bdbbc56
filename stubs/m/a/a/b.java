/*
 * Stand-in for the recorder library's callback (the library is not served). Every call comes on
 * the main thread.
 */
package m.a.a;

public interface b {
    /** Recording started. */
    void g();

    /** Samples just read. */
    void c(short[] data, int size);

    /** Level of the last tick, in dB. */
    void i(int db);

    /** The recorder could not run. */
    void e(int code, String message);

    /** The file could not be saved. */
    void a(String message);

    /** The file is saved at this path. */
    void b(String path);

    /** Recording stopped. */
    void h();
}
