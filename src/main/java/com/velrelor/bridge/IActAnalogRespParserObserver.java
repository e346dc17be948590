package com.velrelor.bridge;

/**
 * Callbacks a response parser invokes with parsed results. Each returns TResult to report whether
 * the callback handled the message.
 */
public interface IActAnalogRespParserObserver {
  // Available results for parse APIs
  

	 public static enum TResult {
		  RES_OK,                        // Message successfully parsed
	      RES_ERR,                       // Message wasn't successfully parsed
	 }

	 // Results for setWirelessProfile
	 public static enum TSetWirelessProfileResult {
		  SWP_RES_CONNECTED,            // Successfully connected to access point
		  SWP_RES_ZEROCONF,             // Successfully connected to access point in zeroconf mode
		  SWP_RES_IP_TIMEOUT,           // No IP address allocated
		  SWP_RES_LINK_TIMEOUT,         // Time out while connecting
		  SWP_RES_BAD_PASSPHRASE,       // Invalid password
		  SWP_RES_AP_NOT_FOUND,         // Access point not found
		  SWP_RES_ERROR,                // Network error
		  SWP_RES_CONNECTING,           // Still trying to connect
		  SWP_RES_IDLE,                 // Has not tried to connect yet or waiting for a reason to continue
		  /**
		   * Fallback when the result string matches none of the values above.
		   */
		  SWP_RES_INVALID,              // Unknown result string returned
	 }

	 // Acknowledgement results
	 public static enum TAckResult {
	      ACK_RES_SUCCESS,              // The request was fulfilled
          ACK_RES_BAD_REQUEST,          // Bad request, missing or incomprehensible required parameter
          ACK_RES_UNSUPPORTED,          // Unsupported parameter value in request
          ACK_RES_ERROR,                // Any other error
          /**
           * Fallback when the ack string matches none of the values above.
           */
          ACK_RES_INVALID,              // Unknown result string returned
	 }

	 public TResult onWirelessProfileResult(TSetWirelessProfileResult result);
	 /**
	  * Each ack callback pairs the identifier it concerns (stream, profile or address) with its
	  * acknowledgement result.
	  */
	 public TResult onStatusAck(String streamId, TAckResult result);
	 public TResult onProfileAck(String profile, TAckResult result);
	 public TResult onUnlinkAck(String address, TAckResult result);
	 public TResult onLinkAck(String address, TAckResult result);

		/** 
	   * The parser callback for receiving profile information as a list. It is called once for every profile
	   * information. 
	   * 
	   * @param profile Profile name (id) is always included.
	   * @param pszParameter Parameter name (key - only included if present in the message).
	   * @param pszValue Parameter value (only included if present in the message).
	   * <br><br><b>Returns:</b><br>
	   *     - RES_OK - New information was successfully added<br>
	   *     - RES_ERR - No new information was added
	   */
	 public TResult onProfileInfo(String profile, String pszParameter, String pszValue); 

}
