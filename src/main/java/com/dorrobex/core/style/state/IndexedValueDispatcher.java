package com.dorrobex.core.style.state;

// Calls the listener once for each view state a style can be given for.
public class IndexedValueDispatcher {

    public static void dispatch(IndexListener listener) {
        // Indexes run from 0 to STATES.length - 1, the same slots that setIndexStyle fills.
        for (int i = 0; i < ViewStateSetter.STATES.length; i++) {
            listener.onIndex(i);
        }
    }

    public interface IndexListener {
        void onIndex(int index);
    }
}
