/*
 * Gives the status codes for an AV receiver zone as a capability-scoped enum.
 */
package com.velrelor.aios.aci;

public interface AvrZoneCapability extends ConfigCapability {
  /**
   * Codes are 0, 1 and 2, matching declaration order.
   */
  enum AvrZoneStatus {
    AZS_UNKNOWN(0),
    AZS_ACTIVE(1),
    AZS_INACTIVE(2)
    ;

    private int code;

    AvrZoneStatus(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
