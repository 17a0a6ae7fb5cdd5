/*
 * Base class for the Robolectric tests. Before each test it restarts SchoolServer, makes AsyncTask
 * work run inline, and resets the static ParentDetails and Teacher lists to one known child and no
 * classes. Helpers give the application context, write the role to shared preferences, drop the
 * active network, and drain the main looper.
 */
package com.sellanex.adarshvidyalaya;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sellanex.adarshvidyalaya.dlogic.ChildData;
import com.sellanex.adarshvidyalaya.dlogic.ParentDetails;
import com.sellanex.adarshvidyalaya.dlogic.Teacher;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded stub server, with the app's loaders run at once, and
 * with what the login would leave: the parent's child (the server's sample student), no classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    /**
     * The child's StudMapStdDivId; tests compare it with the ids the app sends to the server.
     */
    protected static final String CHILD = "11";

    @Before
    public void startServer() throws Exception {
        SchoolServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These lists are static, so clearing them keeps an earlier test's child or classes out of
        // the next test.
        ParentDetails.getChildDatas().clear();
        ParentDetails.getChildDatas().add(new ChildData("Asha Patil", CHILD, "5 A"));
        Teacher.getClassTeacherClassDatas().clear();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * commit, not apply, so the role is stored before the next activity is built and reads it.
     */
    protected static void setRole(String role) {
        app().getSharedPreferences(app().getString(R.string.spref_name), Context.MODE_PRIVATE).edit().putString("role_name", role).commit();
    }

    protected static void goOffline() {
        // A null active network makes the app's connectivity check report that there is no
        // network.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void idle() {
        // Runs the tasks queued on the paused main looper, including AsyncTask results posted
        // there; without this call they would not run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
