/*
 * Runs DiffUtil with FileDiffCallback on two lists of FileInfo rows and records the updates it
 * dispatches. It checks that rows are paired by idx and that a paired row with a new name is
 * reported as changed rather than removed and re-inserted.
 */
package app.files.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import entities.FileInfo;

public class FileDiffCallbackTest {

    private static FileInfo file(long idx, String name) {
        FileInfo file = new FileInfo(0, name, "text/plain", null, 1);
        // Only idx and the name differ between rows; every other constructor value is the same for
        // all of them.
        file.idx = idx;
        return file;
    }

    @Test
    public void rowsAreMatchedByIdxAndRedrawnWhenTheirContentChanged() {
        ArrayList<FileInfo> old = new ArrayList<>(List.of(file(1, "a"), file(2, "b"), file(3, "c")));
        List<FileInfo> now = List.of(file(1, "a"), file(3, "c renamed"), file(4, "d"));
        List<String> events = new ArrayList<>();
        DiffUtil.calculateDiff(new FileDiffCallback(old, now)).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { events.add("inserted " + position); }
            public void onRemoved(int position, int count) { events.add("removed " + position); }
            public void onMoved(int from, int to) { events.add("moved " + from); }
            public void onChanged(int position, int count, Object payload) { events.add("changed " + position); }
        });
        // DiffUtil dispatches from the end backwards: d is inserted after old position 2, c at
        // position 2 changes, then b at 1 is removed, with no moves.
        assertEquals(List.of("inserted 3", "changed 2", "removed 1"), events);
    }
}
