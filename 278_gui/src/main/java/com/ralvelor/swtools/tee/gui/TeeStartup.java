/*
 * At workbench start this initialises the controller singleton. Unless running headless or under
 * RAP, it wires two triggers that refresh the domains overview view's visibility while the tee
 * perspective is active: a controller event listener and a perspective listener on the active
 * window. The perspective listener is attached on the UI thread and detached again in preShutdown.
 */
package com.ralvelor.swtools.tee.gui;

import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.tee.controller.TeeController;
import com.ralvelor.swtools.tee.gui.view.DomainsOverviewView;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.util.Objects;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PerspectiveAdapter;
import org.eclipse.ui.PlatformUI;

/**
 * Hook into the plugins startup mechanism.
 * 
 */
public class TeeStartup implements IStartup {

    @Override
    public void earlyStartup() {
        // Initialize controller (by saying hello)
        TeeController controller = TeeController.getInstance();

        if (SWToolsProperties.isHeadlessOn() || Rap.isActive()) {
            return;
        }

        // Objects.equals lets a null active perspective id simply fail the match instead of
        // throwing.
        IEventListener eventListener = e -> {
            String activePerspectiveId = PerspectivesHelper.getActivePerspectiveId();
            if (Objects.equals(activePerspectiveId, "com.ralvelor.swtools.tee.gui.perspective")) {
                DomainsOverviewView.updateVisibility();
            }
        };
        controller.addListener(1, eventListener);

        PerspectiveAdapter perspectiveListener = new PerspectiveAdapter() {

            @Override
            public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
                if (perspective.getId().equals("com.ralvelor.swtools.tee.gui.perspective")) {
                    DomainsOverviewView.updateVisibility();
                }
            }

            @Override
            public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
                // Only the end of a perspective reset triggers a refresh; other change ids are
                // ignored.
                if (perspective.getId().equals("com.ralvelor.swtools.tee.gui.perspective")
                        && changeId.equals("resetComplete")) {
                    DomainsOverviewView.updateVisibility();
                }
            }
        };

        IWorkbench workbench = PlatformUI.getWorkbench();
        // The active window is only available on the UI thread.
        workbench.getDisplay().asyncExec(() -> {
        IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
        // With no active window at the time this runs, neither the perspective listener nor the
        // shutdown hook is added, and only controller events refresh the view.
        if (workbenchWindow != null) {
            workbenchWindow.addPerspectiveListener(perspectiveListener);
            workbench.addWorkbenchListener(new IWorkbenchListener() {

                @Override
                public boolean preShutdown(IWorkbench activeWorkbench, boolean forced) {
                    workbenchWindow.removePerspectiveListener(perspectiveListener);
                    // Returning true lets shutdown proceed; false would veto it.
                    return true;
                }

                @Override
                public void postShutdown(IWorkbench workbench) {
                }
            });
        }
        });
    }

}
