/*
 * Collects the problem open providers. A new FunctionalGroupOpenProblemProvider is always first,
 * followed by every class contributed under the openproblem extension point's openProblemProvider
 * elements through their class attribute. Each call builds a new list and a new built-in provider.
 */
package com.ralvelor.swtools.validation.engine.internal;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;
import com.ralvelor.swtools.validation.engine.common.problems.FunctionalGroupOpenProblemProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

/**
 * Returns instances of {@link IProblemOpenProvider} included in the contributions of {@code com.ralvelor.swtools.validation.openproblem} extension point.  
 *
 */
public class DependencyOpenFactory {
	static final Logger LOGGER = LogManager.getLogger(DependencyOpenFactory.class);
	
	public static Collection<IProblemOpenProvider> getQueryOpenInstances() {
		List<IProblemOpenProvider> providers = new ArrayList<>();
		providers.add(new FunctionalGroupOpenProblemProvider());
		ExecutableExtensionProvider<IProblemOpenProvider> extensionProvider = 
				new ExecutableExtensionProvider<>("com.ralvelor.swtools.validation.openproblem", //$NON-NLS-1$
								"openProblemProvider", //$NON-NLS-1$
								"class"); //$NON-NLS-1$
		providers.addAll(extensionProvider.getExtensions());

		return providers;
	}

}
