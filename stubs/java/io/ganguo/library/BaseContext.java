// Stands in for io.ganguo.library's BaseContext: the Application base that keeps the instance and tracks activities.
package io.ganguo.library;

import android.app.Application;

public class BaseContext extends Application {

    private static BaseContext instance;

    public BaseContext() {
        instance = this;
    }

    public static BaseContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(AppManager.getInstance());
    }
}
