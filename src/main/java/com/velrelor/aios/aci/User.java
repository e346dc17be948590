package com.velrelor.aios.aci;

/**
 * The user interface represents a user profile.
 */
public interface User {

    /**
     * User attributes
     *
     */
    enum UserAttrs {
        /**
         * Attribute codes run 0 to 33 in declaration order with no gaps; getMetadata and
         * setMetadata pick the field by this enum.
         */
        USER_USERNAME(0),
        USER_ID(1),
        USER_SERVICE_ORIGIN(2),
        USER_EMAIL(3),
        USER_FIRSTNAME(4),
        USER_LASTNAME(5),
        USER_FULLNAME(6),
        USER_NICKNAME(7),
        USER_ADDRESS(8),
        USER_CITY(9),
        USER_STATE(10),
        USER_ZIP(11),
        USER_COUNTRY(12),
        USER_LANG(13),
        USER_LOCALE(14),
        USER_AREA_CODE(15),
        USER_PHONE(16),
        USER_BIRTHDATE(17),
        USER_GENDER(18),
        USER_PROFILE_IMG_URL(19),
        USER_PASSWORD_CHANGE(20),
        USER_CONFIRMATION(21),
        USER_CAMPAIGN_ACTIVE(22),
        USER_CAMPAIGN_LENGTH(23),
        USER_CAMPAIGN_DAYS_LEFT(24),
        USER_CAMPAIGN_OFFER_AVAILABLE(25),
        USER_CAMPAIGN_OFFER_DAYS_LEFT(26),
        USER_CAMPAIGN_TYPE(27),
        USER_CAMPAIGN_LINK(28),
        USER_CAMPAIGN_REVISION(29),
        USER_CAMPAIGN_TEXT(30),
        USER_RATING_STATUS(31),
        USER_GROUP_SETTINGS(32),
        /**
         * USER_BRAND is last at 33; getCode(), not ordinal(), is the stable value, so a new
         * attribute takes the next free code.
         */
        USER_BRAND(33);
        private int code;
        private UserAttrs(int code) {
            this.code = code;
        }
        public int getCode() {
            return this.code;
        }
    }

    /**
     * Rating status of the user.
     */
    enum RatingStatus {
        /**
         * Rating codes run 0 to 4, with RS_NONE at 0.
         */
        RS_NONE(0),
        RS_RATE(1),
        RS_REMIND_LATER(2),
        RS_FEEDBACK(3),
        RS_NO_THANKS(4);

        private int code;
        private RatingStatus(int code) {
            this.code = code;
        }
        /**
         * These codes are separate from Status.Result: changePassword, logout and removeUser
         * return Status.Result codes, where 0 means OK, while applyMetadata and setMetadata report
         * only true or false.
         */
        public int getCode() {
            return this.code;
        }
    }

    /**
     * Applies the user metadata.
     *
     * @param observer Callback for notifying the caller when operation has finished.
     * @return true <br>User operation applied successfully. <br>
     *         false <br>Operation failed or canceled.
     *
     */
    boolean applyMetadata(final UserRequestObserver observer);

    /**
     * Update password in service account.
     *
     * @param oldPwd Old password.
     * @param newPwd New password.
     * @param observer Callback that will be notified when operation completed.
     * @return {@link Status.Result} code.
     */
    int changePassword(String oldPwd, String newPwd, UserRequestObserver observer);

    /**
     * Release the underlying object.
     */
    void discard();

    /**
     * Retrieves user metadata attribute value.
     *
     * @param attr Attribute type.
     * @return Attribute value.
     */
    String getMetadata(UserAttrs attr);

    /**
     * Logs out from the service.
     * @return {@link Status.Result} code.
     */
    int logout();

    /**
     * Removes user.
     *
     * @param observer Callback that will be notified when operation completed.
     * @return {@link Status.Result} code.
     *
     */
    int removeUser(UserRequestObserver observer);

    /**
     * Sets a user metadata attribute.
     *
     * @param attr User metadata attribute to be updated.
     * @param value Updated attribute value.
     * @return true <br>User operation applied successfully. <br>
     *         false <br>Operation failed or canceled.
     *
     */
    boolean setMetadata(UserAttrs attr, final String value);
}
