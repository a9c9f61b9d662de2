/* Stand-in for the JPush (Jiguang push) SDK: the common service an app declares (by a subclass).
 * A stand-in: there is no push connection, so it does nothing and cannot be bound. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
