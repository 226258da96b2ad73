package com.ralvelor.swtools.core.adapters;

/**
 * Descriptor of a standard inspector page: its identification, name shown on the page tab and the input shown in the
 * page tree.
 */
public interface IInspectorDescriptor {

    /**
     * @return ID of the page
     */
    String getId();

    /**
     * @return name of the page shown to the user
     */
    String getName();

    /**
     * @return input of the page, e.g. list of inspector items; may be <code>null</code>
     */
    Object getInput();
}
