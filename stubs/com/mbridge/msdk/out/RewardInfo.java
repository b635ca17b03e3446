// Stand-in for the Mintegral SDK: the reward given with a close.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completed;

    public RewardInfo(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleteView() {
        return completed;
    }
}
