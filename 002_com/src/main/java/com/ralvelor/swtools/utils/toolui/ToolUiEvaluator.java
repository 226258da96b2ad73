package com.ralvelor.swtools.utils.toolui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.toolui.IToolUiConditionOperator;
import com.ralvelor.swtools.provider.toolui.IToolUiContext;
import com.ralvelor.swtools.provider.toolui.IToolUiWhen;
import com.ralvelor.swtools.provider.toolui.ToolUiViewWhen;
import com.ralvelor.swtools.provider.toolui.ToolsUiInfo;

import java.util.List;

import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Simple condition evaluator for the tools UI description 
 */
public class ToolUiEvaluator {

    private IToolUiContext context;
    private ToolsUiInfo disableUiInfo;

    /**
     * The context supplies property values to every condition evaluated by this instance.
     */
    public ToolUiEvaluator(IToolUiContext context, ToolsUiInfo disableUiInfo) {
        this.context = context;
        this.disableUiInfo = disableUiInfo;
    }
    
    /**
     * Evaluates if the view is disabled.<br/>
     * If the view is disabled, the whole view control will be disabled.
     * @param view {@link IWorkbenchPartSite} description
     * @return true if the whole view should be disabled
     */
    public boolean isViewDisabled(IWorkbenchPartSite view) {

        // A view missing from the disable list is never disabled; a listed view is disabled only
        // when its disable-content condition is true.
        final String viewId = view.getId();
        List<@NonNull ToolUiViewWhen> views = disableUiInfo.getViews();
        ToolUiViewWhen disView = CollectionsUtils.findAny(views, v -> viewId.equals(v.getId()));
        if ( null != disView && isContentDisabled(disView))
        {
            return true;
        }
        return false;
    }

    /**
     * Evaluates if the content should be disable
     * @param disView view to evaluate
     * @return true if the content should be disabled
     */
    protected boolean isContentDisabled(IToolUiWhen disView) {
        return evaluateWhen(disView.getDisableContentWhen());
    }

    /**
     * Evaluates a condition operator of the view
     * @param when condition operator to evaluate
     * @return true if the condition is evaluated to true
     */
    protected boolean evaluateWhen(@Nullable IToolUiConditionOperator when)
    {
        if ( null != when && when.evaluateCondition(context))
        {
            return true;
        }
        return false;
    }

}
