package com.talnovel.connect.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talnovel.connect.phone.CallbackServiceHelper;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserData;
import com.velrelor.aios.aci.UserDataFactory;
import com.velrelor.aios.aci.UserRequestObserver;
import com.velrelor.aios.aci.UserRetrieveObserver;
import com.velrelor.aios.aci.UserService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK controller and its account service on the native stand-in, joined as the start joins them. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void startController() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setAppContext(app);
        AppResources.setResources(app.getResources());
        Settings.setContextProvider(app::getSharedPreferences);
        CallbackServiceHelper.startService();
        ControllerManager.create();
        ControllerManager.start();
    }

    @After
    public void stopController() {
        ControllerManager.destroy();
        CallbackServiceHelper.stopService();
    }

    private Object next() throws InterruptedException {
        Object result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback arrived", result);
        return result;
    }

    private UserRetrieveObserver retrieveObserver() {
        return new UserRetrieveObserver() {
            @Override public void onStarted() { results.add("complete"); }
            @Override public void onRetrieved(User user) { results.add(user); }
            @Override public void onRetrieveError(int error) { results.add(error); }
        };
    }

    private UserRequestObserver requestObserver() {
        return new UserRequestObserver() {
            @Override public void onSuccess(User user) { results.add("success"); }
            @Override public void onError(User user, int error) { results.add(error); }
        };
    }

    private void register(UserService service, String email, String password) throws Exception {
        UserData data = UserDataFactory.create();
        data.setMetadata(User.UserAttrs.USER_USERNAME, email);
        data.setMetadata(User.UserAttrs.USER_EMAIL, email);
        data.setMetadata(User.UserAttrs.USER_COUNTRY, "DE");
        assertTrue(service.register(email, password, data, retrieveObserver()) > 0);
        assertTrue(next() instanceof User);
        assertEquals("complete", next());
    }

    @Test
    public void controllerLogReachesItsFile() throws Exception {
        AppLog.log("Test", "controller is running");
        File log = new File(StorageUtils.getDefaultStorageDir(), "aios.log");
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("Test: controller is running"));
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        UserService service = ControllerManager.getUserService();
        register(service, "ann@example.com", "secret1");

        service.login("ann@example.com", service.getAuthToken("ANN@example.com", "secret1"), retrieveObserver(), false);
        User user = (User) next();
        assertEquals("complete", next());
        assertEquals("ann@example.com", user.getMetadata(User.UserAttrs.USER_EMAIL));
        assertEquals("DE", user.getMetadata(User.UserAttrs.USER_COUNTRY));
    }

    @Test
    public void loginAndRegisterFailuresReachTheObserver() throws Exception {
        UserService service = ControllerManager.getUserService();
        register(service, "bob@example.com", "secret2");

        service.login("bob@example.com", service.getAuthToken("bob@example.com", "wrong"), retrieveObserver(), false);
        assertEquals(Status.Result.WS_AUTH_ERROR.getCode(), next());
        service.login("nobody@example.com", service.getAuthToken("nobody@example.com", "x"), retrieveObserver(), false);
        assertEquals(Status.Result.USER_NOT_FOUND.getCode(), next());
        service.register("BOB@example.com", "other", UserDataFactory.create(), retrieveObserver());
        assertEquals(Status.Result.USER_EXISTS.getCode(), next());
    }

    @Test
    public void resetPasswordKnowsItsAccounts() throws Exception {
        UserService service = ControllerManager.getUserService();
        register(service, "cid@example.com", "secret3");

        service.resetPassword("cid@example.com", requestObserver());
        assertEquals("success", next());
        service.resetPassword("ghost@example.com", requestObserver());
        assertEquals(Status.Result.USER_NOT_FOUND.getCode(), next());
    }
}
