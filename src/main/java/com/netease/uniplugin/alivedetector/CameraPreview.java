/*
 * Exposes a liveness-detection camera view to a uni-app page as a component. The framework first
 * builds the host view; JavaScript then calls init with an options object, followed by startDetect
 * and stopDetect. init configures the shared AliveDetector instance, binds it to the inflated
 * preview and registers a listener. The listener turns each detector event into a JSON message of
 * the form {method, data} and sends it through the single callback passed to init. Because the
 * preview, detector, listener and callback are fields shared across these calls, init must run
 * after the host view exists and before detection starts.
 */
package com.netease.uniplugin.alivedetector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONObject;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;
import com.netease.nis.alivedetected.NISCameraPreview;
import com.netease.nis.basesdk.Logger;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class CameraPreview extends UniComponent<NISCameraPreview> {
    private static final String TAG = "Alive";
    private static final String METHOD = "method";
    private static final String MESSAGE = "message";
    private static final String ERROR = "onError";
    /**
     * Set by initComponentHostView and handed to the detector in init, so init relies on the host
     * view having been created first.
     */
    private NISCameraPreview nisCameraPreview;

    /**
     * Stays null until init gets past the businessID check; startDetect, stopDetect and destroy
     * skip the detector while it is null.
     */
    private AliveDetector aliveDetector;

    private DetectedListener detectedListener;

    static {
        // The native libraries are loaded once, when the class is initialized; if one cannot be
        // found, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("nenn");
        System.loadLibrary("nscsdk");
        System.loadLibrary("alive_detected");
    }

    public CameraPreview(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData basicComponentData) {
        super(instance, parent, ref, basicComponentData);
    }

    public CameraPreview(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected NISCameraPreview initComponentHostView(Context context) {
        Logger.d(TAG, "initComponentHostView");
        // Inflated with no parent, because the framework attaches the returned view itself; the
        // cast requires the layout's root to be a NISCameraPreview.
        nisCameraPreview = (NISCameraPreview) LayoutInflater.from(context).inflate(R.layout.preview_layout, null);
        Logger.d(TAG, "initComponentHostView success");
        return nisCameraPreview;
    }

    /**
     * Kept from init and reused for every listener event; invokeAndKeepAlive lets the same
     * callback fire many times.
     */
    private UniJSCallback jsCallback;

    @UniJSMethod
    public void init(JSONObject options, UniJSCallback callback) {
        Logger.d(TAG, "enter component init");
        // The listener and the stored callback are replaced on every call, even one that is
        // rejected below for a missing businessID.
        initListener();
        jsCallback = callback;
        // A missing businessID is reported as an onError message and init returns, leaving the
        // detector unconfigured.
        if (!options.containsKey("businessID")) {
            JSONObject result = new JSONObject();
            JSONObject data = new JSONObject();
            data.put(MESSAGE, "业务id不能为空");
            result.put(METHOD, ERROR);
            result.put("data", data);
            callback.invokeAndKeepAlive(result);
            Logger.e(TAG, "业务id不能为空");
            return;
        }

        String businessID = options.getString("businessID");
        // Defaults apply when a key is absent: a 30 second timeout, debug off, sensitivity 1, no
        // custom hosts and a shake threshold of 35.
        int timeout = 30;
        if (options.containsKey("timeout")) {
            timeout = options.getIntValue("timeout");
        }
        boolean isDebug = false;
        if (options.containsKey("isDebug")) {
            isDebug = options.getBooleanValue("isDebug");
        }
        int sensitivity = 1;
        if (options.containsKey("sensitivity")) {
            sensitivity = options.getIntValue("sensitivity");
        }
        String[] hosts = null;
        if (options.containsKey("hosts")) {
            // Hosts arrive as one comma-separated string, so "a.example,b.example" becomes a
            // two-element array; spaces around commas are not trimmed.
            hosts = options.getString("hosts").split(",");
        }
        int shakeThreshold = 35;
        if (options.containsKey("shakeThreshold")) {
            shakeThreshold = options.getIntValue("shakeThreshold");
        }
        Logger.d(TAG, "抖动系数" + shakeThreshold);

        aliveDetector = AliveDetector.getInstance();
        aliveDetector.setDebugMode(isDebug);
        aliveDetector.setSensitivity(sensitivity);
        // timeout is given in seconds and converted to milliseconds, so 30 becomes 30000; a
        // timeout of 0 leaves the detector's own setting unchanged.
        if (timeout != 0) {
            aliveDetector.setTimeOut(timeout * 1000L);
        }

        if (hosts != null) {
            aliveDetector.setHosts(hosts);
        }
        // These two flags are passed on only when present; otherwise the detector keeps whatever
        // values it already has.
        if (options.containsKey("allowedUploadInfo")) {
            boolean allowedUpload = options.getBooleanValue("allowedUploadInfo");
            aliveDetector.setAllowedUploadInfo(allowedUpload);
        }
        if (options.containsKey("allowMultipleFace")) {
            boolean allowMultipleFace = options.getBooleanValue("allowMultipleFace");
            aliveDetector.setAllowMultipleFace(allowMultipleFace);
        }
        aliveDetector.setShakeThreshold(shakeThreshold);
        // All settings are applied before init binds the detector to the preview, and the listener
        // is attached last.
        aliveDetector.init(getContext(), nisCameraPreview, businessID);
        aliveDetector.setDetectedListener(detectedListener);
        Logger.d(TAG, "component init");
    }

    @UniJSMethod
    public void startDetect() {
        Logger.d(TAG, "enter component startDetect");
        if (aliveDetector != null)
            aliveDetector.startDetect();
        Logger.d(TAG, "component startDetect");
    }

    @UniJSMethod
    public void stopDetect() {
        Logger.d(TAG, "enter component stopDetect");
        if (aliveDetector != null)
            aliveDetector.stopDetect();
        Logger.d(TAG, "component stopDetect");
    }


    @Override
    public void destroy() {
        // Releases the detector before the framework tears down the component and its view.
        if (aliveDetector != null) {
            aliveDetector.destroy();
        }
        super.destroy();
    }

    private void initListener() {
        // Each event is wrapped as {method, data} for JavaScript, with method set to onReady,
        // onConfig, onChecking, onChecked, onError or overTime.
        detectedListener = new DetectedListener() {

            @Override
            public void onReady(boolean result) {
                Logger.d(TAG, "onReady callback result:" + result);
                JSONObject readyResult = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("initResult", result);
                readyResult.put(METHOD, "onReady");
                readyResult.put("data", data);
                jsCallback.invokeAndKeepAlive(readyResult);
            }


            @Override
            public void onActionCommands(ActionType[] actionCommands) {
                // buildActionCommand runs twice here, once for the log and once for the message,
                // and both runs give the same string.
                Logger.d(TAG, "onActionCommands callback actions:" + buildActionCommand(actionCommands));
                JSONObject configResult = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("actions", buildActionCommand(actionCommands));
                configResult.put(METHOD, "onConfig");
                configResult.put("data", data);
                jsCallback.invokeAndKeepAlive(configResult);
            }


            @Override
            public void onStateTipChanged(ActionType actionType, String tip, int code) {
                Logger.d(TAG, "onStateTipChanged callback stateTip:" + tip + " code:" + code);
                JSONObject tipResult = new JSONObject();
                JSONObject data = new JSONObject();
                // An ACTION_ERROR tip is reported as onError with its code; any other action
                // becomes onChecking, with that action's ID as currentStep.
                if (actionType == ActionType.ACTION_ERROR) {
                    data.put("code", code);
                    data.put("message", tip);
                    tipResult.put(METHOD, ERROR);
                } else {
                    data.put("currentStep", actionType.getActionID());
                    data.put("message", tip);
                    tipResult.put(METHOD, "onChecking");
                }
                tipResult.put("data", data);
                jsCallback.invokeAndKeepAlive(tipResult);
            }


            @Override
            public void onPassed(boolean success, String validate) {
                Logger.d(TAG, "onPassed callback result:" + success + " token:" + validate);
                JSONObject passedResult = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("isPassed", success);
                data.put("token", validate);
                passedResult.put(METHOD, "onChecked");
                passedResult.put("data", data);
                jsCallback.invokeAndKeepAlive(passedResult);
            }

            @Override
            public void onCheck() {
                // onCheck is only logged and sends nothing to JavaScript.
                Logger.d(TAG, "onCheck callback");
            }


            @Override
            public void onError(int code, String errMsg, String responseContent) {
                Logger.d(TAG, "onError callback code:" + code + " msg:" + errMsg);
                JSONObject errorResult = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("code", code);
                data.put("message", errMsg);
                errorResult.put(METHOD, ERROR);
                errorResult.put("data", data);
                jsCallback.invokeAndKeepAlive(errorResult);
            }

            @Override
            public void onOverTime() {
                Logger.d(TAG, "onOverTime callback");
                JSONObject timeoutObj = new JSONObject();
                // The overTime message carries no data object, unlike the other events.
                timeoutObj.put(METHOD, "overTime");
                jsCallback.invokeAndKeepAlive(timeoutObj);
            }
        };
    }

    /**
     * Concatenates each action's ID with no separator, so IDs 0, 2 and 3 give "023"; an empty
     * array gives an empty string.
     */
    private String buildActionCommand(ActionType[] types) {
        StringBuilder builder = new StringBuilder();
        for (ActionType type : types) {
            builder.append(type.getActionID());
        }
        if (TextUtils.isEmpty(builder)) {
            return "";
        }
        return builder.toString();
    }

}
