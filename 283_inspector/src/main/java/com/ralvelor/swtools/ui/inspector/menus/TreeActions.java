/*
 * Adds "expand all" and "collapse all" actions for a tree viewer to a context menu. Both actions
 * are built once in the constructor and hold the viewer given there. After a run, each action
 * reports itself to at most one listener. setEnabled switches both actions together and can be
 * called right after construction.
 */
package com.ralvelor.swtools.ui.inspector.menus;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.ui.inspector.InspectorStrings;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionGroup;

/** List of tree actions */
public class TreeActions extends ActionGroup
{
    /**
     * Callback told which tree action has just run.
     */
    public interface ITreeActionListener
    {
        void treeActionExecuted(IAction action);
    }
    
    /** expand all ID */
    @NonNull
                  public static final String  EXPAND_ALL_ID   = "com.processorexpert.treeactions.expandall";
    
    /** collapse all ID */
    @NonNull
                  public static final String  COLLAPSE_ALL_ID = "com.processorexpert.treeactions.collapseall";
    
    /** expand all */
    private Action                            actionExpandAll;
    
    /** collapse all */
    private Action                            actionCollapseAll;
    
    /** tree viewer */
    private AbstractTreeViewer                viewer;
    
    /** action execution listener */
    private ITreeActionListener               actionsListener;
    
    /** Creates new tree actions */
    public TreeActions(AbstractTreeViewer viewer) {
        super();
        this.viewer = viewer;
        createActions();
    }
    
    private void createActions() {
        // Expanding runs even when the viewer has no input, and it always notifies the listener.
        actionExpandAll = new Action() {
            @Override
            public void run() {
                getViewer().expandAll();
                fireActionNotification(this);
            }
        };
        actionExpandAll.setId(EXPAND_ALL_ID);
        actionExpandAll.setText(InspectorStrings.InspectorView_ExpandAll);
        
        actionCollapseAll = new Action() {
            @Override
            public void run() {
                // With no input, collapse does nothing and the listener is not notified.
                if (getViewer().getInput() == null) return;
                getViewer().collapseAll();
                fireActionNotification(this);
            }
        };
        actionCollapseAll.setId(COLLAPSE_ALL_ID);
        actionCollapseAll.setText(InspectorStrings.InspectorView_CollapseAll);
    }
    
    /** Gets viewer */
    protected AbstractTreeViewer getViewer() {
        return viewer;
    }
    
    @Override
    public void fillActionBars(IActionBars actionBars) {
        // Adds nothing beyond the base class. The tree actions appear only in the context menu.
        super.fillActionBars(actionBars);
    }
    
    @Override
    public void fillContextMenu(IMenuManager menu) {
        super.fillContextMenu(menu);
        // The items are appended after any items from the base class, in the order expand, then
        // collapse.
        menu.add(actionExpandAll);
        menu.add(actionCollapseAll);
    }
    
    @Override
    public void updateActionBars() {
        super.updateActionBars();
    }
    
    protected void fireActionNotification(IAction action) {
        // Only one listener is held. setActionsListener replaces it, and null stops notifications.
        if (actionsListener != null) {
            actionsListener.treeActionExecuted(action);
        }
    }
    
    /** sets actions listener */
    public void setActionsListener(ITreeActionListener actionsListener) {
        this.actionsListener = actionsListener;
    }
    
    /** returns action listener */
    public ITreeActionListener getActionsListener() {
        return actionsListener;
    }
    
    /** Enable/disable actions */
    public void setEnabled(boolean enabled) {
        // Both actions always share one enabled state.
        actionExpandAll.setEnabled(enabled);
        actionCollapseAll.setEnabled(enabled);
    }
}
