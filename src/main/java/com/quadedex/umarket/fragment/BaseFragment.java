/*
 * Subclasses pass their Rx requests and event subscriptions to addSubscription or
 * getSubscriptions. The shared set is cleared when the view is destroyed, so callbacks tied to
 * that view stop with it.
 */
package com.quadedex.umarket.fragment;

import android.support.v4.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects Rx subscriptions, creating the set on first use, and cancels them all in onDestroyView().
 */
public class BaseFragment extends Fragment {
    private CompositeSubscription subscriptions;

    public CompositeSubscription getSubscriptions() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        return subscriptions;
    }

    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscriptions != null) {
            // clear() rather than unsubscribe() keeps the set usable, so subscriptions added after
            // the view is rebuilt are not cancelled at once.
            subscriptions.clear();
        }
    }

}
