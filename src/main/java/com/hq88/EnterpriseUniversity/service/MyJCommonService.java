/*
 * Subclasses the JPush common service without adding or overriding any behavior.
 */
package com.hq88.EnterpriseUniversity.service;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService{
}
