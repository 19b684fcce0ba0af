/*
 * Body of the single network-loop thread. It takes HttpRequests from the owner's queue in order
 * and runs each one to completion before taking the next. The poison pill shuts the owner down and
 * ends the thread. Otherwise the loop runs while owner.running is true, which is checked only
 * between requests.
 */
package com.dranovo.music.gslib.comp.network;

import com.dranovo.music.gslib.util2.Logger;

@SuppressWarnings("ALL")
class NetworkLoop implements Runnable {
    final RequestQueue owner;

    NetworkLoop(RequestQueue owner){
        this.owner = owner;
    }

    public void run() {
        while (owner.running){

            HttpRequest request;
            try {
                // Blocks until a request is queued.
                request = (HttpRequest) owner.queue.take();
            } catch (InterruptedException e) {
                Logger.logException(e);
                // An interrupt does not stop the loop; it simply tries again while running is
                // still true.
                continue;
            }
            if(request == HttpRequest.getPoisonPill()){
                // Clears whatever was still queued behind the pill, so those requests are never
                // run.
                owner.shutdown();
                return;
            }
            new HttpTask(request).execute();
        }
    }
}
