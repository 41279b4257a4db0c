/*
 * Pairs a viewability state with a ratio that defaults to 0 when omitted; viewable means the state
 * is exactly IS_VIEWABLE, and getStateCode asks the state for its code.
 */
package com.norlerio;

public class ViewabilityInfo {

    private ViewabilityState state;
    private float ratio;

    public ViewabilityInfo(ViewabilityState state) {
        this(state, 0.0f);
    }

    public ViewabilityInfo(ViewabilityState state, float ratio) {
        this.state = state;
        this.ratio = ratio;
    }

    public boolean isViewable() {
        return state == ViewabilityState.IS_VIEWABLE;
    }

    public int getStateCode() {
        return state.getCode();
    }

    public float getRatio() {
        return ratio;
    }
}
