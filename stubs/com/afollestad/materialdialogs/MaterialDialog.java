// Stand-in for the material-dialogs library, which no registry serves: a dialog with a title, a
// custom view and positive and negative buttons, built on the framework's AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Button clicks go through AlertDialog's own buttons, so tests can cast the dialog to AlertDialog
 * and fetch a button with getButton; in the real material-dialogs library the dialog is not an
 * AlertDialog and draws its own buttons.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        TextView title = new TextView(builder.context);
        int padding = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, 0);
        title.setTextSize(20);
        title.setText(builder.title);
        title.setGravity(builder.titleGravity.gravity);
        setCustomTitle(title);
        if (builder.customView != null) {
            View content = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(content);
                content = scrollView;
            }
            setView(content);
        }
        setCancelable(builder.cancelable);
        setOnKeyListener(builder.keyListener);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText,
                    (dialog, which) -> call(builder.onPositive, DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText,
                    (dialog, which) -> call(builder.onNegative, DialogAction.NEGATIVE));
        }
    }

    private void call(SingleButtonCallback callback, DialogAction action) {
        if (callback != null) {
            callback.onClick(this, action);
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private View customView;
        private boolean wrapInScrollView;
        private boolean cancelable = true;
        private GravityEnum titleGravity = GravityEnum.START;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private DialogInterface.OnKeyListener keyListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int resId) {
            title = context.getText(resId);
            return this;
        }

        public Builder positiveText(int resId) {
            positiveText = resId != 0 ? context.getText(resId) : null;
            return this;
        }

        public Builder negativeText(int resId) {
            negativeText = resId != 0 ? context.getText(resId) : null;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder keyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
