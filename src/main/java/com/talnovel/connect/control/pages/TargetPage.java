/*
 * Captures the first screen a scan offers and starts itself at once, so navigate stops there and
 * getTarget returns that screen, or null on an empty stack.
 */
package com.talnovel.connect.control.pages;

import com.talnovel.connect.control.ui.DataScreen;

public class TargetPage extends FlaggedPage
{
	private DataScreen target;

	@Override
	public void process(Object arg)
	{
		setTarget((DataScreen) arg);
	}

	public void setTarget(DataScreen target)
	{
		this.target = target;
		start();
	}

	public DataScreen getTarget()
	{
		return target;
	}
}
