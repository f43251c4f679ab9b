// Stand-in for the liveness SDK's listener (the maker's own SDK, not served): the events that the
// camera and the checking server give rise to.
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onReady(boolean result);

    void onActionCommands(ActionType[] actionCommands);

    void onStateTipChanged(ActionType actionType, String tip, int code);

    void onPassed(boolean success, String validate);

    void onCheck();

    void onError(int code, String errMsg, String responseContent);

    void onOverTime();
}
