package com.dorrobex.focus;

// A view that shows whether it is gaining or losing focus.
public interface FocusableView {
    /**
     * The state is always one of the two values below.
     */
    void setFocusState(FocusState state);

    enum FocusState {
        GAINING, LOOSING
    }
}
