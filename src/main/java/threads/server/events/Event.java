/*
 * A Room entity with the identifier as primary key, so each kind of event occupies at most one
 * row.
 */
package threads.server.events;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the Event table: one row per identifier (e.g. "WARNING", "DELETE"), replaced when an
 * event with the same identifier is posted again.
 */
@Entity
public final class Event {
    @PrimaryKey
    @NonNull
    public final String identifier;
    /**
     * For "WARNING" this is the snackbar text; for "DELETE" MainActivity shows a fixed string
     * instead.
     */
    @NonNull
    public final String content;

    public Event(@NonNull String identifier, @NonNull String content) {
        this.identifier = identifier;
        this.content = content;
    }
}
