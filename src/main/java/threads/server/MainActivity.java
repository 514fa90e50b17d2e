/*
 * Sets up the files screen and shows the app's events to the user. On first creation it puts a
 * FilesFragment in the content view. After a recreation the fragment manager restores that
 * fragment, so the field is always looked up again. The "WARNING" and "DELETE" events each become
 * a snackbar, and the row is then deleted so the same event is not shown twice. Back presses pop
 * the fragment's folder back stack before the activity's default back handling runs.
 */
package threads.server;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import threads.server.events.Event;
import threads.server.events.Events;
import threads.server.fragments.FilesFragment;

/**
 * The app's screen: hosts the files screen, goes back up the folders it opened, and shows the
 * user each event that the app's tasks post (warnings, deletions) once.
 */
public final class MainActivity extends AppCompatActivity {
    public FilesFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only without saved state; otherwise a second fragment would be placed over the one the
        // fragment manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FilesFragment()).commitNow();
        }
        // commitNow above has already run the transaction, so the new fragment can be found here
        // at once.
        fragment = (FilesFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        Events events = Events.getInstance(this);
        events.getEvent("WARNING").observe(this, event -> show(events, event, event == null ? "" : event.content));
        events.getEvent("DELETE").observe(this, event -> show(events, event, getString(R.string.deleted)));
    }

    private void show(Events events, Event event, String text) {
        if (event != null) {
            Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
            // Removing the row makes the observed LiveData emit null, which the null check above
            // ignores.
            events.delete(event);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment.backStack.isEmpty()) {
            super.onBackPressed();
        } else {
            // Each pop reopens the folder pushed before it; only an empty stack lets the activity
            // handle back itself.
            fragment.viewModel.setParentFile(fragment.backStack.pop());
        }
    }
}
