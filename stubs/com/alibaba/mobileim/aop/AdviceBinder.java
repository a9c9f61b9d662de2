/* Stand-in for the Alibaba IM (OpenIM) SDK: binds a UI customisation class to a place of the IM UI.
 * A stand-in: it keeps the bindings; the stand-in chat page (YWIMKit) reads the chat page one. */
package com.alibaba.mobileim.aop;

import java.util.HashMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> sAdvices = new HashMap<PointCutEnum, Class<?>>();

    public static synchronized void bindAdvice(PointCutEnum pointCut, Class<?> adviceClass) {
        sAdvices.put(pointCut, adviceClass);
    }

    public static synchronized Class<?> getAdvice(PointCutEnum pointCut) {
        return sAdvices.get(pointCut);
    }
}
