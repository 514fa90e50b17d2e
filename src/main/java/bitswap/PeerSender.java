/*
 * Acts on one multiaddress per call, and kind picks one of two behaviours. Kind 0 hands each new
 * address of a Bitswap engine to an executor as a task and skips addresses already failed or
 * pending. Any other kind dials each address through a session unless the address is in a
 * transient set. Both kinds start no new work once the cancel signal reports cancellation.
 */
package bitswap;

import app.database.DeleteTask;

import multiformats.Multiaddr;

import session.Session;

import support.ResultHandler;

import core.Cancellable;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Consumer;

public final class PeerSender implements Consumer {
    public final int kind;
    public final Object context;
    public final Object payload;
    /**
     * Checked before each address starts work, so cancellation stops new tasks or dials but not
     * those already started.
     */
    public final Cancellable cancelSignal;

    public PeerSender(Object context, Object payload, Cancellable cancelSignal,int kind) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
        this.cancelSignal = cancelSignal;
    }
    @Override
    public final void accept(Object obj) {
        switch (kind){
            case 0 ->{
                Bitswap bitswap = (Bitswap) this.context;
                Cancellable cancelSignal = this.cancelSignal;
                ExecutorService executor = (ExecutorService) this.payload;

                Multiaddr pMultiAddress = (Multiaddr) obj;

                // Addresses already in failedPeers or pendingPeers are skipped, so an address seen
                // again while still pending or failed gets no second task.
                if (!bitswap.failedPeers.contains(pMultiAddress) &&
                        !bitswap.pendingPeers.contains(pMultiAddress)) {
                    // The address is marked pending before the task is submitted, and it stays
                    // pending even when cancellation or a rejected submission means no task runs.
                    bitswap.pendingPeers.add(pMultiAddress);
                    if (!cancelSignal.isCancelled()) {
                        try {
                            // If the executor rejects the task, the address is silently left
                            // without a task for this pass.
                            executor.execute(new DeleteTask(bitswap, cancelSignal, pMultiAddress, 1));
                        } catch (RejectedExecutionException ignore) {
                        }
                    }
                }
            }
            default ->{
                Session session = (Session) this.context;
                Set<Multiaddr> transientMultiAddresses = (Set<Multiaddr>) this.payload;

                Multiaddr pMultiAddress = (Multiaddr) obj;
                int index = Session.index;

                // Transient addresses are never dialled here, and the cancel check runs per
                // address, so cancellation partway through a pass still dials the addresses
                // handled before it.
                if(!transientMultiAddresses.contains(pMultiAddress) && !cancelSignal.isCancelled()){
                    // The dial's outcome goes to a ResultHandler of kind 3 bound to this session.
                    session.dial(pMultiAddress).whenComplete(new ResultHandler(3, session));
                }
            }
        }
    }
}
