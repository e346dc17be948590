/*
 * Int-coded enums for firmware updates: current status, update level, supported update features
 * and the action chosen for a pending update.
 */
package com.velrelor.aios.aci;

public interface FirmwareUpdateCapability extends ConfigCapability {
  /**
   * Sequential codes 0 to 12; they name single states and are not bit flags.
   */
  enum UpdateStatus {
    UPDATE_STATUS_UNKNOWN(0),
    UPDATE_CURRENT(1),
    UPDATE_AVAILABLE(2),
    UPDATE_IN_PROGRESS(3),
    UPDATE_DONE(4),
    UPDATE_CHECK_FAILED(5),
    UPDATE_DOWNLOAD_FAILED(6),
    UPDATE_CANCELLED(7),
    UPDATE_OPTIONAL_AVAILABLE(8),
    UPDATE_COMPONENT_IN_PROGRESS(9),
    UPDATE_PENDING(10),
    UPDATE_REMIND(11),
    UPDATE_SKIPPED(12)
    ;

    private int code;

    UpdateStatus(int code) {
      this.code = code;
    }
  }

  /**
   * Codes 0 to 4 in declaration order, so the levels can be compared by their codes.
   */
  enum UpdateLevel {
    UL_OFF(0),
    UL_MANUAL(1),
    UL_AUTO_CHECK(2),
    UL_AUTO_DOWNLOAD(3),
    UL_AUTO_INSTALL(4)
    ;

    private int code;

    UpdateLevel(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Single-bit codes 1 and 2, so both can be held in one mask with the value 3.
   */
  enum FirmwareUpdateCapabilities {
    CAP_FW_UPDATE(1),
    CAP_FW_AUTO_UPDATE(2)
    ;

    private int code;

    FirmwareUpdateCapabilities(int code) {
      this.code = code;
    }
  }

  /**
   * Codes 0 to 3, exposed through getCode.
   */
  enum UpdateAction {
    UA_NONE(0),
    UA_TONIGHT(1),
    UA_REMIND(2),
    UA_SKIP(3)
    ;

    private int code;

    UpdateAction(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
