package com.ralvelor.swtools.validation.engine.internal;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.engine.IValidationServiceListener;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The validation service (ValidationService) in headless mode, on the extension registry of the
 * test class path: a run of the validation of the shared configuration reaches the listeners added
 * to the service.
 */
public class ValidationServiceTest {

	@Test
	public void validationRunReachesTheListeners() throws Exception {
		// the extension registry the validation's dependency queries are read from
		ClassPathRegistry.get();
		System.setProperty("com.swtools.measure.performance.log", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String headless = System.setProperty(SWToolsProperties.HEADLESS_PROPERTY, "true"); //$NON-NLS-1$
		ValidationService service = new ValidationService();
		try {
			List<String> calls = new CopyOnWriteArrayList<>();
			service.addListener(new IValidationServiceListener() {
				@Override
				public void clear() {
					calls.add("clear"); //$NON-NLS-1$
				}

				@Override
				public void collectingValidationProblemsStarted() {
					calls.add("started"); //$NON-NLS-1$
				}

				@Override
				public void addValidationProblems(Collection<IValidationProblem> problems) {
					calls.add("problems"); //$NON-NLS-1$
				}

				@Override
				public void collectingValidationProblemsStopped() {
					calls.add("stopped"); //$NON-NLS-1$
				}
			});
			service.enableValidations(true);
			service.executeValidation();
			assertEquals(List.of("clear", "started", "problems", "stopped"), calls); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} finally {
			service.unregisterListeners();
			if (headless == null) {
				System.clearProperty(SWToolsProperties.HEADLESS_PROPERTY);
			} else {
				System.setProperty(SWToolsProperties.HEADLESS_PROPERTY, headless);
			}
		}
	}
}
