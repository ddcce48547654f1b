// Stand-in for the Baidu face SDK's liveness settings (com.baidu.idl.face.platform.FaceConfig):
// time per action in ms, spoken prompts, random action order, and the actions to ask for.
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    private long timeDetectModule;
    private boolean sound;
    private boolean livenessRandom;
    private List<LivenessTypeEnum> livenessTypeList;

    public long getTimeDetectModule() {
        return timeDetectModule;
    }

    public void setTimeDetectModule(long timeDetectModule) {
        this.timeDetectModule = timeDetectModule;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isLivenessRandom() {
        return livenessRandom;
    }

    public void setLivenessRandom(boolean livenessRandom) {
        this.livenessRandom = livenessRandom;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }
}
