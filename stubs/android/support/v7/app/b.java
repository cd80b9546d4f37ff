/*
 * Stand-in for the support library's alert dialog, under its shrunk name, with its builder a.
 * It is an android.app.AlertDialog, so show() and cancel() are the framework's.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class b extends AlertDialog {

    protected b(Context context) {
        super(context);
    }

    public static class a {
        private final Context context;
        private View view;

        public a(Context context) {
            this.context = context;
        }

        /** Sets the view that the dialog shows. */
        public a b(View view) {
            this.view = view;
            return this;
        }

        /** Creates the dialog. */
        public b b() {
            b dialog = new b(context);
            dialog.setView(view);
            return dialog;
        }
    }
}
