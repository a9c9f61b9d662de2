package com.hq88.EnterpriseUniversity.zxing.android;

/**
 * Enumerates sources of Intents that can result in a barcode scan.
 */
 
public enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
