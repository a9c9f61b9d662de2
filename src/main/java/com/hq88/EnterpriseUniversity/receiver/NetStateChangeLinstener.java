/*
 * Callback that receives the new network state code.
 */
package com.hq88.EnterpriseUniversity.receiver;

public interface NetStateChangeLinstener {

    void onNetStateChange(int netState);

}
