/*
 * Tests the CameraPreview component on Robolectric by building it the way the host does, then
 * calling its JS-facing methods and reading back what the AliveDetector stub singleton recorded.
 * Each test creates the component and calls createView before init, so the detector is bound to a
 * real, non-null host view. Every event the component sends to JS lands in the events list in
 * order, and the tests compare that list with fastjson-parsed expectations. The same detector
 * instance is shared through getInstance until destroy clears it, so tearing down after each test
 * keeps earlier settings from leaking into the next.
 */
package com.netease.uniplugin.alivedetector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.AliveDetector;
import com.netease.nis.alivedetected.DetectedListener;
import com.netease.nis.alivedetected.NISCameraPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {
    /**
     * Collects each payload the component hands to its JS callback. Comparing it with JSON.parse
     * results works because fastjson's JSONObject compares equal as a map.
     */
    private final List<Object> events = new ArrayList<>();
    private CameraPreview component;

    @Before
    public void createAsTheHostDoes() {
        // The parent and component data are null because the UniComponent stub ignores both.
        component = new CameraPreview(new UniSDKInstance(RuntimeEnvironment.getApplication()), null, null);
        component.createView();
    }

    @After
    public void destroy() {
        // Clears the detector singleton through the component, so the next test's getInstance
        // builds a fresh detector whose fields are all unset.
        component.destroy();
    }

    /**
     * events::add acts as the JS callback. The returned detector is the singleton the component
     * just configured, since the stub reuses one instance until it is destroyed.
     */
    private AliveDetector init(String options) {
        component.init(JSON.parseObject(options), events::add);
        return AliveDetector.getInstance();
    }

    @Test
    public void hostViewIsInflatedPreview() {
        assertTrue(component.getHostView() instanceof NISCameraPreview);
    }

    @Test
    public void everyOptionReachesTheDetector() {
        // Uses fastjson's lenient syntax, with unquoted keys and single-quoted strings, which
        // parseObject accepts.
        AliveDetector detector = init("{businessID:'b1',timeout:5,isDebug:true,sensitivity:2,hosts:'h1,h2',"
                + "shakeThreshold:20,allowedUploadInfo:false,allowMultipleFace:true}");
        assertEquals("b1", detector.businessId);
        // The timeout is given in seconds and expected in milliseconds: 5 becomes 5000.
        assertEquals(Long.valueOf(5000), detector.timeOut);
        assertTrue(detector.debugMode);
        assertEquals(Integer.valueOf(2), detector.sensitivity);
        // The comma-separated hosts string is expected to be split into an array, so 'h1,h2'
        // becomes {"h1", "h2"}.
        assertArrayEquals(new String[]{"h1", "h2"}, detector.hosts);
        assertEquals(Integer.valueOf(20), detector.shakeThreshold);
        assertFalse(detector.allowedUploadInfo);
        assertTrue(detector.allowMultipleFace);
        // assertSame checks that the detector holds the very view built by createView, not merely
        // an equal one.
        assertSame(component.getHostView(), detector.preview);
    }

    @Test
    public void absentOptionsTakeDefaultsAndZeroTimeoutKeepsTheDetectors() {
        AliveDetector detector = init("{businessID:'b1'}");
        // When an option is absent, the expected defaults are a timeout of 30000 ms, sensitivity 1
        // and shake threshold 35.
        assertEquals(Long.valueOf(30000), detector.timeOut);
        assertFalse(detector.debugMode);
        assertEquals(Integer.valueOf(1), detector.sensitivity);
        assertEquals(Integer.valueOf(35), detector.shakeThreshold);
        // The stub's boxed fields start as null, so a null here means the matching setter was
        // never called, which is different from being set to false.
        assertNull(detector.hosts);
        assertNull(detector.allowedUploadInfo);
        assertNull(detector.allowMultipleFace);
        // Without this destroy, the same singleton would still hold 30000 from the first init, and
        // the null check below would fail.
        component.destroy();

        // A timeout of 0 is expected to skip setTimeOut entirely rather than set a zero timeout.
        assertNull(init("{businessID:'b1',timeout:0}").timeOut);
    }

    @Test
    public void missingBusinessIdSendsErrorAndLeavesDetectorUnset() {
        AliveDetector detector = init("{timeout:5}");
        // Exactly one onError event is expected, carrying the empty-business-id message and
        // nothing else.
        assertEquals(List.of(JSON.parse("{method:'onError',data:{message:'业务id不能为空'}}")), events);
        component.startDetect();
        // startDetect after the failed init must not start the detector.
        assertFalse(detector.detecting);
    }

    @Test
    public void startStopAndDestroyReachTheDetector() {
        AliveDetector detector = init("{businessID:'b1'}");
        component.startDetect();
        assertTrue(detector.detecting);
        component.stopDetect();
        assertFalse(detector.detecting);
        component.destroy();
        assertTrue(detector.destroyed);
        assertNull(component.getHostView());
    }

    @Test
    public void sdkEventsReachJsAsMethodAndData() {
        // This is the listener the component registered on the detector, and calling its methods
        // plays the SDK's part.
        DetectedListener listener = init("{businessID:'b1'}").listener;
        listener.onReady(true);
        listener.onActionCommands(new ActionType[]{ActionType.ACTION_STRAIGHT_AHEAD, ActionType.ACTION_OPEN_MOUTH});
        listener.onStateTipChanged(ActionType.ACTION_OPEN_MOUTH, "open", 0);
        listener.onStateTipChanged(ActionType.ACTION_ERROR, "fail", 7);
        listener.onCheck();
        listener.onPassed(true, "tok");
        listener.onError(9, "net", "body");
        listener.onOverTime();
        // Traced mapping: action IDs "0" and "1" are joined into "01". A tip for OPEN_MOUTH
        // becomes onChecking with currentStep set to its ID "1". A tip for ACTION_ERROR becomes
        // onError with code 7. onCheck sends nothing. onPassed becomes onChecked. onError drops
        // the response body "body". onOverTime sends overTime with no data.
        assertEquals(JSON.parseArray("[{method:'onReady',data:{initResult:true}},"
                + "{method:'onConfig',data:{actions:'01'}},"
                + "{method:'onChecking',data:{currentStep:'1',message:'open'}},"
                + "{method:'onError',data:{code:7,message:'fail'}},"
                + "{method:'onChecked',data:{isPassed:true,token:'tok'}},"
                + "{method:'onError',data:{code:9,message:'net'}},"
                + "{method:'overTime'}]"), events);
    }
}
