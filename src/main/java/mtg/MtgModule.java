package mtg;

import ad.interstitial.MtgInterstitialAd;
import ad.reward.MtgRewardVideoAd;
import adconfig.AdConfigManager;
import adconfig.AdPlatform;
import adload.AdLoader;
import loader.PlatformAdapter;
import adapter.AdLoadListener;
import adapter.AdapterRegistry;
import adapter.BaseAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import logger.Logger;

/**
 * Adapter for the mtg platform; its ids are read from the shared AdConfigManager config.
 */
public class MtgModule extends BaseAdapter implements PlatformAdapter, SdkHolder {
    public boolean sdkReady;
    public boolean initStarted;
    public AdLoadListener adListener;
    public ArrayList<Runnable> successCommands;
    public ArrayList<Runnable> failCommands;

    public MtgModule() {
        this.sdkReady = false;
        this.initStarted = false;
        this.successCommands = new ArrayList<Runnable>();
        this.failCommands = new ArrayList<Runnable>();
    }

    /**
     * 设置SDK是否启动完成
     * @param module 适配器
     * @param ready 是否完成
     * @return 是否完成
     */
    public static boolean setSdkReady(MtgModule module, boolean ready) {
        // Returns the value passed in so the call can be used inside an expression.
        module.sdkReady = ready;
        return ready;
    }

    /**
     * 设置当前适配器是否启动了初始化
     * @param module 适配器
     * @param start 是否启动
     * @return 是否启动
     */
    public static boolean setInitStarted(MtgModule module, boolean start) {
        module.initStarted = start;
        return start;
    }

    /**
     * 得到云控配置的AppId
     * @return AppId
     */
    public final String getAppId() {
        // fails fast when no listener is registered
        Objects.requireNonNull(AdapterRegistry.listener);
        List<AdPlatform> list = AdConfigManager.config.platforms;
        if(list != null && list.size() > 0) {
            Iterator<AdPlatform> iter = list.iterator();

            while(iter.hasNext()) {
                AdPlatform p = iter.next();
                if(p.platform != null && p.platform.equals("mtg")) {
                    // May be null; MtgSdkFactory treats null and empty the same way.
                    return p.appid;
                }
            }
        }

        // An empty string means no mtg entry; MtgSdkFactory then reports an empty app id.
        return "";
    }

    /**
     * 得到云控配置的SubAppId
     * @return SubAppId
     */
    public final String getSubAppId() {
        // fails fast when no listener is registered
        Objects.requireNonNull(AdapterRegistry.listener);
        List<AdPlatform> list = AdConfigManager.config.platforms;
        if(list != null && list.size() > 0) {
            Iterator<AdPlatform> iter = list.iterator();

            while(iter.hasNext()) {
                AdPlatform p = iter.next();
                if(p.platform != null && p.platform.equals("mtg")) {
                    return p.subAppId;
                }
            }
        }

        return "";
    }

    /**
     * 根据例如 inters 这类广告业务标签生成Adapter,并传递给上层业务执行加载
     * @param tag 广告业务标签
     * @return Adapter
     */
    @Override
    public AdLoader createAdLoader(String tag) {
        // Only the inters and reward tags are supported; any other tag, as well as null or empty,
        // gives null.
        if(tag != null && !tag.isEmpty()) {
            if(tag.equals("inters")) {
                return new MtgInterstitialAd(this);
            }

            if(tag.equals("reward")) {
                return new MtgRewardVideoAd(this);
            }
        }

        return null;
    }

    public void runWhenReady(Runnable success, Runnable fail) {
        // During init both runnables are queued; on success the success ones run and the fail ones
        // are dropped, on failure the reverse. Otherwise fail runs at once, even when the SDK is
        // already ready.
        if(this.initStarted) {
            Logger.info("mtg_Module", "add suc command:%s", success);
            Logger.info("mtg_Module", "add fail command:%s", fail);
            this.successCommands.add(success);
            this.failCommands.add(fail);
        } else {
            fail.run();
        }
    }
}
