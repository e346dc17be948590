/*
 * Keeps the current user in static state and tells registered listeners whenever it changes.
 * startBackgroundInit logs in with the stored name and token, and its observer either calls
 * setUser with the retrieved user or sets no user and may clear stored credentials. setUser
 * discards the old user when clearing, derives the user id and calls notifyListeners.
 * notifyListeners delivers at once on the main looper thread and otherwise posts through
 * MainHandler. runWhenLoggedIn builds on this: it runs an action now, waits up to 10000 ms for a
 * running background login, or opens the welcome page.
 */
package com.talnovel.connect.control.content.user;

import android.os.Looper;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;
import com.talnovel.connect.control.ActiveCheck;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.ControllerManager;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.Settings;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.content.BaseContentObserver;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.ui.settings.wizard.ChainedWizardAction;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;
import com.talnovel.connect.control.ui.settings.wizard.welcome.WelcomePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class UserManager
{

	/**
	 * Remembers the container given to onContainer and reports its country when onUpdated fires,
	 * on a MainHandler post. The reported value is the country code, or the country field when the
	 * code is empty, or "" when no container ever arrived.
	 */
	public static abstract class CountryObserver extends BaseContentObserver {

		private MediaContainer mediaContainer;

		@Override
		public void onContainer(MediaContainer m) {
			mediaContainer = m;
		}

		@Override
		public void onUpdated() {
			MainHandler.post(new Runnable() {
				@Override
				public void run() {
					String c = "";
					if (mediaContainer != null) {
						c = mediaContainer
								.getMetadata(Media.MetadataKey.MD_COUNTRY_CODE);
						if (StringUtils.isEmpty(c)) {
							c = mediaContainer
									.getMetadata(Media.MetadataKey.MD_COUNTRY);
						}
					}
					onCountryCode(c);
				}
			});
		}

		public abstract void onCountryCode(String countryCode);
	}

	public interface UserListener extends ActiveCheck {
		public void onUserLoggedIn(User user);
	}

	/**
	 * Null until the first setUser call, and "" whenever setUser clears the user.
	 */
	private static String userId;
	/**
	 * Written only by the observer in requestLocation.
	 */
	private static String location = "";

	/**
	 * Set true only after a login request is accepted; onStarted, onRetrieveError and
	 * cancelBackgroundInit reset it together with loginRequestId.
	 */
	private static boolean backgroundInitRunning;
	private static int loginRequestId;
	private static User currentUser;
	/**
	 * Raw list of UserListener objects; every access synchronizes on the list itself.
	 */
	private static final List listeners = new ArrayList();

	public static void addListener(UserListener listener)
	{
		synchronized (listeners)
		{
			// The contains check keeps each listener in the list once, so one removeListener call
			// always drops it.
			if (!listeners.contains(listener))
			{
				listeners.add(listener);
			}
		}
	}

	public static void removeListener(UserListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	public static void clearListeners()
	{
		synchronized (listeners)
		{
			listeners.clear();
		}
	}

	/**
	 * Does nothing when there is no UserService, or when either the stored user name or the stored
	 * token is empty.
	 */
	public static void startBackgroundInit()
	{
		UserService us = ControllerManager.getUserService();

		if (us != null) {
			String userName = Settings.getUserName();
			String userToken = Settings.getToken();
			AppLog.log("User", String.format(Locale.US,
					"Automatic background init for \"%s\"", userName));
			if ((!StringUtils.isEmpty(userName))
					&& (!StringUtils.isEmpty(userToken))) {
				// The returned request id is checked with ErrorDialog.isAccepted below. The final
				// true argument is passed through unchanged.
				loginRequestId = us.login(userName, userToken,
						new UserRetrieveObserver() {
							@Override
							public void onRetrieved(User u) {
								AppLog.log(
										"User",
										String.format(
												Locale.US,
												"Background init: Add user %s",
												u.getMetadata(User.UserAttrs.USER_USERNAME)));
								setUser(u);
							}

							// Marks the login finished: it saves the user id and clears the
							// running flag and the request id.
							@Override
							public void onStarted() {
								AppLog.log("User", "Background init: Complete");
								Settings.saveUserId();
								backgroundInitRunning = false;
								loginRequestId = 0;
							}

							@Override
							public void onRetrieveError(int error) {
								AppLog.log("User", String.format(Locale.US,
										"Background init callback Error: %d",
										error));

								setUser(null);
								backgroundInitRunning = false;
								loginRequestId = 0;

								// Only these two codes touch stored credentials. Not found clears
								// both the name and the token, and a wrong password clears only
								// the token. Any other error leaves both stored.
								boolean isUserNotFound = (error == Status.Result.USER_NOT_FOUND
										.getCode());
								boolean isWrongPassword = (error == Status.Result.USER_WRONG_PASSWORD
										.getCode());
								if (isUserNotFound || isWrongPassword) {
									// Stored credentials are cleared on the main thread
									final boolean clearUserName = isUserNotFound;
									MainHandler.post(new Runnable() {
										@Override
										public void run() {
											if (clearUserName) {
												Settings.setUserName("");
											}
											Settings.setToken("");
										}
									});
								}
							}
						}, true);

				// A rejected request sets no user right away and leaves backgroundInitRunning
				// false. Only an accepted one marks the init as running.
				if (!ErrorDialog.isAccepted(loginRequestId)) {
					AppLog.log("User", String.format(Locale.US,
							"Background init early Error: %d", loginRequestId));
					setUser(null);
				} else
					backgroundInitRunning = true;
			}
		}
	}

	/**
	 * Cancels the request only if its id was accepted, but resets the flag and id whenever the
	 * service exists.
	 */
	private static void cancelBackgroundInit()
	{
		UserService us = ControllerManager.getUserService();

		if (us != null) {
			if (ErrorDialog.isAccepted(loginRequestId)) {
				us.cancel(loginRequestId);
			}
			backgroundInitRunning = false;
			loginRequestId = 0;
		} else {
			AppLog.log("User", "UserService not found");
		}
	}

	/**
	 * Clearing (u null) first discards the previous user and ignores any exception from that.
	 * Replacing one user with another does not discard the old one. Every call ends by notifying
	 * listeners, even when the user is unchanged.
	 */
	public static void setUser(User u)
	{
		AppLog.log(
				"User",
				String.format(Locale.US, "set user: %s",
						u == null ? "NONE" : u.getMetadata(User.UserAttrs.USER_USERNAME)));

		if (u == null) {
			try {
				if (currentUser != null) {
					currentUser.discard();
				}
			} catch (Exception e) {
			}
		}
		currentUser = u;

		userId = u == null ? "" : u
				.getMetadata(User.UserAttrs.USER_ID);
		AppLog.log("User", String.format(Locale.US, "set userId: %s", userId));

		refreshListeners();
	}

	public static void refreshListeners()
	{
		notifyListeners();
	}

	/**
	 * Copies the list under the lock and calls listeners outside it. That way a listener can
	 * remove itself during delivery, as the one in runWhenLoggedIn does. Inactive listeners are
	 * skipped but stay registered.
	 */
	private static void deliverUserToListeners() {
		final List temp;

		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}

		for (Object l : temp)
		{
			if (((UserListener) l).isActive())
				((UserListener) l).onUserLoggedIn(currentUser);
		}
	}

	public static void notifyListeners()
	{
		// Listeners are always called on the main looper thread: directly when already there,
		// otherwise through a MainHandler post.
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			deliverUserToListeners();
		}
		else
		{
			MainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					deliverUserToListeners();
				}
			});
		}
	}

	public static User getUser()
	{
		return currentUser;
	}

	/**
	 * Get LoggedIn Status
	 * 
	 * @return True : User is logged in False: No User
	 */
	public static boolean isLoggedIn()
	{
		return currentUser != null;
	}

	public static String getUserId()
	{
		return userId;
	}

	/**
	 * Get BackgroundInitRunning Status
	 * 
	 * @return True : BackgroundInit is running False: BackgroundInit is not
	 *         running
	 */
	public static boolean isBackgroundInitRunning()
	{
		return backgroundInitRunning;
	}

	/**
	 * Requests the location from the user service while no user is set.
	 */
	public static void requestLocation() {
		// Only asks for a location while no user is set. Without a service, the logged result is
		// the INVALID_NULL_ARG code.
		if (UserManager.getUser() == null) {
			UserService us = ControllerManager.getUserService();
			int retrieveLocation = Status.Result.INVALID_NULL_ARG.getCode();
			if (us != null) {
				retrieveLocation = us.retrieveLocation(new UserManager.CountryObserver() {
					@Override
					public void onCountryCode(String country) {
						location = country;
						AppLog.log("Feedback", String.format(Locale.US, "UserService.gotLocation(%s)", country));
					}

					@Override
					public void onMetadataUpdate(int key, Metadata metadata) {
						AppLog.log("Feedback", String.format(Locale.US, "Error getting location: %d", key));
					}
				});
			}
			AppLog.log("Feedback", String.format(Locale.US, "UserService.retrieveLocation()=%d", retrieveLocation));
		}
	}

	/**
	 * Three cases. If logged in, the action runs now. If not logged in and no background init is
	 * running, the welcome page is set up with the action. If a background init is running, the
	 * code waits for the next listener notification or a 10000 ms timeout, whichever comes first.
	 */
	public static void runWhenLoggedIn(final ChainedWizardAction action) {
		if (!UserManager.isLoggedIn()) {
			if (UserManager.isBackgroundInitRunning()) {
				ProgressController.raise(new ProgressController(16));
				// background init running, wait for login refresh, then redirect
				final Timer t = new Timer();

				// The first notification removes the listener and cancels the timer, so the
				// timeout cannot also fire. A null user means the login failed. isActive returns
				// true so delivery is never skipped.
				final UserManager.UserListener listener = new UserManager.UserListener() {

					@Override
					public void onUserLoggedIn(User user) {
						UserManager.removeListener(this);
						t.cancel();

						ProgressController.dismiss(16);
						if (user != null) {
							// Logged in, run original action
							action.run();
						} else {
							// Login failed, show the welcome page
							((WelcomePresenter)WizardManager.getOrCreatePage(WelcomePresenter.class)).setup(action);
						}
					}

					@Override
					public boolean isActive() {
						return true;
					}

				};

				// Runs on the Timer thread, so cancelling the login and the UI work are posted
				// through MainHandler. The listener is removed first so a late login cannot run
				// the action as well.
				TimerTask tt = new TimerTask() {

					@Override
					public void run() {
						UserManager.removeListener(listener);
						t.cancel();

						MainHandler.post(new Runnable() {
							@Override
							public void run() {
								UserManager.cancelBackgroundInit();

								ProgressController.dismiss(16);

								((WelcomePresenter)WizardManager.getOrCreatePage(WelcomePresenter.class)).setup(action);
							}
						});
					}
				};

				t.schedule(tt, 10000);

				UserManager.addListener(listener);
			} else {
				((WelcomePresenter)WizardManager.getOrCreatePage(WelcomePresenter.class)).setup(action);
			}
		} else {
			action.run();
		}
	}
}
