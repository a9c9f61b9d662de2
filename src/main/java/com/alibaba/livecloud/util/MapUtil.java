/*
 * Static helpers that turn loose inputs into values for the live pusher SDK: a map lookup with a
 * fallback, and two int-to-enum conversions that return a default instead of failing on unknown
 * input.
 */
package com.alibaba.livecloud.util;

import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;

import java.util.Map;

public class MapUtil {
    /**
     *
     * @param maps Map<K, T>
     * @param key 文字key
     * @param defaultValue 默认的值
     * @param <T> 返回值value的泛型
     * @param <K> key的泛型
     * @return key对应的value，不存在时返回默认值
     */
    public static <T, K> T parseMapValue(Map<K, T> maps, K key, T defaultValue){
        // A null map or an absent key gives the default, but a key that is present with a null
        // value returns null, because containsKey rather than a null check decides.
        if (maps != null && maps.containsKey(key)){
            return maps.get(key);
        }
        return defaultValue;
    }


    public static AlivcResolutionEnum getResolution(int resolutionIndex) {
        // Any index outside 0 to 4, such as -1 or 7, falls through the switch and keeps 540P,
        // which is the same result as index 3.
        AlivcResolutionEnum alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;

        switch (resolutionIndex){
            case 0:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_240P;
                break;
            case 1:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_360P;
                break;
            case 2:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_480P;
                break;
            case 3:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
                break;
            case 4:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_720P;
                break;
        }
        return alivcResolutionEnum;

    }

    public static AlivcPreviewOrientationEnum getOrientation(int orientation) {
        // The argument is compared against each enum's own orientation code, and a value that
        // matches none of them, such as -1, stays portrait.
        AlivcPreviewOrientationEnum alivcPreviewOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
        if (AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.getOrientation() == orientation) {
            alivcPreviewOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
        } else if (AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.getOrientation() == orientation) {
            alivcPreviewOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT;
        } else if (AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.getOrientation() == orientation) {
            alivcPreviewOrientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT;
        }

        return alivcPreviewOrientationEnum;

    }
}
