// Stand-in for the TapTap SDK's compliance options, which can't be had here.
package com.taptap.sdk.compliance.option;

import com.taptap.sdk.core.TapTapSdkBaseOptions;

public class TapTapComplianceOptions implements TapTapSdkBaseOptions {
    public TapTapComplianceOptions(boolean enableCache, boolean enableLocationRequest) {
    }
}
