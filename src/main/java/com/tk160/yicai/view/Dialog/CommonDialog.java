/*
 * Builds a two-button confirm dialog. The Builder collects the title, text, button labels,
 * listeners and cancelability, and show() creates, fills and shows the dialog in one step. Each
 * button hands the dialog, as an IDialog, to its listener, which decides whether to dismiss it.
 */
package com.tk160.yicai.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tk160.yicai.R;

/**
 * A confirm dialog with a title, a text and two buttons, made with {@link Builder}. A button
 * calls its listener with the dialog; the buttons do not close it, the listeners do.
 */
public class CommonDialog extends Dialog implements IDialog {

    /**
     * Private, so a dialog is only made through Builder.show().
     */
    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private IDialog.OnClickListener positiveListener;
        private IDialog.OnClickListener negativeListener;
        /**
         * Defaults to false, so the back key and outside touches leave the dialog open unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, IDialog.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, IDialog.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Every call builds a new dialog from the fields as they are now, so one Builder can show
         * several dialogs.
         */
        public CommonDialog show() {
            final CommonDialog dialog = new CommonDialog(context);
            // The title bar is dropped before setContentView, because a window feature must be
            // requested before content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common);
            dialog.setCancelable(cancelable);
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);

            // Labels come from the builder; a label that was never set stays null, and the button
            // shows no text.
            Button positive = (Button) dialog.findViewById(R.id.dialog_positive);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog);
                }
            });
            Button negative = (Button) dialog.findViewById(R.id.dialog_negative);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog);
                }
            });
            // The dialog is shown before it is returned, so the caller gets a visible dialog it
            // can dismiss later.
            dialog.show();
            return dialog;
        }
    }
}
