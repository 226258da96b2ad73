package com.ralvelor.swtools.ui.inspector.graphical.api;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.HighlightingEventInfo;

import java.util.Collection;

import org.eclipse.jface.viewers.ViewerFilter;

/***
 * Master detail providing external filtered input support.
 *
 */
public interface IMasterDetailEditor<T> {

    /**
     * As an interface field this is implicitly public static final, so every implementation sees
     * the same value.
     */
    int MAX_TABLE_COLUMNS = 9;

    /***
     * Called after the master-detail has been created, in order to determine if
     * the inspector panel should create the detail pane or not.
     * 
     * @return true if, in the future, the detail pane of this master detail will get nonempty content
     */
    public boolean showDetailPane();

    /**
     * Supplies the creator this editor uses for its detail editors. Call it before anything that
     * builds the detail pane.
     */
    public void setDetailCreator(IDetailEditorCreator<T> detailFactory);

    /**
     * Exposes detail editors for master detail editor. Exposed editors are used by
     * DetailPanel#createGenericPartControl to create static model.
     * @return
     */
    public @Nullable Collection<IGraphicalPropertyEditor<T>> getDetailEditors();

    /**
     * Called to set the filter for the input. This will be used to create the input tree of master detail input. It is
     * better called before setInput method.
     * @param filter
     */
    public void setFilter(@NonNull ViewerFilter filter);


    /***
     * Exposes current highlighted table content. Part of edit support provided default.
     * @param info
     *            A {@link HighlightingEventInfo} instance.
     */
    public void setHighlightingInformation(@NonNull HighlightingEventInfo info);

    /***
     * Returns current highlighting information.
     * @return
     */
    public @NonNull HighlightingEventInfo getHighlightingInformation();




}
