/*
 * Base for handlers passed to PageStack.navigate. handle forwards each screen to process, which
 * sets started to stop the scan or finished to remove that screen; reset clears both flags between
 * screens.
 */
package com.talnovel.connect.control.pages;

public abstract class Page
{
	private boolean finished;
	private boolean started;
	private int resumeCount;

	public void handle(Object arg)
	{
		process(arg);
	}

	public abstract void process(Object arg);

	public void start()
	{
		started = true;
	}

	public void finish()
	{
		finished = true;
		resumeCount++;
	}

	public boolean isStarted()
	{
		return started;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void reset()
	{
		finished = false;
		started = false;
	}

	/**
	 * Called once a navigation scan over the page stack has completed.
	 */
	public void onShow()
	{
	}
}
