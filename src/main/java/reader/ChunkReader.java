/*
 * Holds a chunker's input and its reading state. stream, size and progress are fixed, while
 * readBytes, percent and done start at zero and false and stay public for updating.
 */
package reader;

import java.io.InputStream;

import core.Progress;

/**
 * The stream a FileChunker reads, its total size (0 or less when unknown), an optional progress,
 * and how far the reading got.
 */
public final class ChunkReader {
    public final InputStream stream;
    public final long size;
    public final Progress progress;
    public long readBytes;
    public int percent;
    public boolean done;

    public ChunkReader(InputStream stream, long size, Progress progress) {
        this.stream = stream;
        this.size = size;
        this.progress = progress;
    }
}
