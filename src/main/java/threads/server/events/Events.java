/*
 * A process-wide singleton over one Room database. post writes through the DAO, getEvent returns a
 * LiveData of the row with that identifier, and delete removes it. MainActivity calls delete right
 * after showing an event.
 */
package threads.server.events;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import threads.server.core.events.EventsDatabase;

/**
 * The app's events, kept in the EventsDatabase: the app's tasks post them, the activity observes
 * them by identifier and removes each once it has been shown.
 */
public final class Events {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile Events INSTANCE = null;
    public final EventsDatabase database;

    public Events(EventsDatabase database) {
        this.database = database;
    }

    public static Events getInstance(Context context) {
        // The lock is taken only while no instance exists; later calls return without
        // synchronizing.
        if (INSTANCE == null) {
            synchronized (Events.class) {
                if (INSTANCE == null) {
                    // Posting happens on the main thread too (the picker's warning).
                    INSTANCE = new Events(Room.databaseBuilder(context.getApplicationContext(),
                            EventsDatabase.class, EventsDatabase.class.getSimpleName())
                            .allowMainThreadQueries().build());
                }
            }
        }
        return INSTANCE;
    }

    public void post(Event event) {
        database.eventDao().insertEvent(event);
    }

    public LiveData<Event> getEvent(String identifier) {
        // The LiveData emits the current row, and emits null once it is deleted.
        return database.eventDao().getEvent(identifier);
    }

    public void delete(Event event) {
        database.eventDao().deleteEvent(event);
    }
}
