/*
 * Callbacks for update progress as an int percent and for level and status changes.
 */
package com.velrelor.aios.aci;

public interface FirmwareUpdateObserver {
  void onProgress(int percent);

  void onLevelChanged(FirmwareUpdateCapability.UpdateLevel newLevel);

  void onStatusChanged(FirmwareUpdateCapability.UpdateStatus newStatus);
}
