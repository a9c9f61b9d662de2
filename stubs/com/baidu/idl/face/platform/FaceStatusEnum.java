/* Stand-in for the Baidu face detection SDK: the results of a detection, those the app checks. A stand-in: the SDK is not rebuilt. */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
