/*
 * Every public method ends in one FilesApi insert of a FileInfo under the parent idx. A folder row
 * gets the directory mime type, no cid and 0. Text and imported files go through createFile.
 * createFile streams the bytes through FileChunker into the BlockStore and stores the Cid and Long
 * that the chunker returns. All work, disk I/O included, runs on the caller's thread; FilesHandler
 * calls importFile from a background executor.
 */
package threads.server.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Locale;

import app.ipfs.file.FileChunker;
import blockstore.BlockStore;
import multiformats.Cid;
import entities.FileInfo;
import reader.ChunkReader;
import threads.server.files.FilesApi;

/**
 * Makes the app's files under a parent folder's idx: a folder is a row alone, a file's bytes are
 * chunked into the block store that the node serves, and its row keeps their root cid.
 */
public final class PageServer {

    public static void createFolder(Context context, long parent, String name) {
        FilesApi.getInstance(context).insert(
                new FileInfo(parent, name, "vnd.android.document/directory", null, 0));
    }

    public static void createTextFile(Context context, long parent, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The name is the current local date and 24-hour time, as yyyy-mm-dd hh:mm:ss.txt; %<tT
        // reuses the same Date argument.
        createFile(context, parent, String.format(Locale.US, "%tF %<tT.txt", new Date()),
                "text/plain", new ByteArrayInputStream(bytes), bytes.length);
    }

    /**
     * Imports a picked document under its display name and type.
     */
    public static void importFile(Context context, long parent, Uri uri) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        // This is the fallback name when the provider returns no display-name row.
        String name = uri.getLastPathSegment();
        // The size stays 0 when the provider reports none, and ChunkReader receives that 0
        // unchanged.
        long size = 0;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE}, null, null, null)) {
            // With an empty cursor, moveToFirst is false and the fallback name and size are kept.
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                size = cursor.getLong(1);
            }
        }
        String mimeType = resolver.getType(uri);
        // try-with-resources closes the picked document's stream after chunking, whether chunking
        // succeeds or throws.
        try (InputStream stream = resolver.openInputStream(uri)) {
            createFile(context, parent, name, mimeType == null ? "application/octet-stream" : mimeType,
                    stream, size);
        }
    }

    private static void createFile(Context context, long parent, String name, String mimeType,
                                   InputStream stream, long size) throws Exception {
        // root.first is the root Cid and root.second the Long that buildFileNode returns; both go
        // into the row as its last two values.
        Pair<Cid, Long> root = new FileChunker(BlockStore.getInstance(context),
                new ChunkReader(stream, size, null)).buildFileNode(new FileChunker.NodeBuilder(), -1);
        FilesApi.getInstance(context).insert(new FileInfo(parent, name, mimeType, root.first, root.second));
    }
}
