// Stand-in for the Baidu face SDK's entry point (com.baidu.idl.face.platform.FaceSDKManager).
// initialize is the SDK's licence check. This stand-in holds no vendor key to verify a licence
// with, so the check always refuses: it answers initFailure and nothing is ever unlocked.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    public static final int LICENSE_REFUSED = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private final FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        callback.initFailure(LICENSE_REFUSED,
                "license " + licenseId + " (" + licenseFileName + ") cannot be verified");
    }
}
