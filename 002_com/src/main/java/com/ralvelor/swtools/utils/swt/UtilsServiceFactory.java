package com.ralvelor.swtools.utils.swt;

import com.ralvelor.swtools.utils.documentation.DocFactory;
import com.ralvelor.swtools.utils.documentation.IDocFactory;
import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory;
import com.ralvelor.swtools.utils.swt.source.SWToolsSourceViewerFactory;

import org.eclipse.ui.services.AbstractServiceFactory;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Service factory for the documentation factory and the source viewer factory.
 */
public class UtilsServiceFactory extends AbstractServiceFactory {
	/**
	 * Creates a instance of the {@link DocFactory} or of the {@link SWToolsSourceViewerFactory}, depending on the requested service.<br>
	 * In the other case, a {@code null} object is returned.
	 *
	 * @param serviceInterface : interface of the service.
	 * @param parentLocator : not used.
	 * @param locator : not used.
	 *
	 * @return a singleton of {@link DocFactory}, if the provided interfaces matches with the {@link IDocFactory},
	 *         a new {@link SWToolsSourceViewerFactory}, if it matches with the {@link ISWToolsSourceViewerFactory},
	 *         {@code null} otherwise.
	 */
	@Override
	public Object create(@SuppressWarnings("rawtypes") Class serviceInterface, IServiceLocator parentLocator, IServiceLocator locator) {
		// DocFactory is shared through its singleton, while each request for
		// ISWToolsSourceViewerFactory gets a new object. Any other interface gets null.
		if (serviceInterface.equals(IDocFactory.class)) {
			return DocFactory.getSingletonInstance();
		} else if (serviceInterface.equals(ISWToolsSourceViewerFactory.class)) {
			return new SWToolsSourceViewerFactory();
		}

		return null;
	}

}
