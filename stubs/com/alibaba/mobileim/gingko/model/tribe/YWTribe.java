/* Stand-in for the Alibaba IM (OpenIM) SDK: a tribe (group chat), known by its id. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {

    private final long mTribeId;

    public YWTribe(long tribeId) {
        mTribeId = tribeId;
    }

    public long getTribeId() {
        return mTribeId;
    }
}
