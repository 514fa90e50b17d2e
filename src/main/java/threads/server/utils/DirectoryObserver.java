/*
 * Each new path from FilesViewModel rebuilds the dropdown's adapter, sets its text and installs a
 * fresh click listener that captures this path.
 */
package threads.server.utils;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import entities.FileInfo;
import threads.server.fragments.FilesFragment;

/**
 * Shows the folder shown in the directory dropdown, whose entries are the folders from the root
 * ("/") down to it; picking one above goes up to it and drops the folders left from the back stack.
 */
public final class DirectoryObserver implements Observer<List<FileInfo>> {
    public final FilesFragment fragment;
    public final int kind;
    public final TextInputLayout dropdown;

    public DirectoryObserver(FilesFragment fragment, int kind, TextInputLayout dropdown) {
        this.fragment = fragment;
        this.kind = kind;
        this.dropdown = dropdown;
    }

    @Override
    public void onChanged(List<FileInfo> path) {
        List<String> names = new ArrayList<>();
        // The root entry comes first, so entry i above 0 stands for path[i - 1].
        names.add("/");
        for (FileInfo folder : path) {
            names.add(folder.name);
        }
        AutoCompleteTextView view = (AutoCompleteTextView) dropdown.getEditText();
        view.setAdapter(new ArrayAdapter<>(fragment.requireContext(),
                android.R.layout.simple_list_item_1, names));
        // false keeps the text change from filtering the list or opening the dropdown.
        view.setText(names.get(names.size() - 1), false);
        view.setOnItemClickListener((parent, item, position, id) -> {
            // The last entry is the folder shown, so picking it changes nothing.
            if (position == path.size()) {
                return;
            }
            // For path [A(3), B(7)] the entries are "/", A, B; picking position 1 gives target 3,
            // and position 0 gives the root, 0.
            long target = position == 0 ? 0 : path.get(position - 1).idx;
            // Popping stops right after target itself comes off; a target that is not on the stack
            // empties it.
            while (!fragment.backStack.isEmpty() && fragment.backStack.pop() != target) {
                // the folders below the target come off the back stack
            }
            fragment.viewModel.setParentFile(target);
        });
    }
}
