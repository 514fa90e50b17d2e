package androidx.recyclerview.selection;

import android.view.MotionEvent;

/**
 * Stand-in for recyclerview-selection's ItemDetailsLookup (the library is not served): finds the
 * item under a touch, so the tracker knows which key a long press or a tap is on.
 */
public abstract class ItemDetailsLookup<K> {
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
