/*
 * Runs the component through one whole lifecycle of createView, init, startDetect, stopDetect and
 * destroy, printing each event it would send to JS as JSON text.
 */
package com.netease.uniplugin.alivedetector;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.uniapp.UniSDKInstance;

// The example: does the host's part on Robolectric, with the init options given in -Doptions.
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        CameraPreview component = new CameraPreview(new UniSDKInstance(RuntimeEnvironment.getApplication()), null, null);
        component.createView();
        // Without -Doptions, the options default to a businessID of "demo", which is the one
        // option the component requires.
        component.init(JSON.parseObject(System.getProperty("options", "{\"businessID\":\"demo\"}")),
                data -> System.out.println("event: " + JSON.toJSONString(data)));
        component.startDetect();
        component.stopDetect();
        component.destroy();
    }
}
