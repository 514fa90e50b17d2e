/*
 * Completes a pending future from the result of a request/response exchange with one peer, and is
 * used as the callback that receives either a message or an error. The kind field picks how to
 * read the message: as an AutoNAT dial response that yields a Multiaddr, or as an identify message
 * that yields peer info built for the stored peer.
 */
package autonat;

import autonat.pb.Autonat$Message;

import identify.IdentifyService;
import identify.pb.IdentifyOuterClass$Identify;

import multiformats.Multiaddr;
import multiformats.PeerId;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

public final class DialResponseHandler implements BiConsumer {
    public final int kind;
    public final CompletableFuture future;
    public final PeerId peer;

    public DialResponseHandler(CompletableFuture future, PeerId peer, int kind) {
        this.kind = kind;
        this.future = future;
        this.peer = peer;
    }

    @Override
    public final void accept(Object msg, Object err) {
        // Kind 0 reads the message as an AutoNAT reply, and any other value reads it as an
        // identify reply.
        switch (kind) {
            case 0 -> {
                Autonat$Message message = (Autonat$Message) msg;
                Throwable throwable = (Throwable) err;

                // An error from the exchange takes priority, so the message is never inspected.
                if (throwable != null)
                    future.completeExceptionally(throwable);
                else {
                    if (message.hasDialResponse()) {
                        Autonat$Message.DialResponse response = message.getDialResponse();

                        if (response.hasStatusText())
                            response.getStatusText();

                        if (response.hasStatus()) {
                            // Only an OK status parses the returned address bytes, together with
                            // the peer, into a Multiaddr. The return skips the exceptional
                            // completion below.
                            if (response.getStatus() == Autonat$Message.Status.OK) {
                                try {
                                    future.complete(Multiaddr.fromBuffer(peer, response.getAddr().asReadOnlyByteBuffer()));
                                    return;
                                } catch (Throwable e) {
                                    // A parse failure is kept so that it fails the future below.
                                    throwable = e;
                                }
                            } else {
                                // A non-OK status fails with the peer's status text as the
                                // message.
                                throwable = new Exception(response.getStatusText());
                            }
                        } else {
                            throwable = new Exception("invalid status");
                        }
                        future.completeExceptionally(throwable);
                    }
                }
            }
            // build the peer info from an identify message
            default -> {
                IdentifyOuterClass$Identify msg2 = (IdentifyOuterClass$Identify) msg;
                Throwable err2 = (Throwable)err;
                if (err2 != null)
                    future.completeExceptionally(err2);
                else {
                    // Failures while building peer info complete the future exceptionally instead
                    // of escaping accept.
                    try {
                        future.complete(IdentifyService.createPeerInfo(peer, msg2));
                    } catch (Throwable e) {
                        future.completeExceptionally(e);
                    }
                }
            }
        }
    }
}
