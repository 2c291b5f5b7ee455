/*
 * Indicator bound to a ViewFlow, notified of view switches and scrolling.
 */
package com.fx168.anxin.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);
    
    /**
     * 视图滚动时调用。
     */
    public void onScrolled(int h, int v, int oldh, int oldv);

}
