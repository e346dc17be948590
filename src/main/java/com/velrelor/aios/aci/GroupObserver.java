/*
 * Callbacks signalling a general change or a change to one int group.
 */
package com.velrelor.aios.aci;

public interface GroupObserver {
  void onChanged();

  void onGroupChanged(int group);
}
