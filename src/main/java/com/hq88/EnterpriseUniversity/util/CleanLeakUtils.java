/*
 * Uses reflection to clear view references that the input method manager still keeps to views of a
 * given context, so a destroyed Activity can be garbage collected.
 */
package com.hq88.EnterpriseUniversity.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 解决 InputMethodManager 持有已销毁 Activity 的视图而引起的内存泄漏
 */
public class CleanLeakUtils {

    /**
     * 把 InputMethodManager 里仍指向 destContext 的视图引用置空，在 Activity 的 onDestroy 中调用
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These are private framework fields read by name. Any field missing on a given system
        // throws NoSuchFieldException, which the catch below skips.
        String[] viewArray = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : viewArray) {
            try {
                Field field = imm.getClass().getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                // A null field or a non-View value is left alone. Only the one field whose view
                // belongs to destContext is set to null.
                if (obj instanceof View) {
                    View view = (View) obj;
                    // 只清除属于要销毁的 Activity 的视图，别的界面的不动
                    if (view.getContext() == destContext) {
                        field.set(imm, null);
                    }
                }
            } catch (Throwable t) {
                // 字段在不同系统版本上可能不存在
            }
        }
    }
}
