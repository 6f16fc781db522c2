/*
 * Wraps a non-cancellable dialog that shows a message over a transparent window background while
 * work runs. showLoading builds a fresh dialog on each call, and dismissLoading closes the most
 * recent one.
 */
package com.alrorio.amarlabtemp.Common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.widget.AppCompatTextView;

import com.alrorio.amarlabtemp.R;

public class CustomLoading {

    Context context;
    Dialog dialog;

    public CustomLoading(Context context) {
        this.context = context;
    }


    public void showLoading(String Message) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatTextView txtTitle = dialog.findViewById(R.id.txtTitle);
        txtTitle.setText(Message);
        dialog.create();
        dialog.show();
    }

    /**
     * Call only after showLoading, because dialog stays null until then.
     */
    public void dismissLoading() {
        dialog.dismiss();
    }

}
