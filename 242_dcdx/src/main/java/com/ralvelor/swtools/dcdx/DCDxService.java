/*
 * Exposes the DCDx configuration to other tools through the DCD service interface. Callers can ask
 * whether DCDx is enabled, list the allowed commands and value sizes, and push a named group of
 * commands. A push restores the commands against the current profile and may ask the user to
 * confirm on the UI thread. Then, inside one Controller transaction, it removes rows for the
 * listed peripherals from other groups, updates the named group and stamps it with a comment and
 * generator id. All state lives in the Controller's profile, and the service holds none.
 */
package com.ralvelor.swtools.dcdx;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.dcd.model.settings.ICommand;
import com.ralvelor.swtools.dcd.model.settings.ICommandSettings;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.dcdx.view.UpdateDcdDialog;
import com.ralvelor.swtools.utils.services.dcd.IDcdService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;

public class DCDxService implements IDcdService {

    private DCDxService() {}

    /**
     * Returns singleton instance of {@link DCDxService}.
     *
     * @return a singleton instance
     */
    public static IDcdService getSingletonInstance() {
        // The instance comes from SWTFactoryProxy by class, and the reflection failures it can
        // throw are rethrown as IllegalStateException.
        IDcdService singletonInstance = null;
        try {
            singletonInstance = (IDcdService) SWTFactoryProxy.INSTANCE.getSingletonInstance(DCDxService.class);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot obtain instance of a DCDx service", e);
        }
        return singletonInstance;
    }

    @Override
    public boolean isDcdEnabled() {
        return Controller.getInstance().isEnabled();
    }

    @Override
    public boolean updateDcdConfiguration(String groupName, String commands) {
        return updateDcdConfiguration(groupName, commands, null, null,
                com.ralvelor.swtools.utils.Messages.get().DcdServiceProxy_External);
    }

    @Override
    public boolean updateDcdConfiguration(String groupName,
            String commands,
            @Nullable String peripherals,
            @Nullable String groupComment, String toolId) {
        // Rows to remove are gathered before the dialog so they can be passed to it; a null
        // peripherals string means no rows are removed.
        Collection<Row> rowsToRemove = (peripherals != null) ? getRows(peripherals.split(","), groupName) : CollectionsUtils.emptyList();
        @Nullable Collection<RowValue> newRowValues = Utils.restoreCommands(commands, Controller.getInstance().getProfile(), true);
        // Both flags default to true, so when no dialog is shown the update is applied and rows
        // are removed. AtomicBoolean lets the syncExec lambda write its results back.
        AtomicBoolean confirmed = new AtomicBoolean(true);
        AtomicBoolean removeRows = new AtomicBoolean(true);
        Display display = Display.getCurrent();
        // The dialog appears only when called on a UI thread with silent test mode off; on other
        // threads the update runs without confirmation.
        if (display != null && !SWToolsProperties.isPropertyTrue("com.swtools.test.silentMode")) {
            display.syncExec(() -> {
                boolean groupExists = getGroup(groupName) != null;
                UpdateDcdDialog dialog = new UpdateDcdDialog(ShellProvider.getAnyShellParent(), groupExists, groupName, newRowValues, rowsToRemove);
                confirmed.set(dialog.open() == IDialogConstants.OK_ID);
                removeRows.set(dialog.isRemoveRows());
            });
        }
        // Nothing changes when the user cancels or the commands could not be restored to row
        // values, and both cases return false.
        if (confirmed.get() && newRowValues != null) {
            return Controller.getInstance().runTransaction(() -> {
                // Row removal is skipped when the dialog cleared that option. A failed removal
                // still lets the group update run but makes the result false.
                boolean result = !removeRows.get() || Controller.getInstance().removeRows(rowsToRemove);
                result &= Controller.getInstance().updateGroup(groupName, newRowValues);
                Group updatedGroup = getGroup(groupName);
                if (updatedGroup != null) {
                    updatedGroup.setComment(UtilsText.safeString(groupComment));
                    updatedGroup.setGenerator(toolId);
                    return result;
                }
                // A group that is missing after the update returns false even if the earlier steps
                // succeeded.
                return Boolean.FALSE;
            }).get();
        }
        return false;
    }

    private static @Nullable Group getGroup(String groupName) {
        return CollectionsUtils.findFirst(Controller.getInstance().getProfile().getConfig().getGroups(),
            g -> groupName.equals(g.getUiName()));
    }

    /**
     * Splits on commas, trims each name and skips empty ones, then collects that peripheral's rows
     * from every group except groupName. Example: "GPIO1, ,LPUART" gives the names GPIO1 and
     * LPUART; a name listed twice adds its rows twice.
     */
    private static List<Row> getRows(String[] peripherals, String groupName) {
        List<Row> result = new ArrayList<>();

        for (String peripheral : peripherals) {
            String prphName = peripheral.trim();
            if (!prphName.isEmpty()) {
                Controller.getInstance().getProfile().getConfig().getGroups().forEach(group -> {
                    if (!groupName.equals(group.getUiName())) {
                        result.addAll(group.getRows(prphName));
                    }
                });
            }
        }
        return result;
    }

    @Override
    public Collection<String> getdAllowedDcdCommands() {
        List<ICommand> commands = Controller.getInstance().getProfile().getProcessor().getCommandSettings().getCommands();
        return commands.stream().map(ICommand::getId).collect(Collectors.toList());
    }

    @Override
    public Collection<Integer> getAllowedValueSizes() {
        // The LinkedHashSet drops repeated sizes across commands and keeps first-seen order, so
        // sizes 1,2,4 followed by 4,1 give 1,2,4.
        Collection<Integer> result = new LinkedHashSet<>();
        ICommandSettings cmdSettings = Controller.getInstance().getProfile().getProcessor().getCommandSettings();
        cmdSettings.getCommands().forEach(cmd ->
            cmdSettings.getSizes(cmd).forEach(size -> result.add(size.getValueInt())));
        return result;
    }

}
