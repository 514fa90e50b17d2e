/*
 * Drives FileChunker over a ChunkReader into a BlockStore backed by an in-memory Room database. It
 * then walks the stored DAG from the returned root cid, checking that every block hashes to its
 * cid and that the leaves, read in link order, rebuild the input. The root's byte count, its
 * number of links and the percentages given to Progress are checked too. It also covers the empty
 * stream, which still stores a File node, and a cancelled Progress, which stops before any byte is
 * read.
 */
package app.ipfs.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.util.Pair;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import belrenia.pb.Belrenia$Data;
import blockstore.BlockStore;
import core.Progress;
import multiformats.Cid;
import multiformats.DagNodeCid;
import reader.ChunkReader;
import telretia.pb.Telretia$PBLink;
import threads.lite.blockstore.BlocksStoreDatabase;

@RunWith(RobolectricTestRunner.class)
public class FileChunkerTest {

    /**
     * Each test instance gets its own store; main-thread queries are allowed because the test
     * calls Room directly on the test thread.
     */
    private final BlockStore blocks = new BlockStore(Room.inMemoryDatabaseBuilder(
            RuntimeEnvironment.getApplication(), BlocksStoreDatabase.class).allowMainThreadQueries().build());

    private static Progress progress(boolean cancelled, List<Integer> reported) {
        return new Progress() {
            public boolean isCancelled() { return cancelled; }
            public boolean doProgress() { return true; }
            public void setProgress(int percent) { reported.add(percent); }
        };
    }

    /** Appends the payload under the cid, leaves in link order; each block must hash to its cid. */
    private void readBack(Cid cid, ByteArrayOutputStream out) throws Exception {
        DagNodeCid block = blocks.get(cid);
        assertNotNull(block);
        assertEquals(cid, DagNodeCid.fromNode(block.node).cid);
        // Only nodes without links contribute payload here, so a root with links adds none of its
        // own data to the output.
        if (block.node.getLinksCount() == 0) {
            out.write(Belrenia$Data.parseFrom(block.node.getData()).getData().toByteArray());
        }
        for (Telretia$PBLink link : block.node.getLinksList()) {
            readBack(Cid.fromBytes(link.getHash().toByteArray()), out);
        }
    }

    @Test
    public void aStreamIsChunkedIntoStoredLeavesUnderARootThatGivesTheBytesBack() throws Exception {
        byte[] input = new byte[600_000];
        // The fixed seed makes the input, and so the cids, the same on every run.
        new Random(5).nextBytes(input);
        List<Integer> reported = new ArrayList<>();
        ChunkReader reader = new ChunkReader(new ByteArrayInputStream(input), input.length, progress(false, reported));

        Pair<Cid, Long> root = new FileChunker(blocks, reader).buildFileNode(new FileChunker.NodeBuilder(), -1);

        assertEquals(input.length, (long) root.second);
        assertEquals(3, blocks.get(root.first).node.getLinksCount());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        readBack(root.first, out);
        assertArrayEquals(input, out.toByteArray());
        // There are three reports for three leaves, and the last one is 100.
        assertEquals(List.of(43, 87, 100), reported);
    }

    @Test
    public void anEmptyStreamGivesAnEmptyFileRootAndACancelledOneStops() throws Exception {
        // A null Progress is accepted when there is nothing to read.
        ChunkReader empty = new ChunkReader(new ByteArrayInputStream(new byte[0]), 0, null);
        Pair<Cid, Long> root = new FileChunker(blocks, empty).buildFileNode(new FileChunker.NodeBuilder(), -1);
        assertEquals(0L, (long) root.second);
        Belrenia$Data data = Belrenia$Data.parseFrom(blocks.get(root.first).node.getData());
        assertEquals(Belrenia$Data.Type.File, data.getType());
        assertEquals(0, data.getFilesize());
        assertEquals(0, blocks.get(root.first).node.getLinksCount());

        ChunkReader cancelled = new ChunkReader(new ByteArrayInputStream(new byte[10]), 10,
                progress(true, new ArrayList<>()));
        Exception e = assertThrows(Exception.class,
                () -> new FileChunker(blocks, cancelled).buildFileNode(new FileChunker.NodeBuilder(), -1));
        assertEquals("progress closed", e.getMessage());
        // Cancellation is seen before the first read, so readBytes stays 0.
        assertEquals(0, cancelled.readBytes);
    }
}
