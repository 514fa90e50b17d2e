/*
 * Creates the node service when the process starts, and queues a settings task on the node's
 * executor at that point and whenever the server name changes. The name is kept in the private
 * "settings" preferences file and defaults to Build.MODEL while none is stored.
 */
package threads.server;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.database.BackgroundTask;
import data.Store;
import threads.server.ipfs.IpfsService;

/**
 * The app: keeps its settings, among them the server name (the device's model until one is set),
 * and starts the node with it. The node's data takes the settings at the start and at each change
 * (BackgroundTask kind 5, off the main thread).
 */
public class InitApplication extends Application {
    private static final String SETTINGS = "settings";
    private static final String SERVER_NAME = "serverName";

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the service first, so the executor that applySettings uses already exists.
        IpfsService.getInstance(this);
        applySettings(this);
    }

    static void applySettings(Context context) {
        // The application context is passed on, so the queued task holds no shorter-lived context.
        Context application = context.getApplicationContext();
        IpfsService.getInstance(application).host.executor.execute(
                new BackgroundTask(application, 5, Store.getInstance(application)));
    }

    public static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public static String getServerName(Context context) {
        return getServerName(getSettings(context));
    }

    public static String getServerName(SharedPreferences settings) {
        return settings.getString(SERVER_NAME, Build.MODEL);
    }

    public static void setServerName(Context context, String name) {
        // apply updates the in-memory preferences at once and writes to disk later, so the task
        // queued next already reads the new name.
        getSettings(context).edit().putString(SERVER_NAME, name).apply();
        applySettings(context);
    }
}
