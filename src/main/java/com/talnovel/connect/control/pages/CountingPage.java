/*
 * Counts how many screens a stack scan offers it: each process call casts the argument and adds
 * one.
 */
package com.talnovel.connect.control.pages;

import com.talnovel.connect.control.ui.DataScreen;

public class CountingPage extends FlaggedPage
{
	private int count;

	@Override
	public void process(Object arg)
	{
		countPage((DataScreen) arg);
	}

	public void countPage(DataScreen screen)
	{
		count++;
	}

	public int getCount()
	{
		return count;
	}
}
