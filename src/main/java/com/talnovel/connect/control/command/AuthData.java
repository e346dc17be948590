/*
 * Holds the four strings that SetAuthDataCommand copies into its body. Each defaults to empty.
 */
package com.talnovel.connect.control.command;

public class AuthData {

    public String authCode = "";
    public String clientId = "";
    public String redirectUri = "";
    public String sessionId = "";

}
