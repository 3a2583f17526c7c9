// Stand-in for the TapTap SDK's module options type, which can't be had here.
package com.taptap.sdk.core;

public interface TapTapSdkBaseOptions {
}
