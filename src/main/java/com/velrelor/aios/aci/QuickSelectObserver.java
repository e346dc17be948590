/*
 * Reports quick-select changes and removals, each identified by an int index.
 */
package com.velrelor.aios.aci;

public interface QuickSelectObserver {
    
    void onQuickSelectChanged(int index);

    void onQuickSelectRemoved(int index);
}
