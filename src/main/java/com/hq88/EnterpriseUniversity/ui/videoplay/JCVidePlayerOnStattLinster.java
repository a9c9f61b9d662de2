/*
 * Callbacks the player fires on replay tap, start, pause and completion.
 */
package com.hq88.EnterpriseUniversity.ui.videoplay;

public interface JCVidePlayerOnStattLinster {

    /**
     * 重播
     */
    void onComoletionReplay();

    void onStartPlayer();

    void onPausePlayer();

    void onCompletion();

}
