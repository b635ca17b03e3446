/*
 * Receives the result of the MBridge SDK init that MtgSdkFactory starts for one MtgModule. On
 * either result it clears the module's initStarted flag and reports to the module's adListener. It
 * then runs the queued runnables for that result and empties both queues. It also logs how long
 * init took, measured from the start time the factory passed in.
 */
package mtg;

import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.Iterator;
import logger.Logger;

public class MtgInitListener implements SDKInitStatusListener {
    public final MtgModule module;
    public final Long startTime;

    public MtgInitListener(MtgModule module, Long startTime) {
        this.module = module;
        this.startTime = startTime;
    }

    @Override
    public void onInitSuccess() {
        // Both flags are set before the queued commands run, so the commands see the module as
        // ready and no longer initializing.
        MtgModule.setSdkReady(this.module, true);
        MtgModule.setInitStarted(this.module, false);

        // The count is logged before the queue is drained and cleared.
        Logger.info("mtg_Module", "init suc, to run commands:%d", this.module.successCommands.size());
        if(this.module.adListener != null) {
            // A code of 0 with a null message reports success, while the failure path sends -1
            // with the SDK's error text.
            this.module.adListener.onLoadFinished(true, "mtg", 0, null);
        }

        Iterator<Runnable> iter = this.module.successCommands.iterator();

        while(iter.hasNext()) {
            Runnable command = iter.next();
            command.run();
        }

        // The fail commands are dropped without running, because init succeeded.
        this.module.failCommands.clear();
        this.module.successCommands.clear();
        // The elapsed time is in milliseconds. For example, a start time of 1000 and a current
        // time of 1350 logs time:350.
        Logger.info("mtg_Module", "SDKInitStatus，onInitSuccess,time:" + (System.currentTimeMillis() - this.startTime));
    }

    @Override
    public void onInitFail(String errorMsg) {
        // The queued fail commands run and both queues are dropped; later runWhenReady calls fail at
        // once, and the listener frees the platform for a new init.
        MtgModule.setInitStarted(this.module, false);
        Logger.info("mtg_Module", "SDKInitStatusInitFail" + errorMsg + ",time:," + (System.currentTimeMillis() - this.startTime));
        if(this.module.adListener != null) {
            this.module.adListener.onLoadFinished(false, "mtg", -1, errorMsg);
        }

        Iterator<Runnable> iter = this.module.failCommands.iterator();

        while(iter.hasNext()) {
            Runnable command = iter.next();
            command.run();
        }

        this.module.failCommands.clear();
        this.module.successCommands.clear();
    }
}
