/*
 * Answers the hole-punch protocol on a stream. onStart writes the protocol token and a CONNECT
 * carrying this node's own address, stamping the stream with the send time. handle then takes the
 * peer's CONNECT, filters its observed addresses by the swarm's IP version, writes SYNC, waits
 * half the measured round trip and queues a background dial to those addresses. Both methods cast
 * the host to Session.
 */
package dcutr;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import varint.VarInt;

import app.database.BackgroundTask;

import holepunch.pb.Holepunch$HolePunch;

import core.Host;
import core.ProtocolHandler;
import core.Stream;

import session.Session;

import multiformats.Multiaddr;
import multiformats.PeerId;

import java.nio.ByteBuffer;
import java.util.AbstractCollection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DcutrProtocol implements ProtocolHandler {

    public final Host host;

    public DcutrProtocol(Host host) {
        this.host = host;
    }


    @Override
    public final void handle(Stream stream, ByteBuffer data) throws Exception {

        // PEER must already be on the stream; requireNonNull throws before any message is parsed.
        PeerId remote = (PeerId) stream.getAttribute("PEER");
        Objects.requireNonNull(remote);
        Objects.toString(remote);

        long currentTime = System.currentTimeMillis();
        // TIMER is set only by onStart, so this throws unless onStart ran first on the
        // same stream.
        Long start = (Long) stream.getAttribute("TIMER");
        Objects.requireNonNull(start, "Timer not set on stream");

        // Time since onStart stamped the stream; the reply is sent after half of it, e.g.
        // start 1000, now 1080 gives rtt 80 and a 40 ms sleep.
        long rtt = currentTime - start;


        // Parses the whole backing array, so the buffer must wrap exactly one message.
        Holepunch$HolePunch hp = Holepunch$HolePunch.parseFrom(data.array());
        Objects.requireNonNull(hp);

        // getType maps an unknown type number to CONNECT, so only a SYNC is rejected here.
        if (hp.getType() != Holepunch$HolePunch.Type.CONNECT) {
            throw new Exception("[A] send wrong " + "message connect type, abort");
        }


        List<ByteString> obsAddrs = hp.getObsAddrsList();
        Host host = this.host;
        // Host must be a Session or this cast throws.
        AbstractCollection addrInfo = Multiaddr.filterByIpVersion(
                remote, obsAddrs, ((Session) host).swarm.config.ipVersion.get());


        // Checked before SYNC is written, so an empty list gets no reply.
        if (addrInfo.size() == 0) {
            throw new Exception("[A] send no observed addresses, abort");
        }

        /// answer with  a SYNC message

        Holepunch$HolePunch.Builder sync = Holepunch$HolePunch.newBuilder();
        sync.setType(Holepunch$HolePunch.Type.SYNC);
        // writeOutput only queues the write, so the sleep starts without waiting for SYNC to be
        // sent.
        stream.writeOutput(VarInt.encodeMessage((Holepunch$HolePunch) sync.build()));
        // sleep for the half of rtt, and start dial to open the hole punch
        Thread.sleep(rtt / 2);

        addrInfo.toString();

        // The dial runs off this thread, so handle returns once the task is queued.
        ExecutorService dutrThread = Executors.newSingleThreadExecutor();
        // A new single-thread executor on each call; shutdown still runs the queued dial, after
        // which the thread ends.
        dutrThread.execute(new BackgroundTask(host,
                4, addrInfo));
        dutrThread.shutdown();

    }


    @Override
    public final void onStart(Stream stream) {
        // The token goes out before the CONNECT so the peer's multistream negotiation sees it
        // first.
        stream.writeOutput(VarInt.encodeProtocol(getProtocol()));

        // ownAddress must hold an address here, because toBytes is called on it below.
        Multiaddr ownAddr = ((Session) host).ownAddress.get();

        /// send a CONNECT message

        Holepunch$HolePunch.Builder raw = Holepunch$HolePunch.newBuilder();
        raw.setType(Holepunch$HolePunch.Type.CONNECT);

        Objects.toString(ownAddr);
        raw.addObsAddrs(
                ByteString.copyFrom(ownAddr.toBytes()));

        long start = System.currentTimeMillis();
        // Stamped before the CONNECT is written, so a quick reply always finds TIMER.
        stream.setAttribute(start, "TIMER");

        stream.writeOutput(VarInt.encodeMessage((Holepunch$HolePunch) raw.build()));
    }


    @Override
    public final String getProtocol() {
        return "/libp2p/dcutr";
    }
}
