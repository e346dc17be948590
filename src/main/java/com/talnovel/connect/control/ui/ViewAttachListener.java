/*
 * Callbacks for a view being attached or detached; NavigationHost extends it.
 */
package com.talnovel.connect.control.ui;

import android.view.View;

public interface ViewAttachListener {

    void onViewAttached(View view);

    void onViewDetached(View view);
}
