package com.belmetix.mobile.support;

/**
 * Callbacks from OfferPostTask. AsyncTask invokes all three on the UI thread.
 */
public interface TaskListener {
    
    /**
     * Called before the background work starts.
     */
    void onTaskStarted();
    
    /**
     * After doInBackground completes, this method is called with the returned
     * result.
     * 
     * @param result the value returned by the background work
     */
    void onTaskFinished(int result);
    
    /**
     * When the task is cancelled for any reason, this method is called.
     */
    void onTaskCancelled();
    
}
