/*
 * Callback for deleting one feedback entry by its uuid; FeedBackListActivity implements it and
 * passes itself to its list adapter.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

/**
 * 意见反馈删除每一项的接口
 */
public interface DeletedFeedbackItemInface  {
    void deleteFeedback(String videoUuid);
}
