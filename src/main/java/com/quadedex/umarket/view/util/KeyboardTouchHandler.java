package com.quadedex.umarket.view.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when a touch goes down outside the focused EditText of a window.
 */
public class KeyboardTouchHandler {

    private final Window window;

    public KeyboardTouchHandler(Window window) {
        this.window = window;
    }

    /**
     * @return false: the touch is never consumed, it goes on to the views
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        View focus = window.getCurrentFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            Rect bounds = new Rect();
            focus.getGlobalVisibleRect(bounds);
            if (!bounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                InputMethodManager manager = (InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return false;
    }
}
