package com.ralvelor.swtools.ui.inspector.graphical.api;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;

/***
 * Base interface for all inspector generated generic editors.
 * Editors are created dynamically based on list of properties from inspector list.
 *
 */
public interface IGraphicalPropertyEditor<T> {

    /***
     * Called from the createControls method, or when async initialization ends. Should be called on UI thread
     * @param input
     */
    public void setInput(InspItem input);

    /**
     * Returns current set input
     * @return current set input
     */
    public InspItem getInput();


    /**
     * Called to set property provider for relative addressing, directly from master-detail
     * or generated detail panel.
     * @param provider
     *            PropertyProvider obtained from master-detail (or null for
     *            top-level)
     */
    public void setPropertyProvider(PropertyProvider provider);


    /***
     * Adds a renderer to current property editor.
     * 
     * @see {@link DetailPanel} class. {@link IGraphicalPropertyEditor} should be able to create folder or tabs on one
     *      editor by using different implementation of rendering mechanism.
     * @param renderer
     *            An {@link IRenderer} instance.
     */
    public void setRenderer(IRenderer<T> renderer);


    /**
     * Create the whole editor UI or editor edit control based on inner configuration.
     * @param parent
     * @return control created.
     */
    public Object createControl(T parent);



    /**
     * Returns createControl instance from which is possible to create sub-controls.
     * @return
     */
    @Nullable
    public T getContainer();

    /***
     * 
     * Returns a control which is used to edit property. E.g. In case of using folder or tabs, this control is the
     * folder itself, in case of tree, this control is the tree. 
     * @return null in case editor has not implemented this method.
     */
    public @Nullable Object getEditControl();



    /**
     * Dispose the editor and all it's ui. The createControl method can be called again to re-create the UI.
     */
    public void dispose();


    /***
     * Method called when custom bindings must be implemented. It can be called before the createControl() is called or
     * after. Call order is not guaranteed.
     */
    public void bindValues();

}
