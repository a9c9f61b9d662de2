/* Stand-in for the Alibaba IM (OpenIM) SDK: a stored contact. The stand-in stores none, so nothing is declared. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.lib.model.contact;

public class Contact {
}
