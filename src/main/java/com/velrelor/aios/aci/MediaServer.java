/*
 * Lists the input sources a media server can expose, each with a fixed integer code returned by
 * getValue.
 */
package com.velrelor.aios.aci;

/**
 * Represents a Media Server in AiOS system
 */
public interface MediaServer {
    /**
     * Inputs
     */
    enum ServerInputs {
        /**
         * Numbered inputs come in runs of four per kind: AUX_IN 0 to 3, LINE_IN 4 to 7, COAX_IN 8
         * to 11, OPTICAL_IN 12 to 15 and HDMI_IN 16 to 19.
         */
        INPUT_AUX_IN(0),
        INPUT_AUX_IN_2(1),
        INPUT_AUX_IN_3(2),
        INPUT_AUX_IN_4(3),
        INPUT_LINE_IN(4),
        INPUT_LINE_IN_2(5),
        INPUT_LINE_IN_3(6),
        INPUT_LINE_IN_4(7),
        INPUT_COAX_IN(8),
        INPUT_COAX_IN_2(9),
        INPUT_COAX_IN_3(10),
        INPUT_COAX_IN_4(11),
        INPUT_OPTICAL_IN(12),
        INPUT_OPTICAL_IN_2(13),
        INPUT_OPTICAL_IN_3(14),
        INPUT_OPTICAL_IN_4(15),
        INPUT_HDMI_IN(16),
        INPUT_HDMI_IN_2(17),
        INPUT_HDMI_IN_3(18),
        INPUT_HDMI_IN_4(19),
        INPUT_HDMI_ARC(20),
        INPUT_HDMI_ARC_2(21),
        /**
         * Single named sources take codes 22 to 32.
         */
        INPUT_BLU_RAY(22),
        INPUT_CABLE_SAT(23),
        INPUT_CD(24),
        INPUT_DVD(25),
        INPUT_GAME(26),
        INPUT_HD_RADIO(27),
        INPUT_MEDIA_PLAYER(28),
        INPUT_PHONO(29),
        INPUT_TUNER(30),
        INPUT_TV_AUDIO(31),
        INPUT_USBDAC(32),
        /**
         * The INPUT_AUX family is separate from INPUT_AUX_IN: INPUT_AUX is 33, and INPUT_AUX1 to
         * INPUT_AUX7 are 34 to 40.
         */
        INPUT_AUX(33),
        INPUT_AUX1(34),
        INPUT_AUX2(35),
        INPUT_AUX3(36),
        INPUT_AUX4(37),
        INPUT_AUX5(38),
        INPUT_AUX6(39),
        INPUT_AUX7(40);

        private int value;

        ServerInputs(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
