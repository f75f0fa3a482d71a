package com.talnedor.invite;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talnedor.invite.Model.GeneralDBHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import stubserver.InviteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server, grants what the manifest asks for as an installer would, and gives each
 * test a fresh database. AsyncTasks run their work at once; their results arrive when the main
 * looper is idled.
 */
@RunWith(InviteTestRunner.class)
public abstract class AppTestBase {

    protected InviteServer server;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        server = InviteServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Field helper = GeneralDBHandler.class.getDeclaredField("DBHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected void signUp(String name, String mobile) {
        app.getSharedPreferences("myPref", 0).edit().putString("myName", name).putString("MobileNo", mobile).commit();
    }

    /** Opens the activity that an earlier screen started, as the system would. */
    protected <T extends android.app.Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
