/*
 * Callbacks for zone changes, each keyed by an int zone id.
 */
package com.velrelor.aios.aci;

public interface AvrZoneObserver {
  void onChanged();

  void onStatusChanged(int zoneId, AvrZoneCapability.AvrZoneStatus status);

  void onNameChanged(int zoneId, String name);
}
