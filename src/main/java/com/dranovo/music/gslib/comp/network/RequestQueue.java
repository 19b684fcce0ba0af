/*
 * Owns the FIFO of HttpRequests and the thread that drains it. The constructor starts a
 * NetworkLoop, enqueue adds to the tail, and cancel both flags a request and drops it if it has
 * not yet been taken.
 */
package com.dranovo.music.gslib.comp.network;

import java.util.concurrent.LinkedBlockingQueue;

import com.dranovo.music.gslib.base.Releasable;

@SuppressWarnings("ALL")
public class RequestQueue implements Releasable {
    boolean running = true;
    LinkedBlockingQueue queue = new LinkedBlockingQueue();

    public RequestQueue(){
        // The loop thread starts as soon as the queue is constructed.
        new Thread(new NetworkLoop(this),"network-loop").start();
    }
    /**
     * Drops pending requests; the loop exits the next time it checks running.
     */
    final void shutdown(){
        running = false;
        queue.clear();
    }

    public void enqueue(HttpRequest request) throws InterruptedException {
        queue.put(request);
    }

    public void cancel(HttpRequest request){
        request.setCancelled(true);
        // A request the loop has already taken is no longer in the queue. For that request, its
        // cancelled flag is what stops HttpTask from running or delivering it.
        queue.remove(request);
    }

    @Override
    public void release() {
        shutdown();
    }
}
