/*
 * Config capability for a network share, defining its indexing-status, connection-status and error
 * codes; NetworkShareObserver delivers these enums.
 */
package com.velrelor.aios.aci;

public interface NetworkShareCapability
                extends ConfigCapability {

    /**
     * In all three enums, code 0 means unknown or no error.
     */
    enum NSIndexStatus {
        IS_UNKNOWN(0),
        IS_INDEXING(1),
        IS_PARTIAL_INDEXED(2),
        IS_INDEXED(3);

        private int value;

        NSIndexStatus(int value) {
            this.value = value;
        }
    }

    /**
     * Codes 5 to 8 are failure states: failed to connect, failed to index, invalid user and
     * invalid password.
     */
    enum NSStatus {
        STATUS_UNKNOWN(0),
        STATUS_NOT_CONNECTED(1),
        STATUS_CONNECTING(2),
        STATUS_CONNECTED_OFFLINE(3),
        STATUS_CONNECTED(4),
        STATUS_FAILED_TO_CONNECT(5),
        STATUS_FAILED_TO_INDEX(6),
        STATUS_INVALID_USER(7),
        STATUS_INVALID_PASSWORD(8);

        private int value;

        NSStatus(int value) {
            this.value = value;
        }
    }

    enum NSError {
        ERROR_NONE(0),
        ERROR_INTERNAL(1),
        ERROR_NAME_LOOKUP(2),
        ERROR_CONNECT_FAIL(3),
        ERROR_CONNECT_TIMEOUT(4),
        ERROR_AUTH_ERR(5);

        private int value;

        NSError(int value) {
            this.value = value;
        }
    }
}
