/*
 * Listener called with the view and component when a component changes in a target CPU view.
 */
package com.ralvelor.swtools.ui.views.targetcpu.events;

import com.ralvelor.swtools.ui.views.targetcpu.api.ITargetCpuView;

public interface IComponentChanged {
    void componentChanged(ITargetCpuView cpuView, Object component);
}
