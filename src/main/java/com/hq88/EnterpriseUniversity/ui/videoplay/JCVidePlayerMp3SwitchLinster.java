/*
 * Declares two callbacks, each given the View that triggered it.
 */
package com.hq88.EnterpriseUniversity.ui.videoplay;

import android.view.View;

public interface JCVidePlayerMp3SwitchLinster {

    void onStartPlayerMp3(View view);

    void onStartPlayerVideo(View view);
}
