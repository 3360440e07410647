/*
 * Stand-in for the spots-dialog library (1.x with its Builder is not served by any registry here):
 * a progress dialog that shows a spinner and a message, which can be set again while it shows.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SpotsDialog extends AlertDialog {

    private SpotsDialog(Context context, String message, boolean cancelable) {
        super(context);
        setView(new ProgressBar(context));
        setMessage(message);
        setCancelable(cancelable);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean cancelable = true;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, message, cancelable);
        }
    }
}
