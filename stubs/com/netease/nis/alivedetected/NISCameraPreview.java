// Stand-in for the liveness SDK's camera preview (the maker's own SDK, not served): a plain view
// that a layout inflates; no camera is driven.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NISCameraPreview extends View {
    public NISCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
