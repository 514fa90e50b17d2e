/*
 * Room entity for one file or folder entry: parent holds the idx of the entry's folder, idx is
 * generated on insert, and the constructor stamps lastModified with the current time.
 */
package entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import multiformats.Cid;

/**
 * A row of the FileInfo table. The file list reads three columns under its own names: content is
 * the cid column, pinned the seeding column and state the leaching column.
 */
@Entity
public final class FileInfo {
    public long parent;
    @NonNull
    public String name;
    /**
     * Zero until the row is inserted; the insert turns 0 into NULL, so SQLite assigns the key.
     */
    @PrimaryKey(autoGenerate = true)
    public long idx;
    public long lastModified;
    @ColumnInfo(name = "cid")
    @Nullable
    public Cid content;
    public long size;
    @NonNull
    public String mimeType;
    @Nullable
    public String uri;
    @Nullable
    public String work;
    @ColumnInfo(name = "leaching")
    public boolean state;
    @ColumnInfo(name = "seeding")
    public boolean pinned;
    public boolean deleting;

    public FileInfo(long parent, @NonNull String name, @NonNull String mimeType,
                    @Nullable Cid content, long size) {
        this.parent = parent;
        this.name = name;
        this.mimeType = mimeType;
        this.content = content;
        this.size = size;
        // Rows read back from the database overwrite this value with the stored one after
        // construction.
        this.lastModified = System.currentTimeMillis();
    }

    /**
     * True once the file's content is stored, i.e. its cid is known.
     */
    public boolean initialized() {
        return content != null;
    }
}
