/*
 * Decodes UTF-8 byte arrays into Strings through one shared decoder, created on first use, that
 * replaces malformed input with "?".
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosController;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class StringUtility {

	private static CharsetDecoder utf8Decoder;
	private static final String invalidChar = "?";	
	
	public static CharsetDecoder getUTF8Decoder() {
		if(utf8Decoder == null) {
			Charset utf8Charset = Charset.forName("UTF-8");
			utf8Decoder = utf8Charset.newDecoder();
			utf8Decoder.onMalformedInput(CodingErrorAction.REPLACE);
			utf8Decoder.onMalformedInput(CodingErrorAction.REPLACE);
			utf8Decoder.replaceWith(invalidChar);
		}
		return utf8Decoder;
	}

	/**
	 * Synchronized because the shared decoder keeps state between calls; null input, or a decoding
	 * exception (which is logged), gives an empty string instead of null.
	 */
	public synchronized static String byteArrayToString(byte[] bytes) {
		String result = null;
		if (bytes!=null) {
			ByteBuffer bb = ByteBuffer.wrap(bytes);
			try {
				CharBuffer cb = getUTF8Decoder().decode(bb);
				if (cb!=null)
					result = cb.toString();
			} catch (Exception e) {
				CAiosController.log(null, AiosController.LogLevel.ERROR, e);
			}
		}
		return result!=null ? result : "";
	}
}
