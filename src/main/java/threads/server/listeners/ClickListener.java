/*
 * Adds nothing to ActionHandler: clicks open the same files_actions popup through the inherited
 * onClick.
 */
package threads.server.listeners;

import threads.server.actions.ActionHandler;
import threads.server.fragments.FilesFragment;

/**
 * The navigation rail's add button: the same popup as the extended add button's.
 */
public final class ClickListener extends ActionHandler {
    public ClickListener(int kind, FilesFragment fragment) {
        super(kind, fragment);
    }
}
