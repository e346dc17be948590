/*
 * Drives a wizard page that signs a device, found by its serial, into an Amazon account or signs
 * it out. When signing in, signIn first fetches the device's requisite info and opens the Splash
 * step. The Splash button calls signIn again, which builds a JSON scope and an authorization
 * request from that info and submits it through the auth client. When AuthorizeListener's success
 * overload runs, it waits 7 s, sets the device's account name, sends the auth data, and polls
 * every 2 s until the device reports signed in, then opens the Try step. When not signing in,
 * signIn opens the Try step, whose button signs the device out and polls until the device reports
 * signed out, and both polls run under a 60 s progress timeout that clears authInProgress.
 */
package com.talnovel.connect.control.ui.settings.wizard.alexa;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.a_2;
import com.amazon.identity.auth.device.api.authorization.e;
import com.amazon.identity.auth.device.api.authorization.g;
import com.amazon.identity.auth.device.api.authorization.h;
import com.velrelor.aios.aci.User;
import com.talnovel.connect.R;
import com.talnovel.connect.control.AppLog;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.CallbackRegistry;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.MainHandler;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.command.AlexaDeviceInfo;
import com.talnovel.connect.control.command.AuthData;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.content.user.UserManager;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.WizardPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardStep;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AlexaLoginFlow extends WizardPage
{
  /**
   * Set while a sign-in or sign-out poll is running. The 60 s timeout callback clears it, and a
   * poll that sees it false stops rescheduling itself without any further message.
   */
  private boolean authInProgress;
  /**
   * Filled by fetchDeviceInfo. It supplies the serial, product ID and code challenge for the
   * request and the session ID for the auth data, so it must be set before the Splash step starts
   * authorization.
   */
  private AlexaDeviceInfo deviceInfo;
  /**
   * Built anew each time the account-name call returns 200, just before it is sent to the device.
   */
  private AuthData authInfo;
  /**
   * Created on the first authorization and reused for later attempts. Each of its reply overloads
   * starts by unregistering it.
   */
  private AuthorizeListener authListener;
  /**
   * Every device lookup in this class uses the serial stored here, including the lookups inside
   * delayed callbacks.
   */
  private String deviceSerial = "";
  /**
   * True when this run signs the device in; false when the device is signed in already and the
   * Try step offers to sign it out.
   */
  private boolean signingIn;

  public void setDeviceSerial(String paramString)
  {
    this.deviceSerial = paramString;
  }

  /**
   * Chooses which branch signIn takes, and also the done label and back behavior that TryView
   * reads in init.
   */
  public void setSigningIn(boolean paramBoolean)
  {
    this.signingIn = paramBoolean;
  }

  public boolean isSigningIn()
  {
    return this.signingIn;
  }

  /**
   * Dispatches on the current step. With no step, it fetches device info when signing in and
   * opens the Try step otherwise. On the Splash step, it starts authorization. On any other step,
   * it exits when signing in; when not, it signs the device out and exits once the device reports
   * signed out. If the device is missing, nothing happens.
   */
  public void signIn()
  {
    // The current step tells how far the flow has come: none yet, the Splash step, or any other
    // step such as Try.
    WizardStep localWizardStep = getCurrentStep();
    if (localWizardStep == null)
    {
      if (this.signingIn)
      {
        fetchDeviceInfo();
        return;
      }
      forwardTo(new TryStepAction());
      return;
    }
    if (localWizardStep instanceof SplashStepAction)
    {
      startAuthorization();
      return;
    }
    if (!this.signingIn)
    {
      final Device localDevice = DeviceProvider.getDevice(this.deviceSerial);
      if (localDevice != null)
      {
        // Set before the progress is raised, so the poll below keeps rescheduling until the device
        // reports signed out or the timeout clears this flag.
        this.authInProgress = true;
        // Uses progress id 16, the same id the poll dismisses on success. If 60000 ms pass first,
        // the timeout callback shows an error whose dismissal exits the flow.
        ProgressController.raise(new ProgressController(16)
        {
          @Override
          public long getTimeout()
          {
            return 60000L;
          }
        }
        .addTimeoutCallback(new CallbackRegistry.ChainedTask()
        {
          @Override
          public void run()
          {
            AlexaLoginFlow.this.authInProgress = false;
            AlexaLoginFlow.this.showError(AppResources.getString(R.string.error_controller_operation_failed_message));
            ErrorReporter.sendError("Generic: LWA");
          }
        }));
        // The result code of the sign-out call is not read. Only the signed-in state reported by
        // the poll ends the flow.
        localDevice.amazonSignOut(new Device.ResultCallback()
        {
          @Override
          public void onResult(int paramInt)
          {
            // Poll the sign-in state until the device reports it signed out
            MainHandler.postDelayed(new Runnable()
            {
              @Override
              public void run()
              {
                // Keeps a reference to this runnable so the nested callback can post it again.
                final Runnable myself = this;
                localDevice.getAmazonSignInState(new Device.AmazonSignInCallback()
                {
                  @Override
                  public void onSignInState(boolean paramSignedIn)
                  {
                    if (!paramSignedIn)
                    {
                      AlexaLoginFlow.this.authInProgress = false;
                      ProgressController.dismiss(16);
                      AlexaLoginFlow.this.runExitChain();
                    }
                    else if (AlexaLoginFlow.this.authInProgress)
                    {
                      MainHandler.postDelayed(myself, 2000L);
                    }
                  }
                });
              }
            }, 2000L);
          }
        });
      }
    }
    else
    {
      // When signing in, a click on the Try step's button only leaves the wizard.
      exitWizard();
    }
  }

  /**
   * Uses an empty title. Dismissing the dialog exits the flow, through showMessage.
   */
  private void showError(String paramString)
  {
    showMessage("", paramString);
  }

  /**
   * Every dialog raised through this method ends the flow, because its dismiss callback runs the
   * exit chain.
   */
  private void showMessage(String paramString1, String paramString2)
  {
    ErrorDialog.show(new ErrorInfo(paramString1, paramString2).setDismissCallback(new CallbackRegistry.ChainedTask()
    {
      @Override
      public void run()
      {
        AlexaLoginFlow.this.runExitChain();
      }
    }));
  }

  /**
   * Builds JSON of the form {productInstanceAttributes: {deviceSerialNumber: serial}, productID:
   * id} from deviceInfo and passes it, with the string "alexa:all", to h.a. On a JSONException it
   * logs the error, shows an error dialog, reports "Generic: LWA" and returns null. deviceInfo
   * must be non-null.
   */
  private g buildAuthScope()
  {
    JSONObject localJSONObject1 = new JSONObject();
    JSONObject localJSONObject2 = new JSONObject();
    try
    {
      localJSONObject2.put("deviceSerialNumber", this.deviceInfo.serialNumber);
      localJSONObject1.put("productInstanceAttributes", localJSONObject2);
      localJSONObject1.put("productID", this.deviceInfo.productId);
      return h.a("alexa:all", localJSONObject1);
    }
    catch (JSONException localJSONException)
    {
      AppLog.logWithThrowable("Alexa", "Scope json error:", localJSONException);
      ErrorDialog.show(new ErrorInfo(AppResources.getString(R.string.error_controller_operation_failed_message)));
      ErrorReporter.sendError("Generic: LWA");
      return null;
    }
  }

  /**
   * Registers the listener with the auth client, then chains the scope, the AUTHORIZATION_CODE
   * constant and deviceInfo's code challenge and method into a request and submits it. Without an
   * auth client, nothing happens.
   */
  private void startAuthorization()
  {
    com.amazon.identity.auth.device.api.a.b localb = ViewNavigator.getAuthClient();
    if (localb != null)
    {
      if (this.authListener == null)
        this.authListener = new AuthorizeListener();
      localb.a(this.authListener);
      com.amazon.identity.auth.device.api.authorization.d locald = new com.amazon.identity.auth.device.api.authorization.d.a_2(localb)
          .a(buildAuthScope()).a(com.amazon.identity.auth.device.api.authorization.d.b.AUTHORIZATION_CODE)
          .a(this.deviceInfo.codeChallenge, this.deviceInfo.codeChallengeMethod).a();
      try
      {
        com.amazon.identity.auth.device.api.authorization.b.a(locald);
      }
      catch (Exception localException)
      {
        // If submitting throws, the exception text is shown, and dismissing the dialog exits the
        // flow.
        showError(String.format(Locale.US, "Error: %s", localException));
      }
    }
  }

  /**
   * Asks the device for its requisite info under progress id 16. If no device matches
   * deviceSerial, nothing is shown.
   */
  private void fetchDeviceInfo()
  {
    Device localDevice = DeviceProvider.getDevice(this.deviceSerial);
    if (localDevice != null)
    {
      ProgressController.raise(new ProgressController(16));
      localDevice.getAmazonRequisite(new Device.AmazonRequisiteCallback()
      {
        @Override
        public void onRequisite(AlexaDeviceInfo paramDeviceInfo)
        {
          if (paramDeviceInfo != null)
          {
            AlexaLoginFlow.this.deviceInfo = paramDeviceInfo;
            // deviceInfo is stored before the Splash step opens, so that step's sign-in button can
            // build the request.
            AlexaLoginFlow.this.forwardTo(new SplashStepAction());
            ProgressController.dismiss(16);
          }
          else
          {
            // A null reply means there is no info to authorize with. The error's dismissal exits
            // the flow.
            ErrorInfo localErrorInfo = new ErrorInfo(AppResources.getString(R.string.error_controller_operation_failed_message));
            localErrorInfo.setDismissCallback(new CallbackRegistry.ChainedTask()
            {
              @Override
              public void run()
              {
                AlexaLoginFlow.this.runExitChain();
              }
            });
            ErrorDialog.show(localErrorInfo);
            ErrorReporter.sendError("Generic: LWA");
          }
        }
      });
    }
  }

  /**
   * The entry point used by the views' back and skip handlers. It runs the same exit chain as the
   * error dialogs.
   */
  public void exitWizard()
  {
    runExitChain();
  }

  @Override
  public int getPageId()
  {
    return 8;
  }

  /**
   * Its three overloads log themselves as onSuccess, onError and onCancel. Each one first calls
   * unregisterListener, so startAuthorization must register the listener again before a new
   * attempt.
   */
  private class AuthorizeListener extends com.amazon.identity.auth.device.api.authorization.c
  {
    @Override
    public void a(e paramE)
    {
      unregisterListener();
      final String str1 = paramE.a();
      final String str2 = paramE.c();
      final String str3 = paramE.b();
      AppLog.log("Alexa", "AuthorizeListener.onSuccess()");
      AppLog.log("Alexa", "    auth=<hidden>");
      AppLog.log("Alexa", String.format(Locale.US, "    redirectURI=%s", str2));
      AppLog.log("Alexa", String.format(Locale.US, "    clientId=%s", str3));
      ProgressController.raise(new ProgressController(16));
      MainHandler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          User localUser = UserManager.getUser();
          final Device localDevice1 = DeviceProvider.getDevice(AlexaLoginFlow.this.deviceSerial);
          // Both the device and the signed-in user are needed, because the user's email becomes
          // the device's account name.
          if ((localDevice1 != null) && (localUser != null))
          {
            // Swaps the short wait's progress for one with a 60 s timeout that covers the
            // account-name call, the auth-data call and the poll.
            ProgressController.dismiss(16);
            AlexaLoginFlow.this.authInProgress = true;
            ProgressController.raise(new ProgressController(16)
            {
              @Override
              public long getTimeout()
              {
                return 60000L;
              }
            }
            .addTimeoutCallback(new CallbackRegistry.ChainedTask()
            {
              @Override
              public void run()
              {
                AlexaLoginFlow.this.authInProgress = false;
                AlexaLoginFlow.this.showError(AppResources.getString(R.string.error_controller_operation_failed_message));
                ErrorReporter.sendError("Generic: LWA");
              }
            }));
            localDevice1.setAccountName(localUser.getMetadata(User.UserAttrs.USER_EMAIL), new Device.ResultCallback()
            {
              @Override
              public void onResult(int paramInt)
              {
                // Only a result of 200 counts as success, so the auth data is sent only after the
                // account name is set.
                if (paramInt == 200)
                {
                  AlexaLoginFlow.this.authInfo = new AuthData();
                  AlexaLoginFlow.this.authInfo.authCode = str1;
                  AlexaLoginFlow.this.authInfo.redirectUri = str2;
                  AlexaLoginFlow.this.authInfo.clientId = str3;
                  // The session ID comes from the requisite info fetched before authorization,
                  // which ties the auth data to that fetch.
                  AlexaLoginFlow.this.authInfo.sessionId = AlexaLoginFlow.this.deviceInfo.sessionId;
                  localDevice1.setAmazonAuthData(AlexaLoginFlow.this.authInfo, new Device.ResultCallback()
                  {
                    @Override
                    public void onResult(int paramResultCode)
                    {
                      if (paramResultCode == 200)
                      {
                        // Poll the sign-in state until the device reports it signed in
                        MainHandler.postDelayed(new Runnable()
                        {
                          @Override
                          public void run()
                          {
                            final Runnable myself = this;
                            localDevice1.getAmazonSignInState(new Device.AmazonSignInCallback()
                            {
                              @Override
                              public void onSignInState(boolean paramSignedIn)
                              {
                                // Once signed in, the Try step opens. Because signingIn is true
                                // there, its button only exits.
                                if (paramSignedIn)
                                {
                                  AlexaLoginFlow.this.authInProgress = false;
                                  AlexaLoginFlow.this.forwardTo(new TryStepAction());
                                  ProgressController.dismiss(16);
                                }
                                else if (AlexaLoginFlow.this.authInProgress)
                                {
                                  MainHandler.postDelayed(myself, 2000L);
                                }
                              }
                            });
                          }
                        }, 2000L);
                      }
                      else
                      {
                        AlexaLoginFlow.this.showError(AppResources.getString(R.string.error_controller_operation_failed_message));
                        ErrorReporter.sendError("Generic: LWA");
                      }
                    }
                  });
                }
                else
                {
                  AlexaLoginFlow.this.showError(AppResources.getString(R.string.error_controller_operation_failed_message));
                  ErrorReporter.sendError("Generic: LWA");
                }
              }
            });
          }
          else
          {
            AlexaLoginFlow.this.showError(AppResources.getString(R.string.error_controller_operation_failed_message));
            ErrorReporter.sendError("Generic: LWA");
          }
        }
      }
      , 7000L);
    }

    @Override
    public void a(AuthError paramAuthError)
    {
      unregisterListener();
      AppLog.log("Alexa", String.format(Locale.US, "AuthorizeListener.onError(%s)", paramAuthError.toString()));
      AlexaLoginFlow.this.showMessage(AppResources.getString(R.string.alexa_cancelled), AppResources.getString(R.string.alexa_try_again));
      ErrorReporter.sendError("LWA Canceled");
    }

    @Override
    public void a(a_2 parama)
    {
      unregisterListener();
      AppLog.log("Alexa", String.format(Locale.US, "AuthorizeListener.onCancel(%s)", parama.toString()));
      AlexaLoginFlow.this.showMessage(AppResources.getString(R.string.alexa_cancelled), AppResources.getString(R.string.alexa_try_again));
      ErrorReporter.sendError("LWA Canceled");
    }

    /**
     * Does nothing when the navigator has no auth client.
     */
    public void unregisterListener()
    {
      com.amazon.identity.auth.device.api.a.b localb = ViewNavigator.getAuthClient();
      if (localb != null)
        localb.b(this);
    }
  }

  /**
   * Shows TryStep. signIn treats any current step other than Splash as this one.
   */
  private class TryStepAction extends WizardStep
  {
    @Override
    public void enter()
    {
      ViewNavigator.navigateTo(new TryStep());
    }

    @Override
    public String getTitle()
    {
      return "Alexa.Try";
    }
  }

  /**
   * Shows SplashStep. While it is current, signIn starts authorization instead of fetching info.
   */
  private class SplashStepAction extends WizardStep
  {
    @Override
    public void enter()
    {
      ViewNavigator.navigateTo(new SplashStep());
    }

    @Override
    public String getTitle()
    {
      return "Alexa.Splash";
    }
  }
}
