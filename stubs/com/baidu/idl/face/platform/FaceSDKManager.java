/* Stand-in for the Baidu face detection SDK: its manager. A stand-in: initialize keeps the licence
 * id and file name it is given; there is no detector behind it. */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    private static final FaceSDKManager sInstance = new FaceSDKManager();

    private Context mContext;
    private String mLicenseId;
    private String mLicenseFileName;

    public static FaceSDKManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        mContext = context == null ? null : context.getApplicationContext();
        mLicenseId = licenseId;
        mLicenseFileName = licenseFileName;
    }
}
