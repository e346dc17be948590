/*
 * Defines the building blocks of a media search: which class of entry to return, which field to
 * filter on, how to compare it, and extra options.
 */
package com.velrelor.aios.aci;

public interface SearchFilter {

    /**
     * ANYTHING is 0, and this is the only enum here that exposes its code through getValue.
     */
    enum MediaEntryClass {
        ANYTHING(0),
        TITLES(1),
        ALBUMS(2),
        ARTISTS(3),
        GENRES(4),
        META_DATA(5),
        ARTWORK(6);

        private int value;

        MediaEntryClass(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum Filter {
        ARTIST(0),
        ALBUM(1),
        TITLE(2),
        GENRE(3),
        DATE(4);

        private int value;

        Filter(int value) {
            this.value = value;
        }
    }

    enum CompareOp {
        CONTAINS(0),
        EQUAL(1),
        NOT_EQUAL(2),
        LESS(3),
        LESS_OR_EQUAL(4),
        GREATER(5),
        GREATER_OR_EQUAL(6),
        STARTS_WITH(7);

        private int value;

        CompareOp(int value) {
            this.value = value;
        }
    }

    /**
     * FLAT is written as a hex bit, 0x0001, and is the only option.
     */
    enum Option {
        FLAT(0x0001);

        private int value;

        Option(int value) {
            this.value = value;
        }
    }
}
