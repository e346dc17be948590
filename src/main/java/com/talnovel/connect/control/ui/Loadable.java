package com.talnovel.connect.control.ui;

/**
 * Implemented by views that can report a busy state.
 */
public interface Loadable {

    boolean isBusy();
}
