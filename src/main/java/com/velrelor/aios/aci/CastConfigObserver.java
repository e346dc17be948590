/*
 * Callbacks for cast settings, including a boolean enabled flag.
 */
package com.velrelor.aios.aci;

public interface CastConfigObserver {
  void onChanged();

  void onEnabledChanged(boolean enabled);
}
