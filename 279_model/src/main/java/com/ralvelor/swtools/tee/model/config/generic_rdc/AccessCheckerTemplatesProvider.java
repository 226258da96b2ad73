/*
 * Holds the template configs of an access checker and lets callers read them or replace them; the
 * list is built once from the checker's stored templates. setTemplateConfigs either swaps in the
 * caller's list outright or, in update mode, keeps the current set of template IDs and takes over
 * any incoming template with a matching ID.
 */
package com.ralvelor.swtools.tee.model.config.generic_rdc;

import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.TemplateConfig;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Custom template provider implementation for {@link AccessChecker}
 */
public class AccessCheckerTemplatesProvider implements ITemplateProvidable {

    private List<TemplateConfig> templates;

    public AccessCheckerTemplatesProvider(AccessChecker checker) {
        // The initial list is unmodifiable, so later changes come only through setTemplateConfigs,
        // which replaces the field rather than editing the list.
        templates = Collections.unmodifiableList(
            checker.getTemplates().stream().map(TemplateConfig::createFromStorage)
                .collect(Collectors.toList()));
    }


    @Override
    public List<TemplateConfig> getTemplateConfigs() {
        return templates;
    }

    @Override
    public void setTemplateConfigs(final List<TemplateConfig> templates, boolean update) {
        if (update) {
            // Update mode keeps the current size and order: an incoming template whose ID is not
            // already present is dropped, and each kept entry is a new TemplateConfig built from
            // the match, or from the old entry if there is none. Current [a, b] with incoming [b',
            // c] gives new objects for [a, b'].
            final List<TemplateConfig> templatesLoc = new ArrayList<>();

            for (TemplateConfig templateConfig : this.templates) {
                TemplateConfig template = templates.stream()
                    .filter(tmp -> templateConfig.getId().equals(tmp.getId())).findAny()
                    .orElse(null);

                templatesLoc.add(new TemplateConfig(template != null ? template : templateConfig));
            }

            this.templates = templatesLoc;
        }
        else {
            this.templates = templates;
        }
    }

}
