/*
 * Abstract Room database for events that hands out its single EventDao through eventDao.
 */
package threads.server.core.events;

import eventdata.EventDao;

import androidx.room.RoomDatabase;

public abstract class EventsDatabase extends RoomDatabase {
    public abstract EventDao eventDao();
}
