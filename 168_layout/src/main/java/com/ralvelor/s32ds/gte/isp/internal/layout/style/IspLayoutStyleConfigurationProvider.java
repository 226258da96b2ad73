/*
 * Turns on the custom style configuration only for domain classes whose qualified name starts with
 * "isp." and only while the activator's option is on. For those classes it supplies a producer
 * that builds an IspCustomDBorderItemLocator for each bordered item.
 */
package com.ralvelor.s32ds.gte.isp.internal.layout.style;

import com.ralvelor.s32ds.ext.sirius.layout.style.CustomStyleConfigurationProviderBase;
import com.ralvelor.s32ds.ext.sirius.layout.style.DBorderItemLocatorProducer;
import com.ralvelor.s32ds.gte.isp.internal.layout.IspLayoutActivator;

import org.eclipse.draw2d.IFigure;
import org.eclipse.sirius.diagram.DDiagramElement;
import org.eclipse.sirius.diagram.ui.tools.api.figure.locator.DBorderItemLocator;

public class IspLayoutStyleConfigurationProvider extends CustomStyleConfigurationProviderBase {

	
	@Override
	protected boolean isEnabled(String domainClassName) {
		// For example, "isp.Port" with the option on gives true, while "other.Port" gives false
		// whatever the option is; the prefix check runs first.
		if (domainClassName.startsWith("isp.") && IspLayoutActivator.getDefault().isEnableStyleConfiguration()) {
			return true;
		}
		return false;
	}

	@Override
	protected DBorderItemLocatorProducer createDBorderItemLocatorProducer() {
		// Each call yields a new locator bound to its own figure and bordered element.
		return new DBorderItemLocatorProducer() {
			@Override
			public DBorderItemLocator createDBorderItemLocator(IFigure figure, DDiagramElement diagramElementBorderItem) {
				return new IspCustomDBorderItemLocator(figure, diagramElementBorderItem);
			}

		};
	}

}
