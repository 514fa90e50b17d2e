/*
 * Pairs a node with its CID. fromNode hashes the node's serialized bytes with SHA-256 and wraps
 * the digest as a sha2_256 multihash under the DagProtobuf codec, so equal serialized bytes always
 * yield equal CIDs.
 */
package multiformats;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import telretia.pb.Telretia$PBNode;

public final class DagNodeCid  {

    public final Cid cid;
    public final Telretia$PBNode node;

    public DagNodeCid(Cid cid, Telretia$PBNode node) {
        this.cid = cid;
        this.node = node;
    }

    public static DagNodeCid fromNode(Telretia$PBNode node) throws NoSuchAlgorithmException {
        Multicodec multicodec = Multicodec.DagProtobuf;
        byte[] bytes = node.toByteArray();
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] digest = messageDigest.digest(bytes);
        Multihash multihash = Multihash.create(Multihash.HashAlgorithm.sha2_256, digest);
        Cid cid = new Cid(multicodec, multihash);
        return new DagNodeCid(cid, node);
    }
}
