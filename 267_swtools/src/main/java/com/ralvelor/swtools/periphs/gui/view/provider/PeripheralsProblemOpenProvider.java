/*
 * Sends the user from a peripherals validation problem to the setting view where it can be fixed.
 * getOpenHandlers offers one shared handler, only for peripherals problems that carry a component
 * type. That handler switches to the Peripherals tool, selects the problem's functional group when
 * it differs from the current one, and then queues the view opening on the UI thread. Which view
 * opens depends on the problem's setting: a global component view when a global config set holds
 * it, an instance view by UUID, or a view located by component type and name.
 */
package com.ralvelor.swtools.periphs.gui.view.provider;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.PeripheralsProblem;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingView;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.GlobalComponentSettingView;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemOpenHandler;
import com.ralvelor.swtools.validation.engine.IProblemOpenProvider;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PeripheralsProblemOpenProvider implements IProblemOpenProvider {

    /**
     * Package-visible so the nested handler can log through it.
     */
    static final @NonNull Logger LOGGER = LogManager.getLogger(PeripheralsProblemOpenProvider.class);

    /**
     * One handler instance serves every problem; it keeps no per-problem state.
     */
    private static final @NonNull Collection<@NonNull IProblemOpenHandler> HANDLERS = CollectionsUtils.asList(new PeripheralsProblemOpenHandler());

    @Override
    public @NonNull Collection<@NonNull IProblemOpenHandler> getOpenHandlers(@NonNull IBaseProblem problem) {
        // A problem without a component type gets no handler, because the handler cannot choose a
        // view without it.
        if (problem instanceof PeripheralsProblem &&
            ((PeripheralsProblem)problem).getComponentType() != null) {
            return HANDLERS;
        }

        return Collections.emptyList();
    }

    private static class PeripheralsProblemOpenHandler implements IProblemOpenHandler {
        PeripheralsProblemOpenHandler() {
            // empty
        }

        @Override
        public void openProblem(@NonNull IBaseProblem problem) {
            // openProblem can be called directly with any problem, so the type is checked again
            // here.
            if (!(problem instanceof PeripheralsProblem)) {
                LOGGER.severe(() -> MessageFormat.format("[TOOL] {0} accepts only {1}", PeripheralsProblemOpenHandler.class.getSimpleName(), PeripheralsProblem.class.getSimpleName())); //$NON-NLS-1$
                return;
            }

            // Switches to the tool named by the same id that getTargetToolId returns, before any
            // view is opened.
            openTool("Peripherals"); //$NON-NLS-1$

            PeripheralsProblem peripheralsProblem = (PeripheralsProblem)problem;
            // The instance config is read now; whether it is null decides the branch taken in the
            // queued task.
            IComponentInstanceConfig instance = peripheralsProblem.getChild().getChildContext().getComponentInstanceConfig();
            final String componentName = peripheralsProblem.getComponentInstanceName();
            final String componentType = peripheralsProblem.getComponentType();
            String functionalGroupName = peripheralsProblem.getFunctionalGroupName();
            // Leaves after the tool switch when no type is known; this also gives the lambda a
            // non-null type.
            if (componentType == null) {
                return;
            }

            // The group is changed only when the profile knows it and its UI name differs from the
            // current group's, and the handler is passed as the source of the change.
            IFunctionalGroup group = Controller.getInstance().getProfile().getFunctionalGroup(UtilsText.safeString(functionalGroupName));
            if (group != null && !Controller.getInstance().getFunctionalGroup().getUiName().equals(functionalGroupName)) {
                Controller.getInstance().setFunctionalGroup(group, this);
            }

            // Opening is deferred to a later turn of the UI event loop; the assertion holds only
            // when this runs on the UI thread.
            Display display = Display.getCurrent();
            assert display != null;
            display.asyncExec(() -> {
                IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // Either the window or the page can be missing; each case is logged and nothing
                // opens.
                if (activeWorkbenchWindow == null) {
                    LOGGER.warning("[TOOL] Cannot open component setting view because there is no active workbench window"); //$NON-NLS-1$
                    return;
                }

                IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
                if (activePage == null) {
                    LOGGER.warning("[TOOL] Cannot open component setting view because there is no active page"); //$NON-NLS-1$
                    return;
                }

                // Order of precedence: a global config set match wins even when an instance is
                // known, then the instance UUID, then type plus name.
                if (isChildPresentInGlobalConfigSet(peripheralsProblem.getChild().getId())) {
                    GlobalComponentSettingView.open(activePage, componentType, peripheralsProblem.getChild());
                } else if (instance != null) {
                    ComponentSettingView.open(activePage, instance.getUUID(), true, peripheralsProblem.getChild());
                } else {
                    if (componentName == null) {
                        LOGGER.warning("[TOOL] Cannot open component setting view because the component name is null"); //$NON-NLS-1$
                        return;
                    } else {
                        ComponentSettingView.open(activePage, componentType, componentName, true, peripheralsProblem.getChild());
                    }
                }
            });
        }

        @Override
        public @Nullable String getTargetToolId() {
            return "Peripherals"; //$NON-NLS-1$
        }

        /**
         * Compares the setting id with every storable setting of every global config set and
         * returns true on the first match; with no global sets it returns false.
         */
        protected static boolean isChildPresentInGlobalConfigSet(String settingId) {
            Collection<IConfigSetConfig> globalConfigSets = Controller.getInstance().getProfile().getGlobalConfigSets().values();
            for (IConfigSetConfig cfgSet : globalConfigSets) {
                if (cfgSet.getAllStorableSettings().stream().anyMatch(s -> s.getId().equals(settingId))) {
                    return true;
                }
            }
            return false;
        }
    }
}
