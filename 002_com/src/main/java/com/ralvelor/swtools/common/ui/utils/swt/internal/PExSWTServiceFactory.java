/*
 * Eclipse service factory that answers requests for this module's UI services with a new instance
 * of the matching implementation.
 */
package com.ralvelor.swtools.common.ui.utils.swt.internal;

import com.ralvelor.swtools.common.ui.utils.console.IConsoleProvider;
import com.ralvelor.swtools.common.ui.utils.swt.ISWTFactory;

import org.eclipse.ui.services.AbstractServiceFactory;
import org.eclipse.ui.services.IServiceLocator;

public class PExSWTServiceFactory extends AbstractServiceFactory {

	@Override
	@SuppressWarnings({"rawtypes"})
	public Object create(Class serviceInterface, IServiceLocator parentLocator, IServiceLocator locator) {
		if (IConsoleProvider.class.equals(serviceInterface)) {
			return new ConsoleProvider();
		}

		if (ISWTFactory.class.equals(serviceInterface)) {
			return new SWTFactory();
		}

		// Returning null tells the service locator that this factory does not provide the
		// requested interface.
		return null;
	}
}
