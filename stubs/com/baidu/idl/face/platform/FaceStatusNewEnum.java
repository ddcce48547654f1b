// Stand-in for the Baidu face SDK's liveness outcome (com.baidu.idl.face.platform.FaceStatusNewEnum):
// OK when every action was done, DetectRemindCodeTimeout when an action ran out of time.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK, DetectRemindCodeTimeout
}
