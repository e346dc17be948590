/*
 * Defines the audio-settings vocabulary of a configuration capability as int-coded enums: sound
 * modes, amplifier impedance, output channel routing and a set of single-bit feature flags. Each
 * enum stores its code in a private field set by its constructor.
 */
package com.velrelor.aios.aci;

public interface AudioConfigCapability extends ConfigCapability {
  /**
   * Codes run from 0 upward in declaration order, so for this enum code and ordinal() agree.
   */
  enum SoundMode {
    SOUND_MODE_UNKNOWN(0),
    SOUND_MODE_AUTO(1),
    SOUND_MODE_PURE(2),
    SOUND_MODE_DIRECT(3),
    SOUND_MODE_STEREO(4),
    SOUND_MODE_DOLBY_SURROUND(5),
    SOUND_MODE_DOLBY_AUDIO_SURROUND(6),
    SOUND_MODE_DOLBY_PRO_LOGIC_CINEMA(7),
    SOUND_MODE_DOLBY_PRO_LOGIC_MUSIC(8),
    SOUND_MODE_DOLBY_PRO_LOGIC_GAME(9),
    SOUND_MODE_DOLBY_PRO_LOGIC_MOVIE(10),
    SOUND_MODE_DTS_NEURAL_X(11),
    SOUND_MODE_DTS_VIRTUAL_X(12),
    SOUND_MODE_DTS_NEO_CINEMA(13),
    SOUND_MODE_DTS_NEO_MUSIC(14),
    SOUND_MODE_MUSIC_SURROUND(15),
    SOUND_MODE_MOVIE_SURROUND(16),
    SOUND_MODE_MUSIC(17),
    SOUND_MODE_MOVIE(18),
    SOUND_MODE_MULTI_CH_STEREO(19),
    SOUND_MODE_ROCK_ARENA(20),
    SOUND_MODE_JAZZ_CLUB(21),
    SOUND_MODE_MONO_MOVIE(22),
    SOUND_MODE_VIDEO_GAME(23),
    SOUND_MODE_MATRIX(24),
    SOUND_MODE_VIRTUAL(25),
    SOUND_MODE_AURO_3D(26),
    SOUND_MODE_AURO_2D_SURROUND(27),
    /**
     * Its code, 28, equals the number of constants declared before it (codes 0 to 27), so it marks
     * the end of the range rather than a selectable mode.
     */
    SOUND_MODE_MAX_NUM(28)
    ;

    private int code;

    SoundMode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  enum Impedance {
    IMPEDANCE_UNKNOWN(0),
    IMPEDANCE_4_OHMS(1),
    IMPEDANCE_6_16_OHMS(2)
    ;

    private int code;

    Impedance(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Differs from ConfigDevice.OutputMode, which has STEREO and DUAL_MONO instead of MONO, LEFT and
   * RIGHT, so codes from one cannot be read as the other.
   */
  enum OutputMode {
    OUTPUT_MODE_UNKNOWN(0),
    OUTPUT_MODE_STEREO(1),
    OUTPUT_MODE_MONO(2),
    OUTPUT_MODE_LEFT(3),
    OUTPUT_MODE_RIGHT(4)
    ;

    private int code;

    OutputMode(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Each code is a distinct power of two, from 1 up to 8192, so flags can be OR-ed into one mask,
   * e.g. CAP_AUDIO_BALANCE|CAP_AUDIO_SUBWOOFER = 4|32 = 36.
   */
  enum AudioCapabilities {
    CAP_AUDIO_OUTPUT_MODE(1),
    CAP_AUDIO_TRANSCODE(2),
    CAP_AUDIO_BALANCE(4),
    CAP_AUDIO_TREBLE_BASS(8),
    CAP_AUDIO_VOLUME_LIMIT(16),
    CAP_AUDIO_SUBWOOFER(32),
    CAP_AUDIO_SUBWOOFER_LEVEL(64),
    CAP_AUDIO_HI_PASS_FILTER(128),
    CAP_AUDIO_LOW_PASS_FILTER(256),
    CAP_AUDIO_SOUND_MODE(512),
    CAP_AUDIO_IMPEDENCE(1024),
    CAP_AUDIO_PHASE(2048),
    CAP_AUDIO_SOURCE_DIRECT(4096),
    CAP_AUDIO_BASS_BOOST(8192)
    ;

    private int code;

    AudioCapabilities(int code) {
      this.code = code;
    }
  }
}
