/*
 * Lets a listener report whether it should still receive events.
 */
package com.talnovel.connect.control;

public interface ActiveCheck
{
	boolean isActive();
}
