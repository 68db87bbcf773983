/*
 * Eagerly created process-wide singleton that collects activities in a list. ReturnActivityList
 * returns the live list itself, and nothing in this class ever removes an entry.
 */
package info.jalnoria.aries.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版的全局对象(应用本身是 App)：记下选城市、选小区流程中打开的页面
 */
public class MyApplication {
    private static final MyApplication instance = new MyApplication();
    private final List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public List<Activity> ReturnActivityList() {
        return activityList;
    }
}
