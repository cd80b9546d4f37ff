/*
 * Stand-in for the support library's activity base, under the shrunk name that Home extends.
 * It hands everything on to android.app.Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
