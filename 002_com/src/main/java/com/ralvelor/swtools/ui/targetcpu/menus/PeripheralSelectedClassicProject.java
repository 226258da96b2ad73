/*
 * Reacts to an object selected in the target CPU view: once the CPU and its project exist, a
 * selected Bean is handed to the inspector view to show, and every other selection is ignored.
 */
package com.ralvelor.swtools.ui.targetcpu.menus;

import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.ui.inspector.IInspectorPluginViewer;
import com.ralvelor.swtools.ui.inspector.InspectorActivator;
import com.ralvelor.swtools.ui.views.targetcpu.events.IObjectSelected;

public class PeripheralSelectedClassicProject implements IObjectSelected
{
	
	@Override
	public void objectSelected(CPU cpu, Object selectedObject, int button, int clickCount)
	{
		if (cpu == null)
		{
			return;
		}
		IPEProject project = cpu.getProject();
		if (project == null)
		{
			return;
		}
		// BEANS
		if (selectedObject != null
				&& selectedObject instanceof Bean)
		{
			// Button and click count are not checked, so any click on a bean updates the
			// inspector.
			Bean bean = (Bean)selectedObject;
				IInspectorPluginViewer inspectorView = InspectorActivator.getDefault().getInspectorView();
				if (inspectorView != null)
				{
					inspectorView.setInspectorData(bean);
				}
			return;
			
		}
		
	}
	
}
