/*
 * Keys for reading a metadata record, each with a fixed integer code returned by getValue.
 */
package com.velrelor.aios.aci;

public interface Metadata {

    enum MetadataKey {
        /**
         * Codes run from 0x0001 to 0x0010, and MD_TOTAL is 16, one above MD_VALUE; same-named keys
         * differ in code from Media.MetadataKey.
         */
        MD_ID(0x0001),
        MD_NAME(0x0002),
        MD_SERVICE_ORIGIN(0x0003),
        MD_DESC(0x0004),
        MD_CATEGORY(0x0005),
        MD_URL(0x0006),
        MD_THUMBNAIL_URL(0x0007),
        MD_MD5SUM(0x0008),
        MD_FILESIZE(0x0009),
        MD_VERSION(0x000A),
        MD_CREATED_DATE(0x000B),
        MD_CREATED_DATE_FORMAT(0x000C),
        MD_MANDATORY(0x000D),
        MD_ACTIVATION_CODE(0x000E),
        MD_VALUE(0x000F),
        MD_TOTAL(0x0010);

        private int value;

        MetadataKey(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
