/*
 * Int-coded enums describing an attached external device: its type, how it is controlled, power
 * commands, supported control bits and input selection.
 */
package com.velrelor.aios.aci;

public interface ExternalDeviceCapability extends ConfigCapability {
  enum DeviceType {
    ED_TYPE_UNKNOWN(0),
    ED_TYPE_AVR(1),
    ED_TYPE_HIFI(2),
    ED_TYPE_SYSTEM(3)
    ;

    private int code;

    DeviceType(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Sequential codes 0 to 5, where ED_CONTROL_NONE (1) is separate from ED_CONTROL_UNKNOWN (0).
   */
  enum ControlOption {
    ED_CONTROL_UNKNOWN(0),
    ED_CONTROL_NONE(1),
    ED_CONTROL_IR(2),
    ED_CONTROL_TRIGGER(3),
    ED_CONTROL_NETWORK(4),
    ED_CONTROL_HIFI_EXTERNAL(5)
    ;

    private int code;

    ControlOption(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Codes 0 to 3 in declaration order.
   */
  enum DevicePowerState {
    ED_POWER_UNKNOWN(0),
    ED_POWER_ON(1),
    ED_POWER_OFF(2),
    ED_POWER_TOGGLE(3)
    ;

    private int code;

    DevicePowerState(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Single-bit codes 1, 2, 4 and 8 that can be OR-ed together. They do not equal the matching
   * ControlOption codes (CAP_CONTROL_IR is 1 while ED_CONTROL_IR is 2), so values cannot be copied
   * from one enum to the other.
   */
  enum DeviceCapabilities {
    CAP_CONTROL_IR(1),
    CAP_CONTROL_TRIGGER(2),
    CAP_CONTROL_NETWORK(4),
    CAP_CONTROL_HIFI_EXTERNAL(8)
    ;

    private int code;

    DeviceCapabilities(int code) {
      this.code = code;
    }
  }

  /**
   * Codes run 0 to 23 without gaps, so each code equals the constant's ordinal.
   */
  enum DeviceInput {
    ED_INPUT_UNKNOWN(0),
    ED_INPUT_ANALOG_1(1),
    ED_INPUT_ANALOG_2(2),
    ED_INPUT_AUX_1(3),
    ED_INPUT_AUX_2(4),
    ED_INPUT_AUX_3(5),
    ED_INPUT_BLU_RAY(6),
    ED_INPUT_CBL_SAT(7),
    ED_INPUT_CD(8),
    ED_INPUT_DOCK(9),
    ED_INPUT_DVD(10),
    ED_INPUT_DVR(11),
    ED_INPUT_GAME_1(12),
    ED_INPUT_GAME_2(13),
    ED_INPUT_MEDIA_PLAYER(14),
    ED_INPUT_NETWORK(15),
    ED_INPUT_OPTICAL(16),
    ED_INPUT_OPTICAL_1(17),
    ED_INPUT_OPTICAL_2(18),
    ED_INPUT_COAXIAL_1(19),
    ED_INPUT_COAXIAL_2(20),
    ED_INPUT_RECORDER(21),
    ED_INPUT_TUNER(22),
    ED_INPUT_TV(23)
    ;

    private int code;

    DeviceInput(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }
}
