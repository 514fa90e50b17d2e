/*
 * Checks a pushed IPNS record step by step and throws ProtocolException at the first check that
 * fails, so only a record that passes every check reaches the page store. The sender is the
 * stream's PEER value (ServiceStreamProtocol sets it on relayed streams), and the key is read back
 * out of that peer id.
 */
package service;

import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.time.Instant;
import java.util.Arrays;

import client.Client;
import core.ProtocolHandler;
import core.Stream;
import crypto.pb.Crypto$PublicKey;
import multiformats.Multihash;
import multiformats.PeerId;
import ipns.pb.Ipns$IpnsEntry;
import ipns.pb.Ipns$IpnsSignatureV2Checker;
import libp2p.session.CertificateAuthenticator;
import libp2p.session.SwarmSession;
import threads.lite.core.IpnsEntity;
import varint.VarInt;

/**
 * The push receiver ("/lite/push/1.0.0", what ProtocolNegotiationHandler kind 2 proposes): a peer
 * pushes its IPNS record. It is kept in the page store under the peer's id when its data holds its
 * fields, its V2 signature verifies with the peer's key, it is still valid and its sequence is not
 * lower than the one kept; otherwise the stream is reset.
 */
public final class ServiceProtocol implements ProtocolHandler {
    public final SwarmSession swarm;

    public ServiceProtocol(SwarmSession swarm) {
        this.swarm = swarm;
    }

    @Override
    public String getProtocol() {
        return "/lite/push/1.0.0";
    }

    @Override
    public void onStart(Stream stream) {
        stream.writeAsync(VarInt.encodeProtocol(getProtocol()));
    }

    @Override
    public void handle(Stream stream, ByteBuffer message) throws Exception {
        PeerId peer = (PeerId) stream.getValue("PEER");
        // The same bytes are parsed as two message types; the second view is read only for its V2
        // signature field.
        Ipns$IpnsEntry record = Ipns$IpnsEntry.parseFrom(message.array());
        Ipns$IpnsSignatureV2Checker signed = Ipns$IpnsSignatureV2Checker.parseFrom(message.array());
        byte[] data = record.getData().toByteArray();
        // The signature covers only data, so data must equal the fields rebuilt by Client.data;
        // otherwise the value or sequence used below could differ from what was signed.
        if (!Arrays.equals(data, Client.data(record.getValue(),
                record.getValidity(), record.getValidityType(), record.getSequence(), record.getTtl()))) {
            throw new ProtocolException("the record's data does not hold its fields");
        }
        Signature verifier = Signature.getInstance("Ed25519");
        // The peer id's multihash digest is read as the serialized public key, and the signature
        // is checked over the prefix followed by data.
        verifier.initVerify(CertificateAuthenticator.decodePublicKey(Crypto$PublicKey.parseFrom(
                Multihash.read(ByteBuffer.wrap(peer.getBytes())).digest)));
        verifier.update(Client.SIGNATURE_PREFIX);
        verifier.update(data);
        if (!verifier.verify(signed.getSignatureV2().toByteArray())) {
            throw new ProtocolException("the record's signature does not verify");
        }
        // Validity is text in UTF-8 that Instant.parse must read as an ISO instant; any other form
        // throws and so also rejects the record.
        Instant eol = Instant.parse(record.getValidity().toString(StandardCharsets.UTF_8));
        if (eol.isBefore(Instant.now())) {
            throw new ProtocolException("the record has expired");
        }
        IpnsEntity known = swarm.env.pageStore.getIpnsEntity(peer.getBytes());
        // An equal sequence passes, so a record pushed again replaces the kept one; only a
        // strictly lower sequence is refused.
        if (known != null && known.sequence > record.getSequence()) {
            throw new ProtocolException("the record is older than the one kept");
        }
        // The end of life is stored in epoch milliseconds, and the name as the peer id's text
        // form.
        swarm.env.pageStore.storeIpnsEntity(new IpnsEntity(peer.getBytes(), "ipns", record.getSequence(),
                record.getValue().toByteArray(), eol.toEpochMilli(), peer.toString()));
    }
}
