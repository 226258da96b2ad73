/*
 * Opens a validation problem in the TEE tool. openProblem activates the tool, switches the
 * controller to the problem's functional group when the problem carries one, and then hands the
 * view kind and configuration to openConfig. openConfig shows the matching view and, on a later
 * turn of the SWT event loop, asks that view to highlight the configuration. openConfig is static,
 * so it can also be called directly, but only from the SWT UI thread.
 */
package com.ralvelor.swtools.tee.gui.view.problems;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.tee.model.problems.ITeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblem;
import com.ralvelor.swtools.tee.model.problems.TeeGenericProblemWithFnGroup;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;

import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;

public class TeeProblemOpenHandler implements IProblemOpenHandler {

    static final Logger LOGGER = LogManager.getLogger(TeeProblemOpenHandler.class);

    @Override
    public void openProblem(IBaseProblem problem) {
        /** The TEE view / controller must be activated for the problems to be navigated to */
        openTool("TEE");
        if (problem instanceof ITeeGenericProblem) {
            ITeeGenericProblem prob = (ITeeGenericProblem) problem;
            // The group is switched before openConfig runs, so the controller already holds the
            // new group when the view is shown and asked to highlight.
            if (prob instanceof TeeGenericProblemWithFnGroup) {
                TeeController controller = TeeController.getInstance();
                String fnGroupName = ((TeeGenericProblemWithFnGroup) prob).getFnGroupName();
                controller.setFunctionalGroup(fnGroupName, TeeProblemOpenHandler.class);
            }
            openConfig(prob.getViewKind(), prob.getConfig());
        } else {
            LOGGER.warning(() -> TeeProblemOpenHandler.class.getSimpleName() + " accepts only "
                + TeeGenericProblem.class.getSimpleName());
        }
    }

    public static void openConfig(TeeGenericProblem.ViewKind viewKind, IProblematicConfig config) {
        String viewId;
        // Only these two view kinds map to a view. Any other kind trips the assertion and returns
        // without showing anything, and it does so silently when assertions are disabled.
        switch (viewKind) {
        case SECURITY_ACCESS_CONFIGURATION:
            viewId = "com.ralvelor.swtools.tee.gui.view.securityAccessConfigurationView";
            break;
        case USER_MEMORY_REGIONS:
            viewId = "com.ralvelor.swtools.tee.gui.view.userMemoryRegionsView";
            break;
        default:
            assert false;
            return;
        }
        PerspectivesHelper.showView(viewId);
        // getCurrent is non-null only on the SWT UI thread, so a caller on any other thread would
        // get a NullPointerException at asyncExec.
        Display display = Display.getCurrent();
        assert (display != null);
        // The runnable can be run asynchronously because it is called in the context of the SWT thread
        display.asyncExec(() -> {
            // A missing view reference or a view that is not instantiated only logs a warning. A
            // view that cannot locate problems trips an assertion.
            IViewReference viewRef = PerspectivesHelper.findActiveView(viewId);
            if (viewRef != null) {
                IViewPart view = viewRef.getView(false);
                if (view != null) {
                    if (view instanceof ITeeProblemLocator) {
                        ((ITeeProblemLocator) view).highlight(config);
                    } else {
                        assert false : "The view does not support issue navigation";
                    }
                } else {
                    LOGGER.warning(() -> "The view was not instantiated or failed to be restored, view ID " + viewId);
                }
            } else {
                LOGGER.warning(() -> "Could not find an active view with ID " + viewId);
            }
        });
    }

    /**
     * Returns the same tool ID that openProblem activates.
     */
    @Override
    public @Nullable String getTargetToolId() {
        return "TEE";
    }
}
