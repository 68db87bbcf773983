/*
 * Keeps the running Application as a static singleton set in onCreate and initializes the image
 * loader with default settings. It also holds a process-wide cache of province, city and community
 * data. exit closes every tracked activity and then kills the process.
 */
package info.jalnoria.aries;

import android.app.Application;
import android.os.Process;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import info.jalnoria.aries.bean.village.SelectVillageBean;
import info.jalnoria.aries.common.SDActivityManager;

import java.util.ArrayList;

/**
 * 应用入口：全局上下文、城市小区缓存、退出
 */
public class App extends Application {

    private static App instance;
    // getPCAAction 返回的省/市/小区数据
    private static ArrayList<SelectVillageBean> cityDataList = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static void add2CityDataList(ArrayList<SelectVillageBean> list) {
        // Replaces the cache rather than appending: it is cleared first, and a null list leaves it
        // empty. getCityDataList returns this same list, not a copy.
        cityDataList.clear();
        if (list != null) {
            cityDataList.addAll(list);
        }
    }

    public static ArrayList<SelectVillageBean> getCityDataList() {
        return cityDataList;
    }

    /**
     * 退出应用
     */
    public void exit() {
        SDActivityManager.getInstance().finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
