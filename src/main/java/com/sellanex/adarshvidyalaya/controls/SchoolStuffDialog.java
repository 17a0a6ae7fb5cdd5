package com.sellanex.adarshvidyalaya.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The progress dialog that every loader shows. It is cancelable: its loader cancels itself when
 * it is dismissed.
 */
public class SchoolStuffDialog extends Dialog {

    public SchoolStuffDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(true);
    }
}
