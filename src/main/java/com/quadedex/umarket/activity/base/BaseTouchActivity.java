/*
 * Base activity that owns a lazily created set of RxJava subscriptions, which are cancelled in
 * onDestroy. It also sends every touch through a handler bound to the window unless a subclass
 * opts out.
 */
package com.quadedex.umarket.activity.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.quadedex.umarket.view.util.KeyboardTouchHandler;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseTouchActivity extends AppCompatActivity {


    /**
     * Created on first use by either accessor. It stays null if nothing subscribes, and onDestroy
     * then skips it.
     */
    private CompositeSubscription subscriptions;

    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }


    public void addSubscription(Subscription subscription) {
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unsubscribe, a CompositeSubscription cancels anything added later at once, so
        // requests started during teardown deliver nothing.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    private KeyboardTouchHandler touchHandler;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!shouldInterceptTouch()) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (touchHandler == null) {
                touchHandler = new KeyboardTouchHandler(getWindow());
            }
            // If the handler returns true, super is skipped by short-circuit and the view
            // hierarchy never receives the event.
            return touchHandler.handleTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }
    }

    // Subclasses return false to skip the touch handler entirely.
    public boolean shouldInterceptTouch() {
        return true;
    }
}
