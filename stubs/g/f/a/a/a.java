/*
 * Stand-in for an unknown library whose a() HomeFrament calls once; it needs nothing done.
 */
package g.f.a.a;

public class a {
    public static void a() {
    }
}
