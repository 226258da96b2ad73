package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.PeriphControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.resourcetables.model.data.documentation.ISectionsProvider;
import com.ralvelor.swtools.resourcetables.model.data.documentation.Section;

import java.util.function.Predicate;

/**
 * Lookups in the documentation menu of a component, shared by the documentation view and the
 * setting controls that link to a documentation page.
 */
public class DocumentationViewHelper {

    private DocumentationViewHelper() {
    }

    /**
     * Searches the sections depth-first, each section before its sub-sections.
     *
     * @param sectionsProvider menu content or section to search, may be null
     * @param predicate condition the section must meet
     * @return the first section meeting the condition, null if there is none
     */
    public static @Nullable Section findSectionByPredicate(@Nullable ISectionsProvider sectionsProvider,
            @NonNull Predicate<@NonNull Section> predicate) {
        if (sectionsProvider == null) {
            return null;
        }
        for (Section section : sectionsProvider.getSections()) {
            if (predicate.test(section)) {
                return section;
            }
            if (section.hasSubSections()) {
                Section found = findSectionByPredicate(section, predicate);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Gets the name of the documentation page the setting links to. The page is a file of the
     * documentation of the setting's component, or of another component when prefixed by its type
     * and "::".
     *
     * @param child setting that links to the page
     * @param page file of the page
     * @return name of the page in the documentation menu, null if the page is not in the menu
     */
    public static @Nullable String getNameOfPage(@NonNull IChild child, @NonNull String page) {
        ConfigurationComponentTypeId typeId = null;
        String pageInComponent = page;
        int separatorPosition = page.indexOf(DocumentationView.OTHER_COMPONENT_SEPARATOR);
        if (separatorPosition != -1) {
            typeId = DocumentationView.getTargetTypeId(page, PeriphControllerWrapper.getInstance());
            pageInComponent = page.substring(separatorPosition + DocumentationView.OTHER_COMPONENT_SEPARATOR.length());
        } else {
            IComponentConfig component = child.getChildContext().getComponentConfig();
            if (component != null) {
                typeId = component.getConfigCompTypeId();
            }
        }
        if (typeId == null) {
            return null;
        }
        final String file = pageInComponent;
        Section section = findSectionByPredicate(typeId.getDocumentationMenuContent(), x -> x.getFile().equals(file));
        return section == null ? null : section.getName();
    }
}
