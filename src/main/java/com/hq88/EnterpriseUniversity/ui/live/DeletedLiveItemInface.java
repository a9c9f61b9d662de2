/*
 * Callback taking a lineId, declared for deleting a live entry.
 */
package com.hq88.EnterpriseUniversity.ui.live;

/**
 * 删除直播的接口
 */
public interface DeletedLiveItemInface {
    void deleteLive(String lineId);
}
