/*
 * Stand-in for the support library's base activity of both screens, which no registry serves under
 * this shrunk name: a plain platform Activity.
 */
package android.support.v7.a;

public class f extends android.app.Activity {
}
