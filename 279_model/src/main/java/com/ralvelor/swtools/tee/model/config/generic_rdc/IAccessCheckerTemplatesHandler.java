/*
 * Defines what a checker's template handler offers on top of ITemplateProvidable: mode flags for
 * local versus global templates, the local list, reset and problem collection. Shared helpers
 * supply a default template and validate template ids, checking both C identifier form and
 * uniqueness. Problems are reported under the security access configuration view.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.Messages;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeProblemWithResource;
import com.ralvelor.swtools.tee.model.utils.TeeValidators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public interface IAccessCheckerTemplatesHandler extends ITemplateProvidable {

	static final Logger LOGGER = LogManager.getLogger(IAccessCheckerTemplatesHandler.class);

	boolean isUsingLocalTemplatesApplicable();

	boolean isUsingGlobalTemplatesApplicable();

	boolean isUsingLocalTemplates();

	void setUsingLocalTemplates(boolean usingLocalTemplates);

	void setLocalTemplates(List<TemplateConfig> templateConfigs);

	List<TemplateConfig> getLocalTemplates();

	void reset();

	Collection<TeeProblemWithResource> collectProblems();

	default TemplateConfig getDefaultTemplate() {
		List<TemplateConfig> templateConfigs = getTemplateConfigs();
		// With no templates, this logs a severe message and returns a newly created default
		// template named Template rather than null; otherwise the first template is the default.
		if (templateConfigs.isEmpty()) {
			LOGGER.severe("No templates available, cannot use a template while creating default configuration");
			return TemplateConfig.createDefaultTemplate("Template");
		} else {
			return templateConfigs.get(0);
		}
	}

	static Collection<TeeProblemWithResource> checkIdsForDuplicates(List<TemplateConfig> templateConfigsLoc) {
		// The list is wrapped read-only before validation, so the validator cannot change the
		// caller's list.
		return TeeValidators.validateUniqueIds(Collections.unmodifiableList(templateConfigsLoc),
				Messages.get().TemplateConfig_ProblemResource, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
	}

	static Collection<TeeProblemWithResource> checkIdsForCCompliance(List<TemplateConfig> templateConfigsLoc) {
		Collection<TeeProblemWithResource> problems = new ArrayList<>();

		templateConfigsLoc.forEach(config -> {
			TeeProblemWithResource problem = TeeValidators.validateCIdentifier(config.getId(), config,
					Messages.get().TemplateConfig_ProblemResource, TeeGenericProblem.ViewKind.SECURITY_ACCESS_CONFIGURATION);
			// A null result means the id passed; only non-null problems are kept, at most one per
			// template.
			if (problem != null)
				problems.add(problem);
		});

		return problems;
	}

}
