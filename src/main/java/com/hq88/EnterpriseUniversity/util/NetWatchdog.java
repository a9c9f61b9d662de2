package com.hq88.EnterpriseUniversity.util;

/**
 * 直播页的网络监听。LiveDetailActivity 只声明了这个字段，目前没有使用它的功能。
 */
public class NetWatchdog {
}
