package com.dalrinex.base.core.queue.base;

import android.os.Bundle;

import com.dalrinex.base.core.activity.BaseActivity;

/**
 * A screen, dialog or web address to show through BaseActivity.processActionQueue. An item that
 * is not authenticated needs a signed-in user.
 */
public abstract class BaseQueueItem {
    /**
     * False by default, so an item needs a signed-in user unless this is set or overridden.
     */
    private boolean authenticated = false;

    /**
     * @return a Fragment, a DialogFragment or a web address (String)
     */
    public abstract Object getAction(BaseActivity baseActivity);

    /**
     * Null means the action gets no arguments.
     */
    public Bundle getBundle() {
        return null;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }
}
