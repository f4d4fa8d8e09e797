package com.tk160.yicai.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tk160.yicai.R;

/**
 * The dialog of a document purchase: the price, a message and one action button (confirm, or
 * recharge), plus a close mark. The button calls the listener, which may be set after show().
 */
public class LibraryDialog extends Dialog {

    public interface LibraryDialogOnClickListener {
        void LibraryDialogOnClickListener();
    }

    private LibraryDialogOnClickListener listener;

    public LibraryDialog(Context context, int themeResId, String price, String message, String buttonText) {
        super(context, themeResId);
        setContentView(R.layout.dialog_library);
        ((TextView) findViewById(R.id.library_dialog_price)).setText(price);
        ((TextView) findViewById(R.id.library_dialog_message)).setText(message);
        Button button = (Button) findViewById(R.id.library_dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.LibraryDialogOnClickListener();
            }
        });
        findViewById(R.id.library_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setLibraryDialogOnClickListener(LibraryDialogOnClickListener listener) {
        this.listener = listener;
    }
}
