package com.tk160.yicai.view.Dialog;

/**
 * A dialog as its button listeners see it: they get the dialog itself and close it.
 */
public interface IDialog {

    void dismiss();

    interface OnClickListener {
        void onClick(IDialog dialog);
    }
}
