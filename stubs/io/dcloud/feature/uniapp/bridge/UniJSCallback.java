// Stand-in for the uni-app runtime's callback into page JS.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    // Hands the data to JS and keeps the callback alive for later calls.
    void invokeAndKeepAlive(Object data);
}
