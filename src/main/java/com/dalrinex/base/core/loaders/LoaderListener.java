package com.dalrinex.base.core.loaders;

/**
 * Hears on the main thread how a LoaderRunnable ended
 */
public interface LoaderListener {
    /**
     * Called on the main thread with the runnable, whose actions hold the answers and errors.
     */
    void onLoaderSuccess(LoaderRunnable request);

    void onLoaderFailed(LoaderRunnable request);
}
