/*
 * Media manager that prepares playback on the first available surface, then reattaches that saved
 * surface whenever a later texture view becomes available.
 */
package com.hq88.EnterpriseUniversity.ui.videoplay;

import android.graphics.SurfaceTexture;

import cn.jzvd.JZMediaManager;

public class MyJzMediaManager extends JZMediaManager {

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only the first surface triggers prepare(), so a new texture view reuses the old surface
        // instead of starting preparation again.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surface;
            prepare();
        } else {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

}
