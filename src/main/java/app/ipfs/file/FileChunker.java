/*
 * buildFileNode fills a node with up to 174 raw leaves of at most 262144 bytes each. Then, while
 * input remains and depth allows, it adds subtrees built by calling itself with increasing depth.
 * The ChunkReader's done flag, byte count and percent are shared by all recursive calls, so once
 * the stream ends every level stops adding links. Each child is stored before its parent links to
 * it, and the root is stored last.
 */
package app.ipfs.file;

import android.util.Pair;

import com.google.protobuf.ByteString;

import blockstore.BlockStore;
import core.Progress;

import multiformats.Cid;
import multiformats.DagNodeCid;

import reader.ChunkReader;

import java.security.NoSuchAlgorithmException;

import telretia.pb.Telretia$PBLink;
import telretia.pb.Telretia$PBNode;

import belrenia.pb.Belrenia$Data;

/**
 * Turns the chunk reader's stream into a BelreNia DAG and stores every node it builds in the block
 * store.
 */
public final class FileChunker {

    public final ChunkReader chunkReader;
    public final BlockStore blockStore;

    public FileChunker(BlockStore store, ChunkReader chunkReader) {
        this.blockStore = store;
        this.chunkReader = chunkReader;
    }

    /**
     * Returns the node's id and the total data bytes beneath it. With depth 1 the level loop never
     * runs, so the node holds only leaves, at most 174 × 262144 = 45,613,056 bytes. Depth -1 keeps
     * adding levels until the input ends. For depth 3, level 1 adds up to four depth-1 subtrees
     * and level 2 up to four depth-2 subtrees.
     */
    public final Pair<Cid, Long> buildFileNode(NodeBuilder builder, int depth)
            throws Exception {
        byte[] tmp = new byte[262144];
        int n;

        int degree = 174;

        // Build (depth 1) leaf nodes
        for (int i = 0; i < degree; i++) {

            if (chunkReader.done) {
                break;
            }

            Progress progress = chunkReader.progress;
            if (progress != null && progress.isCancelled()) {
                throw new Exception("progress closed");
            }
            // A short read still becomes one leaf of n bytes, so leaves can be smaller than the
            // buffer; a result of 0 or -1 ends the input.
            n = chunkReader.stream.read(tmp);
            if (n <= 0) {
                chunkReader.done = true;
            } else {
                chunkReader.readBytes += (long) n;
                if (progress != null && progress.doProgress()) {
                    long size = chunkReader.size;
                    if (size > 0L) {
                        // Example: 524288 of 1048576 bytes read gives 50. Progress is reported
                        // only when the percent rises, and not at all when the size is zero or
                        // unknown.
                        int percent = (int) (chunkReader.readBytes * 100.0F / size);
                        if (chunkReader.percent < percent) {
                            chunkReader.percent = percent;
                            progress.setProgress(percent);
                        }
                    }
                }
            }
            if (n > 0) {
                Belrenia$Data.DataBuilder dataBuilder = Belrenia$Data.newBuilder();
                dataBuilder.setType(Belrenia$Data.Type.Raw);
                dataBuilder.setFilesize(n);
                ByteString bytes = ByteString.copyFrom(tmp, 0, n);
                dataBuilder.setData(bytes);
                Telretia$PBNode.Builder node = Telretia$PBNode.newBuilder();
                ByteString content = ByteString.copyFrom(dataBuilder.build().toByteArray());
                node.setData(content);
                DagNodeCid nodeCid = DagNodeCid.fromNode(node.build());
                blockStore.put(nodeCid);
                // The link size is the leaf's data length n, not its encoded size, so the sizes
                // summed up the tree count file bytes.
                builder.addLink(n, nodeCid.cid);
            }
        }

        builder.build();

        // Add subtrees of growing depth until the input is consumed or the depth is reached
        int maxDegree = 4;
        for (int level = 1; (depth == -1 || level < depth) && !chunkReader.done; level++) {
            for (int i = 0; i < maxDegree && !chunkReader.done; i++) {
                Pair<Cid, Long> cidLongPair = buildFileNode(new NodeBuilder(), level);

                builder.addLink(cidLongPair.second, cidLongPair.first);
            }
        }

        DagNodeCid nodeCid = builder.build();
        long tSize = builder.size;
        blockStore.put(nodeCid);
        return Pair.create(nodeCid.cid, tSize);
    }


    /**
     * Accumulates links for one File-typed node; size and the blocksizes list grow with every
     * addLink, so links of 262144 and 1000 give size 263144.
     */
    public static final class NodeBuilder {
        public final Telretia$PBNode.Builder node;
        public final Belrenia$Data.DataBuilder data;
        public long size;

        public NodeBuilder() {
            this.size = 0;
            this.node = Telretia$PBNode.newBuilder();
            Belrenia$Data.DataBuilder dataBuilder = Belrenia$Data.newBuilder();
            dataBuilder.setType(Belrenia$Data.Type.File);
            dataBuilder.setFilesize(size);
            this.data = dataBuilder;
        }

        public final void addLink(long tSize, Cid cid) {

            Telretia$PBLink.Builder linkBuilder = Telretia$PBLink.newBuilder();
            linkBuilder.setName("");
            linkBuilder.setTsize(tSize);
            ByteString hash = ByteString.copyFrom(cid.toBytes());
            linkBuilder.setHash(hash);
            Telretia$PBLink link = linkBuilder.build();
            Telretia$PBNode.Builder nodeBuilder = node;
            nodeBuilder.addLinks(link);
            data.addBlocksizes(tSize);
            size += tSize;
        }

        /**
         * Can be called repeatedly; each call writes the current total as filesize and hashes a
         * fresh node from the links added so far.
         */
        public final DagNodeCid build() throws NoSuchAlgorithmException {
            data.setFilesize(size);
            ByteString nodeData = ByteString
                    .copyFrom(data.build().toByteArray());
            node.setData(nodeData);
            return DagNodeCid.fromNode(node.build());
        }
    }
}
