package com.talnovel.connect.control.pages;

/**
 * Tells how the page completed its processing in the page stack: finished
 * pages are removed, and the ones flagged as restorable are also cancelled.
 */
public abstract class FlaggedPage extends Page
{
	private boolean restorable;

	/**
	 * Every call also finishes the page, even with false, so the current screen is always removed.
	 */
	public void setRestorable(boolean restorable)
	{
		this.restorable = restorable;
		super.finish();
	}

	public boolean isRestorable()
	{
		return restorable;
	}

	@Override
	public void reset()
	{
		restorable = false;
		super.reset();
	}
}
