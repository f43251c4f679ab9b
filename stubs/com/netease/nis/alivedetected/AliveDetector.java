// Stand-in for the liveness SDK's detector (the maker's own SDK, not served; it drives a camera and
// a checking server). It records what it is given and keeps the listener, through which the
// camera's and the server's events are delivered; it makes up no events of its own.
package com.netease.nis.alivedetected;

import android.content.Context;

public class AliveDetector {
    private static AliveDetector instance;

    public Boolean debugMode;
    public Integer sensitivity;
    public Long timeOut;
    public String[] hosts;
    public Boolean allowedUploadInfo;
    public Boolean allowMultipleFace;
    public Integer shakeThreshold;
    public NISCameraPreview preview;
    public String businessId;
    public DetectedListener listener;
    public boolean detecting;
    public boolean destroyed;

    public static AliveDetector getInstance() {
        if (instance == null) {
            instance = new AliveDetector();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public void setAllowedUploadInfo(boolean allowedUploadInfo) {
        this.allowedUploadInfo = allowedUploadInfo;
    }

    public void setAllowMultipleFace(boolean allowMultipleFace) {
        this.allowMultipleFace = allowMultipleFace;
    }

    public void setShakeThreshold(int shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }

    public void init(Context context, NISCameraPreview preview, String businessId) {
        this.preview = preview;
        this.businessId = businessId;
    }

    public void setDetectedListener(DetectedListener listener) {
        this.listener = listener;
    }

    public void startDetect() {
        detecting = true;
    }

    public void stopDetect() {
        detecting = false;
    }

    // Tears the detector down; the next getInstance makes a new one.
    public void destroy() {
        detecting = false;
        destroyed = true;
        instance = null;
    }
}
