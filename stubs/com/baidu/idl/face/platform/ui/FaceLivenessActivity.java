// Stand-in for the Baidu face SDK's camera liveness screen
// (com.baidu.idl.face.platform.ui.FaceLivenessActivity), a device. There is no camera here: the
// screen shows nothing and waits for its run's outcome to be reported through
// onLivenessCompletion, the hook that subclasses override.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    /** The liveness run finished with every action done while this screen is still active. */
    protected boolean o;

    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
            HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> base64ImageEnvMap,
            int currentLivenessCount) {
        o = status == FaceStatusNewEnum.OK && !isFinishing();
    }
}
