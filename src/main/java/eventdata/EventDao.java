/*
 * Declares storage of Event rows keyed by identifier, plus a lookup that can be observed.
 */
package eventdata;

import androidx.lifecycle.LiveData;

import threads.server.events.Event;

public interface EventDao {
    void insertEvent(Event event);

    void deleteEvent(Event event);

    LiveData<Event> getEvent(String identifier);
}
