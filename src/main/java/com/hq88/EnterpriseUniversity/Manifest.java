/*
 * Holds the JPush message permission name as a string constant.
 */
package com.hq88.EnterpriseUniversity;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.hq88.EnterpriseUniversity.permission.JPUSH_MESSAGE";
  }
}
