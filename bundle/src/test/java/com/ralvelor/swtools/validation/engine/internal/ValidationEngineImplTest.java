package com.ralvelor.swtools.validation.engine.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

/**
 * A set feature checked with the "excludesAny" evaluation: it fails only when every configured
 * value is among the feature's values.
 */
public class ValidationEngineImplTest {

	@Test
	public void excludesAnyFailsWhenAllConfiguredValuesArePresent() {
		assertFalse(ValidationEngineImpl.validate(Set.of("A", "B", "C"), Set.of("A", "B"), "excludesAny", //$NON-NLS-1$
				"feature", "test")); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(ValidationEngineImpl.validate(Set.of("A", "C"), Set.of("A", "B"), "excludesAny", //$NON-NLS-1$
				"feature", "test")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
