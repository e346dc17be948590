/*
 * Captures a throwable's printed stack trace as a String, using an in-memory stream decoded with
 * the default charset.
 */
package com.velrelor.bridge;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class StackTraceUtility {
	public static String stackTraceToString(Throwable t) {
		String result = "";
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    PrintStream ps = new PrintStream(baos);
	    t.printStackTrace(ps);
	    result = baos.toString();
		ps.close();
		
		return result;
	}	
}
