/*
 * Marks screens for removal during a PageStack scan and decides when to stop it. Each countPage
 * call counts the screen and remembers the first one. Once the count passes the stack depth
 * captured at construction, it starts the page, which ends the scan; otherwise it finishes the
 * screen through setRestorable. onShow then queues a callback that disables the first screen if it
 * was marked.
 */
package com.talnovel.connect.control.pages;

import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ui.DataScreen;

public class NavigationPage extends CountingPage
{
	private DataScreen firstPage;
	private boolean navigated;
	private int depthAtStart;

	public NavigationPage()
	{
		// Stack depth at the time this navigation was created
		depthAtStart = PageStack.size();
	}

	@Override
	public void process(Object arg)
	{
		countPage((DataScreen) arg);
	}

	@Override
	public void countPage(DataScreen screen)
	{
		super.countPage(screen);

		if (firstPage == null)
		{
			firstPage = screen;
		}

		// Only screens after the first are disabled as well as removed.
		boolean restorable = getCount() > 1;

		if (exceedsLimit(screen))
		{
			if (isSingleInstance())
			{
				if (firstPage == screen)
				{
					navigated = true;
				}

				setRestorable(restorable);
			}

			start();
		}
		else if (acceptsPage(screen))
		{
			if (firstPage == screen)
			{
				navigated = true;
			}

			setRestorable(restorable);
		}
	}

	protected boolean exceedsLimit(DataScreen screen)
	{
		// For example, with depth 3 and offset 1, the third counted screen exceeds the limit (3 >
		// 2).
		return getCount() > depthAtStart - getLimitOffset();
	}

	public DataScreen getFirstPage()
	{
		return firstPage;
	}

	@Override
	public void onShow()
	{
		super.onShow();

		if (navigated)
		{
			final DataScreen first = firstPage;
			if (first != null)
			{
				CallbackRegistry.register("Job-OnNavigate",
						new CallbackRegistry.ChainedTask()
						{
							@Override
							public void run()
							{
								first.disable();
							}
						});
			}
		}
	}

	protected boolean acceptsPage(DataScreen screen)
	{
		return true;
	}

	protected boolean isSingleInstance()
	{
		return false;
	}

	protected int getLimitOffset()
	{
		return 0;
	}
}
