package com.dranovo.music.gslib.comp.download;

/**
 * Runs a download that is not queued on its own thread
 */
class DownloadRunnable implements Runnable {

    final DownloadQueueThread owner;

    final DownloadTask task;

    DownloadRunnable( DownloadQueueThread owner, DownloadTask task ) {
        this.owner = owner;
        this.task = task;
    }


    @Override
    public void run() {
        // Uses the owner's synchronized download, so it waits for any running download.
        owner.handleDownload( task );
    }

}
