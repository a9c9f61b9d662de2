/* Stand-in for the Alibaba IM (OpenIM) SDK: the tribe (group chat) service of a kit. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.tribe;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;

public interface IYWTribeService {

    void joinTribe(IWxCallback callback, long tribeId);

    void exitFromTribe(IWxCallback callback, long tribeId);

    void addTribeListener(IYWTribeChangeListener listener);

    void removeTribeListener(IYWTribeChangeListener listener);
}
