/*
 * Two-method listener that is told when something starts and when it stops.
 */
package com.torrofen.wavelibrary.draw;

public interface StatusCallback {
    void onStart();
    void onStop();
}
