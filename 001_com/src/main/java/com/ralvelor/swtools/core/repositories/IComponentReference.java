package com.ralvelor.swtools.core.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponentHeader;

/**
 * Common interface for all component references.
 */
public interface IComponentReference
{
    /**
     * Separator placed between repository name and component name by getRepositoryAndNameTextUI,
     * e.g. "repository1" and "SystemInit" give "repository1/SystemInit".
     * AComponentReference.toString writes a literal "/" instead of this constant, so changing the
     * value here changes only the UI text and not toString.
     */
    @NonNull
    public static final String REPOSITORY_NAME_UI_TEXT_SEPARATOR = "/"; //$NON-NLS-1$
    
    /**
     * Returns repository of which the component/processor is part of.
     * @return IComponentRepository instance.
     */
    @NonNull
    IComponentRepository getRepository();
    
    /**
     * Returns name of component/processor.
     * @return String instance of name/identifier of component/processor.
     */
    @NonNull
    String getName();
    
    /**
     * Returns header of component/processor.
     * If header can't be loaded it will return null reference.
     * @return valid IComponentHeader instance if header can be loaded, otherwise null.
     */
    @Nullable
    IComponentHeader getComponentHeader();
    
    /**
     * Checks whether this reference is processor or component
     * @return true, if processor, otherwise false (for component).
     */
    boolean isProcessor();
    
    /**
     * Checks whether this reference is unsupported
     * (because component reference can represent processor or component, but also unsupported component/processor)
     * @return true in case the reference is unsupported, otherwise false (for processor or component).
     */
    boolean isUnsupported();
    
    /**
     * Returns concatenation of repository name and name of component.
     * Result is suitable for display in console and log-files.
     * @return String instance with concatenated repository name and component name, example: repository1/SystemInit.
     */
    @NonNull
    String getRepositoryAndNameTextUI();
}
