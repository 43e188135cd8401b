/* Stand-in for material-dialogs 0.9.x core (com.afollestad.materialdialogs): the served build needs the
 * pre-AndroidX support library, which no registry here serves. A plain AlertDialog with the content
 * and the two buttons; each button dismisses the dialog after its callback. */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

public class MaterialDialog {
    private final AlertDialog dialog;

    private MaterialDialog(Builder b) {
        AlertDialog.Builder ab = new AlertDialog.Builder(b.context).setMessage(b.content);
        if (b.positiveText != null) {
            ab.setPositiveButton(b.positiveText, (d, w) -> {
                if (b.onPositive != null) {
                    b.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        // This builder has no onNegative or other options the library offers, so the negative
        // button only dismisses the dialog.
        if (b.negativeText != null) {
            ab.setNegativeButton(b.negativeText, (d, w) -> {
            });
        }
        dialog = ab.create();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog d = new MaterialDialog(this);
            d.dialog.show();
            return d;
        }
    }
}
