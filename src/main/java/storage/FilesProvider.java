/*
 * Turns a content Uri into a readable file on demand. openFile looks for a cached copy named by
 * the cid in the first path segment; if there is none, it rebuilds the copy by walking the dag-pb
 * tree in the block store. The type comes only from the Uri's last segment, and the other provider
 * operations do nothing.
 */
package storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

import app.text.StringFunctions;
import belrenia.pb.Belrenia$Data;
import blockstore.BlockStore;
import multiformats.Cid;
import telretia.pb.Telretia$PBLink;
import telretia.pb.Telretia$PBNode;

/**
 * Serves the Uris of FilesStorage: the blocks under the Uri's cid are written, in order, to a
 * cache file named by the cid, which is opened for reading. The type follows the name's extension.
 */
public final class FilesProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                StringFunctions.substringAfterLast(uri.getLastPathSegment()));
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File folder = new File(Objects.requireNonNull(getContext()).getCacheDir(), "files");
        // FilesStorage puts the cid first and the name second, so segment 0 is the cid and the
        // name never reaches the file path.
        File file = new File(folder, uri.getPathSegments().get(0));
        // The tree is written to a .part file and renamed only once it is complete, so an open
        // that fails halfway leaves no file that would later pass this check. The next open writes
        // the .part file again from the start.
        if (!file.exists()) {
            File part = new File(folder, file.getName() + ".part");
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(part)) {
                write(BlockStore.getInstance(getContext()), Cid.fromString(file.getName()), out);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            part.renameTo(file);
        }
        // Opened read-only whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * A node's own bytes, then those of its links in order.
     */
    private static void write(BlockStore blocks, Cid cid, OutputStream out) throws IOException {
        // A cid missing from the store throws NullPointerException, which is not turned into
        // FileNotFoundException.
        Telretia$PBNode node = Objects.requireNonNull(blocks.get(cid)).node;
        // Pre-order, depth first: a root holding ab with links to leaves cd and ef writes abcdef.
        // Each node's data field is itself a Belrenia$Data message, whose inner data holds the
        // bytes written.
        out.write(Belrenia$Data.parseFrom(node.getData()).getData().toByteArray());
        for (Telretia$PBLink link : node.getLinksList()) {
            write(blocks, Cid.fromBytes(link.getHash().toByteArray()), out);
        }
    }

    /**
     * Nothing backs the provider but files: queries return null, and inserts, deletes and updates
     * change nothing.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
