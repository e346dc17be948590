package com.talnovel.connect.control.ui;

/**
 * Implemented by views whose work the user may cancel.
 */
public interface Loadable {

    /**
     * Cancels the work if the user may; returns whether it did.
     */
    boolean cancelByUser();
}
