// Stand-in for the uni-app runtime's page instance (the host program, served by no registry):
// it holds the Android context that the host hands to its components.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
