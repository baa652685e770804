/*
 * Stand-in for jude's Beam (com.jude.beam, not on Maven Central): the settings a BeamListActivity
 * applies to its list. This stand-in has no load-more footer, so the no-more setting is only kept.
 */
package com.jude.beam.expansion.list;

public class ListConfig {
    boolean refreshAble;
    boolean errorAble;
    int errorRes;
    boolean noMoreAble = true;
    boolean containerEmptyAble;
    int containerEmptyRes;
    boolean containerProgressAble;
    int containerProgressRes;

    /** Pulling the list down calls the presenter's onRefresh. */
    public ListConfig setRefreshAble(boolean refreshAble) {
        this.refreshAble = refreshAble;
        return this;
    }

    /** The list shows the error layout when its presenter reports an error. */
    public ListConfig setErrorAble(boolean errorAble) {
        this.errorAble = errorAble;
        return this;
    }

    public ListConfig setErrorRes(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public ListConfig setNoMoreAble(boolean noMoreAble) {
        this.noMoreAble = noMoreAble;
        return this;
    }

    public ListConfig setContainerEmptyRes(int containerEmptyRes) {
        this.containerEmptyRes = containerEmptyRes;
        return this;
    }

    /** The list shows the empty layout while its adapter holds no rows. */
    public ListConfig setContainerEmptyAble(boolean containerEmptyAble) {
        this.containerEmptyAble = containerEmptyAble;
        return this;
    }

    /** The list shows the progress layout until its adapter first changes. */
    public ListConfig setContainerProgressAble(boolean containerProgressAble) {
        this.containerProgressAble = containerProgressAble;
        return this;
    }

    public ListConfig setContainerProgressRes(int containerProgressRes) {
        this.containerProgressRes = containerProgressRes;
        return this;
    }
}
