/*
 * Runs a subclass's form posts in order on a new thread and reports on the main thread. execute
 * claims a key in the static running set and starts the thread; a second execute with the same key
 * returns at once, never runs and never calls its listener. run asks onBeginProcess, then posts
 * each action and lets onActionComplete decide whether to go on, calls onEndProcess whatever
 * happened, frees the key and posts success or failure.
 */
package com.dalrinex.base.core.loaders;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs its actions on a background thread and tells its listener on the main thread. A run is
 * not started while one with the same action group and index is in flight.
 */
public abstract class LoaderRunnable implements Runnable {
    private static final Set<String> running = new HashSet<>();

    private final List<LoaderAction> actions = new ArrayList<>();
    private int actionGroup = -1;
    private int index = 0;
    private LoaderListener listener;

    public abstract boolean onBeginProcess();

    public abstract boolean onActionComplete(LoaderAction loaderAction);

    public abstract void onEndProcess();

    public void setActionGroup(int actionGroup) {
        this.actionGroup = actionGroup;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void addAction(LoaderAction loaderAction) {
        actions.add(loaderAction);
    }

    public List<LoaderAction> getActions() {
        return actions;
    }

    /**
     * The group is -1 until set, so such runs key on the class name, as in "<class name>:0"; group
     * 3 with index 2 gives "3:2".
     */
    private String key() {
        return (actionGroup < 0 ? getClass().getName() : String.valueOf(actionGroup)) + ":" + index;
    }

    public void execute(LoaderListener listener) {
        synchronized (running) {
            if (!running.add(key())) return;
        }
        this.listener = listener;
        new Thread(this).start();
    }

    @Override
    public void run() {
        boolean success = onBeginProcess();
        for (LoaderAction action : actions) {
            // A false from onBeginProcess posts no action at all, yet onEndProcess still runs and
            // the listener hears a failure.
            if (!success) break;
            action.post();
            success = onActionComplete(action);
        }
        onEndProcess();
        // The key is freed before the listener is called, so a listener may start a run with the
        // same key.
        synchronized (running) {
            running.remove(key());
        }
        final boolean result = success;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (result) listener.onLoaderSuccess(this);
            else listener.onLoaderFailed(this);
        });
    }
}
