package com.talnovel.connect.control.command;

/**
 * What a speaker reports for its Alexa sign-in: the product and serial that scope the login, and
 * the PKCE challenge and session that the companion data echoes back.
 */
public class AlexaDeviceInfo {

    public String productId = "";
    public String serialNumber = "";
    public String codeChallenge = "";
    public String sessionId = "";
    public String codeChallengeMethod = "";

}
