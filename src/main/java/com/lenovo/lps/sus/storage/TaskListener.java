/*
 * Callback for progress messages with percentages, activity checks and stopping.
 */
package com.lenovo.lps.sus.storage;

public interface TaskListener {

    public void onProgress(final String message, final int percentage);

    public boolean isActive();

    public void stop();

}
