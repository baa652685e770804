/*
 * Progress-style dialog whose only text is a title view inside the loading layout; tapping outside
 * does not dismiss it.
 */
package com.quadedex.umarket.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadedex.umarket.R;

public class LoadingDialog extends AlertDialog {

    private TextView messageText;

    public LoadingDialog(@NonNull Context context) {
        this(context, R.style.LoginProgressDialog);
    }


    private LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        messageText = (TextView) v.findViewById(R.id.tvTitle);
        setView(v);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Puts the title into the layout's text view instead of the dialog's own title area.
     */
    @Override
    public void setTitle(CharSequence title) {
        messageText.setText(title);
    }
}
