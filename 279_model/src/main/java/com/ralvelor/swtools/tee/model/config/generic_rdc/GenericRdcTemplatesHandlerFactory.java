/*
 * Chooses the template handler for an access checker. It returns a predefined handler backed by
 * the checker's own templates provider, or a configurable handler that can follow a global
 * provider.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

public class GenericRdcTemplatesHandlerFactory {

	/** Creates a templates handler based on the accessChecker definition. */
	public static IAccessCheckerTemplatesHandler create(IMcu mcu, AccessChecker accessChecker, @Nullable ITemplateProvidable globalTemplatesProvider) {
		if (accessChecker.containsTemplatesDefinition()) {
			// checker contains inner templates definition
			return new GenericRdcCheckerPredefinedTemplatesHandler(accessChecker.getTemplatesProvider());
		} else {
			// The global provider may be null here; the handler then reports global templates as
			// not applicable and always returns its local list.
			return new GenericRdcConfigurableTemplatesHandler(mcu, globalTemplatesProvider, accessChecker);
		}
	}

	/**
	 * The private constructor keeps the class from being instantiated, so callers use the static
	 * create method.
	 */
	private GenericRdcTemplatesHandlerFactory() {}
}
