package threads.server;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import threads.server.ipfs.IpfsService;

/**
 * The app: keeps its settings, among them the server name (the device's model until one is set),
 * and starts the node with it.
 */
public class InitApplication extends Application {
    private static final String SETTINGS = "settings";
    private static final String SERVER_NAME = "serverName";

    @Override
    public void onCreate() {
        super.onCreate();
        IpfsService.getInstance(this);
    }

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
    }

    public static String getServerName(Context context) {
        return settings(context).getString(SERVER_NAME, Build.MODEL);
    }

    public static void setServerName(Context context, String name) {
        settings(context).edit().putString(SERVER_NAME, name).apply();
    }
}
