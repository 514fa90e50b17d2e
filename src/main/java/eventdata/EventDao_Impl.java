/*
 * Implements EventDao over Room. Two prepared-statement executors are built once in the
 * constructor, each write runs inside a transaction, and getEvent returns a LiveData whose query
 * the invalidation tracker reruns whenever the Event table changes.
 */
package eventdata;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.StatementExecutor;
import threads.server.events.Event;

public final class EventDao_Impl implements EventDao {
    private final RoomDatabase database;
    private final StatementExecutor insertion;
    private final StatementExecutor deletion;

    public EventDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertion = new StatementExecutor(database, 0) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes an insert whose identifier matches a row's key overwrite that
                // row's content.
                return "INSERT OR REPLACE INTO `Event` (`identifier`,`content`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                statement.bindString(1, ((Event) entity).identifier);
                statement.bindString(2, ((Event) entity).content);
            }
        };
        this.deletion = new StatementExecutor(database, 1) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `Event` WHERE `identifier` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Only the identifier is bound, so an Event's content plays no part in which row
                // is deleted.
                statement.bindString(1, ((Event) entity).identifier);
            }
        };
    }

    @Override
    public void insertEvent(Event event) {
        database.runInTransaction(() -> insertion.insert(event));
    }

    @Override
    public void deleteEvent(Event event) {
        // A DELETE that matches no identifier changes no row and raises no error.
        database.runInTransaction(() -> deletion.update(event));
    }

    @Override
    public LiveData<Event> getEvent(String identifier) {
        // The false argument runs the query outside a transaction; the tracker reruns the lambda
        // after each change to Event.
        return database.getInvalidationTracker().createLiveData(new String[]{"Event"}, false, () -> {
            try (Cursor cursor = database.query("SELECT `identifier`, `content` FROM `Event` WHERE `identifier` = ?",
                    new Object[]{identifier})) {
                // Only the first matching row is read; with none, the LiveData value is null.
                // try-with-resources closes the cursor on every path.
                return cursor.moveToFirst() ? new Event(cursor.getString(0), cursor.getString(1)) : null;
            }
        });
    }
}
