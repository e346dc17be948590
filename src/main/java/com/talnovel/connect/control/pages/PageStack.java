package com.talnovel.connect.control.pages;

import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.ui.DataScreen;

import java.util.ArrayList;
import java.util.List;

public class PageStack
{
	private static List<DataScreen> pages = new ArrayList<DataScreen>();

	/**
	 * Add new screen to navigation stack.
	 * 
	 * @param screen
	 */
	public static void push(DataScreen screen)
	{
		AppLog.log("Pages",
				String.format("Add page: %s ", screen.getClass().getName()));

		screen.onShow();
		// Index 0 is the top, so navigate scans from the newest page down. onShow runs before the
		// screen is on the stack.
		pages.add(0, screen);
	}

	/**
	 * Scan through the stack for pages that match the selection handler.
	 * 
	 * @param handler
	 *            is a page that handles the current set of pages to be
	 *            processed. Aborts once the handler has been started.
	 * @return whether the scan was stopped by the handler.
	 */
	public static boolean navigate(FlaggedPage handler)
	{
		List<DataScreen> finished = new ArrayList<DataScreen>();
		List<DataScreen> restorable = new ArrayList<DataScreen>();

		// Spin through all screens, asking it to handle each
		boolean found = false;

		// Screens are only collected here and removed in the loops below, because removing inside
		// a for-each over pages throws ConcurrentModificationException.
		for (DataScreen screen : pages)
		{
			handler.handle(screen);
			if (handler.isFinished())
			{
				finished.add(screen);
				if (handler.isRestorable())
				{
					restorable.add(screen);
				}
			}

			// Once started, the handler keeps its flags and the scan ends. Otherwise they are
			// reset so they do not carry over to the next screen.
			if (handler.isStarted())
			{
				found = true;
				break;
			}
			else
			{
				handler.reset();
			}
		}

		// Destroy finished pages
		for (DataScreen screen : finished)
		{
			AppLog.log("Pages",
					String.format("Remove page: %s", screen.getClass()
							.getName()));
			screen.onHide();
			pages.remove(screen);
		}

		// Cancel restorable pages
		for (DataScreen screen : restorable)
		{
			AppLog.log("Pages",
					String.format("Cancel page: %s", screen.getClass()
							.getName()));
			screen.disable();
		}

		// Runs after all removals and cancels, so onShow sees the stack after the scan.
		handler.onShow();

		return found;
	}

	/**
	 * @return the page on top of the stack, or null if the stack is empty.
	 */
	public static DataScreen openTarget()
	{
		// The target starts on the top screen without finishing, so nothing is removed. On an
		// empty stack the target stays null.
		TargetPage page = new TargetPage();
		navigate(page);

		return page.getTarget();
	}

	/**
	 * @return the number of pages on the stack
	 */
	static int size()
	{
		return pages.size();
	}

	/**
	 * Remove every page from the stack.
	 */
	public static void openRoot()
	{
		// With the limit disabled every screen is accepted and finished. All are removed, and all
		// but the top are also cancelled.
		NavigationPage navPage = new NavigationPage()
		{
			@Override
			protected boolean exceedsLimit(DataScreen screen)
			{
				return false;
			}
		};

		navigate(navPage);
	}
}
