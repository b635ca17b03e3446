package mtg;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import loader.PlatformAdapter;
import adapter.AdLoadListener;
import adapter.AdapterFactory;
import logger.Logger;

public class MtgSdkFactory implements AdapterFactory {
    public final MtgModule module;

    public MtgSdkFactory(MtgModule module) {
        this.module = module;
    }

    @Override
    public PlatformAdapter createAdapter(Context context, AdLoadListener listener) {
        // The listener is stored first so that MtgInitListener can report to it once init
        // succeeds or fails.
        this.module.adListener = listener;
        // getAppId returns empty when no mtg entry exists, so both ids have to be configured.
        if(module.getAppId() == null || module.getAppId().isEmpty() || module.getSubAppId() == null || module.getSubAppId().isEmpty()) {
            listener.onLoadFinished(false, "mtg", -1, "empty app id");
            return null;
        } else {
            Logger.info("mtg_Module", "init:%s, retry:%s", this.module.getAppId(), "false");
            // Set before init starts, so runWhenReady queues commands instead of failing them.
            this.module.initStarted = true;

            Long startTime = System.currentTimeMillis();
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            sdk.init(sdk.getMBConfigurationMap(this.module.getAppId(), this.module.getSubAppId()), context, new MtgInitListener(this.module, startTime));
            // Returns at once; readiness is reported later through MtgInitListener.
            return this.module;
        }
    }
}
