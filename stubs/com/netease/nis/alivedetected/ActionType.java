// Stand-in for the liveness SDK's detection steps (the maker's own SDK, not served): only the
// steps that the tests use, each with its action ID.
package com.netease.nis.alivedetected;

public enum ActionType {
    ACTION_STRAIGHT_AHEAD("0"),
    ACTION_OPEN_MOUTH("1"),
    ACTION_ERROR("-1");

    private final String actionID;

    ActionType(String actionID) {
        this.actionID = actionID;
    }

    public String getActionID() {
        return actionID;
    }
}
