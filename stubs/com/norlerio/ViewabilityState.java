/*
 * Stand-in for the viewability library's states, each with a code.
 */
package com.norlerio;

public enum ViewabilityState {
    IS_VIEWABLE(1), NOT_VIEWABLE(2), NOT_SHOWN(3);

    private final int code;

    ViewabilityState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
