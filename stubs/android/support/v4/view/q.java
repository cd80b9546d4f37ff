/*
 * Stand-in for the support library's pager adapter, under its shrunk name: the members that
 * Home's adapter overrides.
 */
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class q {

    /** The number of pages. */
    public abstract int a();

    /** Builds the page at a position in the container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes the page with the given key from the container. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Tells whether a view is the page of a key. */
    public abstract boolean a(View view, Object object);

    /** Restores saved state. */
    public abstract void a(Parcelable state, ClassLoader loader);

    /** Saves state. */
    public abstract Parcelable b();
}
