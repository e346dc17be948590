/*
 * Describes a media item by type, origin and metadata, and reads each metadata field as a String
 * through getMetadata. Numeric fields such as play count or bitrate therefore arrive as text, and
 * the caller must parse them. Every enum stores an explicit integer code, but only MetadataKey
 * exposes it through getValue.
 */
package com.velrelor.aios.aci;

public interface Media {

    /**
     * Codes run from 0 to 25 in declaration order, with MEDIA_UNDEFINED as 0.
     */
    enum MediaType {
        MEDIA_UNDEFINED(0),
        MEDIA_ALBUM(1),
        MEDIA_ARTIST(2),
        MEDIA_BOOKMARK(3),
        MEDIA_ERROR(4),
        MEDIA_GENRE(5),
        MEDIA_IMAGE(6),
        MEDIA_LINK(7),
        MEDIA_LIST(8),
        MEDIA_LOCATION(9),
        MEDIA_COUNTRY(10),
        MEDIA_STATE(11),
        MEDIA_CITY(12),
        MEDIA_PHOTO(13),
        MEDIA_PLAYLIST(14),
        MEDIA_STATION(15),
        MEDIA_TAG(16),
        MEDIA_TRACK(17),
        MEDIA_VIDEO(18),
        MEDIA_ITEM(19),
        MEDIA_RATING(20),
        MEDIA_COMMENT(21),
        MEDIA_STREAM(22),
        MEDIA_SHOW(23),
        MEDIA_MIXED(24),
        MEDIA_CONTAINER(25);

        private int value;

        MediaType(int value) {
            this.value = value;
        }
    }

    /**
     * Keys run consecutively from 0x0001 to 0x0058; MD_TOTAL is 0x0058 (88), one above
     * MD_SERVER_ID at 0x0057 (87). Same-named keys in Metadata.MetadataKey have different codes:
     * MD_DESC is 0x000B here but 0x0004 there, so codes from the two enums must not be mixed.
     */
    enum MetadataKey {
        MD_ID(0x0001),
        MD_NAME(0x0002),
        MD_SERVICE_ORIGIN(0x0003),
        MD_ARTIST_ID(0x0004),
        MD_ARTIST_NAME(0x0005),
        MD_ALBUM_ID(0x0006),
        MD_ALBUM_NAME(0x0007),
        MD_GENRE_ID(0x0008),
        MD_GENRE_NAME(0x0009),
        MD_CATEGORY(0x000A),
        MD_DESC(0x000B),
        MD_SHORT_DESC(0x000C),
        MD_DESC_AUTHOR(0x000D),
        META_DESC_AUTHOR_ID(0x000E),
        MD_OWNER(0x000F),
        MD_USERNAME(0x0010),
        MD_URL(0x0011),
        MD_THUMBNAIL_URL(0x0012),
        MD_PREVIEW_URL(0x0013),
        MD_PLAYBACK_URL(0x0014),
        MD_PLAYBACK_SECS(0x0015),
        MD_PLAY_COUNT(0x0016),
        MD_ORDER(0x0017),
        MD_HEIGHT(0x0018),
        MD_WIDTH(0x0019),
        MD_MD5SUM(0x001A),
        MD_FILESIZE(0x001B),
        MD_FORMAT(0x001C),
        MD_ASPECT_RATIO(0x001D),
        MD_PLAYABLE(0x001E),
        MD_VERSION(0x001F),
        MD_LABEL(0x0020),
        MD_COPYRIGHT(0x0021),
        MD_UPC(0x0022),
        MD_CITY(0x0023),
        MD_ZIPCODE(0x0024),
        MD_REGION(0x0025),
        MD_REGION_CODE(0x0026),
        MD_COUNTRY(0x0027),
        MD_COUNTRY_CODE(0x0028),
        MD_LONGITUDE(0x0029),
        MD_LATITUDE(0x002A),
        MD_RELEASE_TYPE(0x002B),
        MD_RELEASE_DATE(0x002C),
        MD_RELEASE_DATE_FORMAT(0x002D),
        MD_CREATED_DATE(0x002E),
        MD_CREATED_DATE_FORMAT(0x002F),
        MD_MODIFIED_DATE(0x0030),
        MD_MODIFIED_DATE_FORMAT(0x0031),
        MD_START(0x0032),
        MD_COUNT(0x0033),
        MD_TYPE(0x0034),
        MD_CONTEXT_TYPE(0x0035),
        MD_CONTEXT_ID(0x0036),
        MD_CONTEXT_NAME(0x0037),
        MD_VALUE(0x0038),
        MD_USER_ID(0x0039),
        MD_HASH_ID(0x003A),
        MD_RESOURCE_ID(0x003B),
        MD_FILTER(0x003C),
        MD_BITRATE(0x003D),
        MD_RELIABILITY(0x003E),
        MD_START_DATE(0x003F),
        MD_START_DATE_FORMAT(0x0040),
        MD_EDITABLE(0x0041),
        MD_CAN_DELETE(0x0042),
        MD_RATING(0x0043),
        MD_AD(0x0044),
        MD_ALLOW_FEEDBACK(0x0045),
        MD_IMAGE_URI(0x0046),
        MD_STORED_LOCAL(0x0047),
        MD_SHARED(0x0048),
        MD_WS_USERNAME(0x0049),
        MD_MANDATORY(0x004A),
        MD_RADIO_AVAILABLE(0x004B),
        MD_VARIETY(0x004C),
        MD_SEED_ID(0x004D),
        MD_AUDIO_FORMAT(0x004E),
        MD_SIGNAL_FORMAT(0x004F),
        MD_SOUND_FORMAT(0x0050),
        MD_HIDDEN(0x0051),
        MD_SOURCE_NAME(0x0052),
        MD_ACCOUNT_TYPE(0x0053),
        MD_JSON(0x0054),
        MD_SAMPLE_RATE(0x0055),
        MD_SAMPLE_BIT_SIZE(0x0056),
        MD_SERVER_ID(0x0057),
        MD_TOTAL(0x0058);

        private int value;

        MetadataKey(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * MOC_INVALID holds 0, and the three real origins use 1 to 3.
     */
    enum OriginCategory {
        MOC_INVALID(0),
        MOC_LOCAL_MEDIA(1),
        MOC_ONLINE_MEDIA(2),
        MOC_ONLINE_ALEXA_MEDIA(3);

        private int value;

        OriginCategory(int value) {
            this.value = value;
        }
    }

    /**
     * Both codes are negative, which keeps them apart from the zero-and-up codes of the other
     * enums in this interface.
     */
    enum MDValue {
        UNKNOWN(-1),
        BANNED(-2);

        private int value;

        MDValue(int value) {
            this.value = value;
        }
    }

    /**
     * Callers pick the field with a Media.MetadataKey constant; a Metadata.MetadataKey constant is
     * a different type and will not compile here.
     */
    String getMetadata(MetadataKey key);
}
