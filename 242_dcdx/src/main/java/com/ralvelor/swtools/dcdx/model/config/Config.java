package com.ralvelor.swtools.dcdx.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcd.model.settings.ActionType;
import com.ralvelor.swtools.dcd.model.settings.Command;
import com.ralvelor.swtools.dcd.model.settings.CommandType;
import com.ralvelor.swtools.dcd.model.settings.DCDHeader;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.utils.CompositeValue;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.utils.StepNumber;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.dcdx.validation.ValidationUtils;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommand;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxCommandGroup;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxRegister;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class representing a list of commands in the form of {@link Group}s
 */
public class Config implements IConfig {
    private static final Logger LOGGER = LogManager.getLogger(Config.class);

    private String name;

    private String description = "";

    private List<Group> groups = new ArrayList<>();

    private IProcessor processor;

    private IProfile profile;

    private Set<DCDxProblem> problems = new HashSet<>();

    /**
     * Creates new instance of {@link Config} based on {@link IProfile} and its {@link IProcessor}
     *
     * @param name       name of config
     * @param profile    current profile
     */
    public Config(String name, IProfile profile) {
        this.name = name;
        this.processor = profile.getProcessor();
        this.profile = profile;
    }

    /**
     * Restore this {@link Config} from the storage config
     *
     * @param storageConfig storage config
     */
    void restoreConfiguration(final StorageDCDxConfiguration storageConfig) {
        // Groups are restored into a local list and swapped in only at the end. If restoring
        // throws, the previous groups stay in place.
        List<Group> groupsLoc = new ArrayList<>();
        setDescription(storageConfig.getDescription());
        List<StorageDCDxCommandGroup> storageGroups = storageConfig.getDCDxCommandGroups();
        for (StorageDCDxCommandGroup storageGroup : storageGroups) {
            Group group = restoreGroup(storageGroup, groupsLoc);
            groupsLoc.add(group);
        }
        groups = groupsLoc;
    }

    private Group restoreGroup(StorageDCDxCommandGroup storageGroup, List<Group> restoredGroups) {
        // Uniqueness is checked only against the groups restored so far in this call, not against
        // the current groups field.
        String groupName = checkGroupNameUnique(storageGroup, restoredGroups);
        Group group = new Group(groupName, this);
        group.setEnabled(storageGroup.isEnabled());
        group.setComment(UtilsText.safeString(storageGroup.getComment()));
        group.setGenerator(UtilsText.safeString(storageGroup.getGenerator()));
        for (StorageDCDxCommand storageCommand : storageGroup.getDCDxCommands()) {
            RowValue rowValue = restoreCommand(storageCommand);
            ArrayList<StorageDCDxRegister> registers = storageCommand.getDCDxRegisters();
            // A command row is created when the command has an address or a value, or when it has
            // no registers. A command with an empty address and value but with registers yields
            // only its register rows.
            if (!rowValue.getAddress().isEmpty() || !rowValue.getValue().isEmpty() || registers == null || registers.isEmpty()) {
                // We must create row -> also when there is no register in rowValue -> this is part of import, we need all command from config
                Row row = group.createRowForValue(rowValue);
                row.setValue(rowValue);
                group.addRow(row);
            }
            if (registers != null) {
                for (StorageDCDxRegister register : registers) {
                    RowValue regRowValue = restoreRegister(register, rowValue);
                    // Each register becomes its own row built from the command's value, with only
                    // the address and value taken from the register.
                    Row row = group.createRowForValue(rowValue);
                    row.setValue(regRowValue);
                    group.addRow(row);
                }
            }
        }
        // Rows are merged after every row is added and before validation, so validation sees the
        // merged state.
        group.mergeRows();
        group.getRows().forEach(r -> ValidationUtils.validateRow(r, profile));
        return group;
    }

    /**
     * Check if group name is unique when adding group.
     * <p>
     * If group name for newly created group is not unique, modify name and return the unique name.
     *
     * @param storageGroup new group
     * @param groupsForCheck list of all existing groups
     * @return unique group name
     */
    private static String checkGroupNameUnique(StorageDCDxCommandGroup storageGroup, List<Group> groupsForCheck) {
        String name = storageGroup.getName();
        // Names are compared with equals, so the check is case-sensitive.
        boolean isDuplicatedName = groupsForCheck.stream().anyMatch(g -> g.getUiName().equals(name));
        if (isDuplicatedName) {
            String uniqueName = Utils.createUniqueGroupName(name, groupsForCheck);
            LOGGER.warning(MessageFormat.format(Messages.get().Config_RestoredGroupNameNotUnique, name, uniqueName));
            // The unique name is also written back into the storage group, so the caller's storage
            // config is changed too.
            storageGroup.setName(uniqueName);
            return uniqueName;
        } else {
            return name;
        }
    }

    private RowValue restoreCommand(final StorageDCDxCommand storageCommand) {
        return Utils.restoreCommand(storageCommand, profile);
    }

    private RowValue restoreRegister(final StorageDCDxRegister storageRegister, RowValue rowValue) {
        // This text is used only in the log messages below.
        final String storageText = new StringBuilder() //
                .append("[commandType=").append(rowValue.getCommand().getId()) //
                .append(", address=").append(rowValue.getAddress().getUiValue()) //
                .append(", value=").append(rowValue.getValue().getUiValue()) //
                .append("]") //
                .toString();

        CompositeValue address = Utils.parseRegisterFromTextValue(UtilsText.safeString(storageRegister.getAddress()), profile);
        // A missing address is turned into an empty value without logging. Only stored text that
        // fails to parse is logged.
        if (storageRegister.getAddress() != null && address.isEmpty()) {
            LOGGER.severe(() -> MessageFormat.format("[SDK/DATA] Failed to restore register ''{0}'' from configuration for command {1}", storageRegister.getAddress(), storageText));
        }

        CompositeValue value = Utils.parseNumberFromTextValue(UtilsText.safeString(storageRegister.getValue()));
        if (storageRegister.getValue() != null && value.isEmpty()) {
            LOGGER.severe(() -> MessageFormat.format("Failed to restore value ''{0}'' from configuration for command {1}", storageRegister.getValue(), storageText));
        }

        // The register row keeps the command, size, poll and comment of the command row; only the
        // address and value are replaced.
        return rowValue.changeAddress(address).changeValue(value);
    }

    /**
     * Returns an List of {@link Group} for Views.
     * List contains copy of groups of this config.
     *
     * @return list of row groups
     */
    @Override
    public @NonNull List<@NonNull Group> getGroups() {
        //Shallow copy because we want to have another instance of this list - not to return same one every time
        return new ArrayList<>(groups);
    }

    @Override
    public StorageDCDxConfiguration toStorageConfig() {
        StorageDCDxConfiguration storageConfig = new StorageDCDxConfiguration();
        storageConfig.setName(name);
        storageConfig.setDescription(description);
        storageConfig.setDCDxCommandGroups(createStorageGroups());
        return storageConfig;
    }

    private ArrayList<StorageDCDxCommandGroup> createStorageGroups() {
        ArrayList<StorageDCDxCommandGroup> commandGroups = new ArrayList<>();
        // Groups are stored in list order, and each group stores its rows, not its merged rows.
        groups.forEach(x -> {
            StorageDCDxCommandGroup commandGroup = new StorageDCDxCommandGroup(x.getUiName());
            ArrayList<StorageDCDxCommand> storageCommands = new ArrayList<>();
            x.getRows().forEach(y -> storageCommands.add(createStorageCommand(y)));
            commandGroup.setDCDxCommands(storageCommands);
            commandGroup.setEnabled(x.isEnabled());
            commandGroup.setComment(x.getComment());
            commandGroup.setGenerator(x.getGenerator());
            commandGroups.add(commandGroup);
        });
        return commandGroups;
    }

    /**
     * Only non-empty fields are set; empty fields stay unset in the storage command.
     */
    private static StorageDCDxCommand createStorageCommand(Row row) {
        RowValue val = row.getValue();
        StorageDCDxCommand storageCommand = new StorageDCDxCommand();
        storageCommand.setCommandType(val.getCommand().getId());
        if (!val.getAddress().isEmpty()) {
            storageCommand.setAddress(val.getAddress().getUiValue());
        }
        if (!val.getValue().isEmpty()) {
            storageCommand.setValue(val.getValue().getUiValue());
        }
        if (!val.getSize().isEmpty()) {
            storageCommand.setValueWidth(val.getSize().getUiValue());
        }
        if (!val.getPoll().isEmpty()) {
            storageCommand.setCheckCount(val.getPoll().getUiValue());
        }
        if (!val.getComment().isEmpty()) {
            storageCommand.setComment(val.getComment());
        }
        return storageCommand;
    }

    /**
     * Adds new row to config at the end of given group.
     *
     * @param group given group
     *
     * @return Row added to config
     */
    @Override
    public Row addRow(Group group) {
        // -1 means append at the end.
        return addRow(group, -1);
    }

    /**
     * Adds new row to config at given position in given group.
     * If position is greater or equals to group size the new row is added to the end of group.
     *
     * @param group given group
     * @param position index at which new row is added
     *
     * @return Row added to config
     */
    @Override
    public Row addRow(Group group, int position) {
        // Groups are matched by UI name, so an existing group with the same name prevents adding
        // the given group object.
        addGroupIfNotExists(group);
        Row row = new Row(group);
        int size = group.getRows().size();
        if (position < 0 || position >= size) {
            group.addRow(row);
        } else {
            group.addRow(row, position);
        }

        // Setting the empty value runs the usual command-change handling and validation on the new
        // row.
        setRowValue(row, RowValue.EMPTY);
        group.mergeRows();
        return row;
    }

    private void addGroupIfNotExists(Group group) {
        Group existingGroup = CollectionsUtils.findFirst(groups.stream(), x -> Objects.equals(x.getUiName(), group.getUiName()));
        if (existingGroup == null) {
            this.addGroup(group);
        }
    }

    /**
     * Removes row from config.
     *
     * @param row row to remove
     *
     * @return true if the row was removed
     */
    @Override
    public boolean removeRow(Row row) {
        Group parentGroup = row.getParentGroup();
        boolean result = parentGroup.removeRow(row);
        if (result) {
            // Step number must be updated, otherwise renumbering of groups may result in incorrect renumbering of steps
            row.setValue(row.getValue().changeStep(new StepNumber(-1)));
        }
        // Merging and clearing the row's problem happen even when the row was not in its group.
        parentGroup.mergeRows();
        row.clearProblem();
        return result;
    }

    /**
     * Sets new value to given row.
     * Replaces the row with a new one if the command changes from or to a command
     * with action {@link ActionType#WRITE_CLEAR_AND_SET_BITS}.
     * <p>
     * If row has different size then set, size of row is changed.
     *
     * @param row given row
     * @param value value to set in row
     * @return Row which contains new value. Can return null when failed to set row value.
     */
    @Override
    public @Nullable Row setRowValue(Row row, RowValue value) {
        boolean result = true;
        Row newRow = row;
        Group group = row.getParentGroup();
        RowValue prevValue = row.getValue();
        boolean isCommandChanged = !prevValue.getCommand().equals(value.getCommand());
        // Sizes are compared by their UI text.
        boolean isSizeChanged = !prevValue.getSize().getUiValue().equals(value.getSize().getUiValue());
        boolean notAvailableCommand = Objects.equals(value.getCommand(), Command.NA);
        // recreate the row when switching to or from a write-clear-and-set-bits command
        if (isCommandChanged && (ActionType.WRITE_CLEAR_AND_SET_BITS.equals(prevValue.getCommand().getActionType())
                || ActionType.WRITE_CLEAR_AND_SET_BITS.equals(value.getCommand().getActionType()))) {
            // If the replacement fails, the value is still applied to the original row below, but
            // null is returned.
            newRow = group.createRowForValue(value);
            result = group.replaceRow(row, newRow);
            if (!result) {
                newRow = row;
            }
        }

        newRow.setValue(value);

        // Rows are merged only when the command or size changed, or when the command is NA.
        if (isCommandChanged || isSizeChanged || notAvailableCommand) {
            if (isCommandChanged) {
                updateValueForCommand(newRow);
            }
            group.mergeRows();
        }

        ValidationUtils.validateRow(newRow, profile);
        return result ? newRow : null;
    }

    private void updateValueForCommand(Row row) {
        RowValue value = row.getValue();
        // A default size is filled in only when no size is given. An explicit size is kept.
        if (value.getSize().isEmpty()) {
            final HeaderParameters.TargetWidth defaultSize = processor.getCommandSettings().getDefaultSize(value.getCommand().getCommandSetting());
            if (defaultSize != null) {
                value = value.changeSize(new CompositeValue(defaultSize, defaultSize.getName()));
            }
        }
        // Poll is cleared for every command type other than CHECK.
        if (CommandType.CHECK != value.getCommand().getCommandType() && !value.getPoll().isEmpty()) {
            value = value.changePoll(CompositeValue.EMPTY);
        }
        row.setValue(value);
    }

    /**
     * Adds group to the end of config.
     *
     * @param group Group to add
     * @return the given group
     */
    @Override
    public Group addGroup(Group group) {
        groups.add(group);
        return group;
    }

    /**
     * Adds group to config at given position.
     * If position is negative or greater or equals to number of groups, the group is added to the end.
     *
     * @param group Group to add
     * @param position index at which new group is added
     *
     * @return the given group
     */
    @Override
    public Group addGroup(Group group, int position) {
        int size = groups.size();
        if (position < 0 || position >= size) {
            groups.add(group);
        } else {
            groups.add(position, group);
        }

        return group;
    }

    /**
     * Removes group from configuration.
     * In addition clears problems of rows inside a this group.
     *
     * @param group group to remove
     * @return true if group was removed
     */
    @Override
    public boolean removeGroup(Group group) {
        // Row problems are cleared even if the group is not in this config.
        group.getRows().forEach(Row::clearProblem);
        return groups.remove(group);
    }

    @Override
    public boolean renameGroup(Group group, String newName) {
        String oldName = group.getUiName();
        // Renaming to the current name returns false, the same as a duplicate name.
        if (newName.equals(oldName)) {
            return false;
        }

        boolean isDuplicatedName = groups.stream().anyMatch(g -> g.getUiName().equals(newName));
        if (isDuplicatedName) {
            LOGGER.warning(MessageFormat.format(Messages.get().Controller_GroupNameNotUnique, newName));
            return false;
        } else {
            group.setName(newName);
            // A renamed group no longer carries its generator.
            group.setGenerator("");
            return true;
        }
    }

    @Override
    public boolean updateGroup(String groupName, Collection<RowValue> rowValues) {
        // The group's rows are fully replaced, and the group is created if missing. The method
        // always returns true.
        Group group = CollectionsUtils.findFirst(groups, g -> g.getUiName().equals(groupName));
        if (group == null) {
            group = addGroup(new Group(groupName, profile.getConfig()));
        }
        group.clear();

        for (RowValue rowValue : rowValues) {
            Row row = group.createRowForValue(rowValue);
            row.setValue(rowValue);
            group.addRow(row);
        }
        group.mergeRows();
        group.getRows().forEach(r -> ValidationUtils.validateRow(r, profile));
        return true;
    }

    /**
     * Returns config length.
     * Contains DCD header and all commands in every enabled group.
     *
     * @return length of config.
     */
    @Override
    public short getImageLength() {
        // The length is the header size plus the length of each merged row in enabled groups. For
        // example, a 4-byte header and two 8-byte commands give 20.
        short length = (short) processor.getProcessorModel().getDcdHeader().getSize(); // returns DCD header size
        for (Group group : groups) {
            if (group.isEnabled()) {
                for (Row row : group.getMergedRows()) {
                    length += row.getCommandLength(); // command length
                }
            }
        }
        return length;
    }

    /**
     * Returns bytes of generated DCD image.
     * Contains DCD header and all commands in every enabled group.
     * In case of exception during getting bytes it will return partial image.
     *
     * @return A byte array containing config in generated DCD image form
     */
    @Override
    public byte[] getImageBytes() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            DCDHeader dcdHeader = processor.getProcessorModel().getDcdHeader();
            // Output order is tag, length, version, then the command bytes of enabled groups.
            outputStream.write(dcdHeader.getTag().getValueBytes()); // DCD header tag
            // The length value is encoded in the width given by the header's length field.
            byte[] lengthBytes = NumberFormatter.getValueBytes(BigInteger.valueOf(profile.getConfig().getImageLength()),
                    dcdHeader.getLength().getSize());
            outputStream.write(lengthBytes);
            outputStream.write(dcdHeader.getVersion().getValueBytes()); // DCD version
            for (Group group : groups) {
                if (group.isEnabled()) {
                    for (Row row : group.getMergedRows()) {
                        outputStream.write(row.getCmdBytes()); //command bytes
                    }
                }
            }
        } catch (IOException e) {
            // Bytes written before the exception are still returned.
            LOGGER.log(Level.WARNING, "Error while generating command bytes", e);
        }
        return outputStream.toByteArray();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public IProcessor getProcessor() {
        return processor;
    }

    @Override
    public @NonNull IProfile getProfile() {
        return profile;
    }

    /**
     * Only false is accepted; true throws.
     */
    public void setCalledFromDefaultInit(boolean calledFromDefault) {
        // Called from default init is not supported by DCDx, only false is accepted.
        if (calledFromDefault) {
            throw new IllegalArgumentException("CalledFromDefaultInit is not supported in DCDx.");
        }
    }

    @Override
    public @Nullable String getError() {
        return getConfigStatus(2);
    }

    @Override
    public @Nullable String getWarning() {
        return getConfigStatus(1);
    }

    /**
     * Level 2 is used for errors and level 1 for warnings.
     */
    private @Nullable String getConfigStatus(int level) {
        List<DCDxProblem> globalProblems = problems.stream() //
                .filter(x -> x.getProblemType() == DCDxProblem.Type.GLOBAL) //
                .filter(x -> x.getProblemLevel() == level) //
                .collect(CollectorsUtils.toList());
        // getProblems also contains the config-level problems, so global ones are filtered out
        // here.
        List<DCDxProblem> localProblems = getProblems().stream() //
                .filter(x -> x.getProblemType() != DCDxProblem.Type.GLOBAL) //
                .filter(x -> x.getProblemLevel() == level) //
                .collect(CollectorsUtils.toList());

        String message = null;
        switch (globalProblems.size()) {
            case 0:
                if (!localProblems.isEmpty()) {
                    message = MessageFormat.format(Messages.get().Config_RowProblemSummary, Integer.toString(localProblems.size()));
                }
                break;
            // A single global problem is shown alone, and row problems are not mentioned.
            case 1:
                message = globalProblems.get(0).getMessage();
                break;
            default:
                // The count includes both kinds. For example, 2 global and 3 row problems give 5.
                message = MessageFormat.format(Messages.get().Config_GlobalProblemSummary, Integer.toString(globalProblems.size() + localProblems.size()));
                break;
        }

        return message;
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isCalledFromDefaultInit() {
        return false;
    }

    public boolean canBeCalledFromDefaultInit() {
        return false;
    }

    public @Nullable String getSettingsSummary() {
        return null;
    }

    @Override
    public void clear() {
        groups.clear();
    }

    @Override
    public String createUniqueGroupName() {
        return Utils.createUniqueGroupName(Group.DEFAULT_GROUP_NAME_PREFIX, groups);
    }

    @Override
    public List<DCDxProblem> getProblems() {
        // The list is rebuilt on each call from the config-level problems plus each row's current
        // problem.
        ArrayList<DCDxProblem> allProblems = new ArrayList<>(this.problems);
        groups.forEach(g -> g.getRows().forEach(r -> {
            DCDxProblem problem = r.getProblem();
            if (problem != null) {
                allProblems.add(problem);
            }
        }));
        return allProblems;
    }

    @Override
    public void addProblem(DCDxProblem problem) {
        problems.add(problem);
    }

    @Override
    public void clearProblems() {
        problems.clear();
    }

    @Override
    public void setGroupEnabled(Group group, boolean enabled) {
        group.setEnabled(enabled);
        // Rows are revalidated so their problems match the new enabled state.
        group.getRows().forEach(x -> ValidationUtils.validateRow(x, profile));
    }

    @Override
    public void setGroupComment(Group group, String comment) {
        group.setComment(comment);
    }

    @Override
    public void moveGroupAfter(Group sourceGroup, @Nullable Group targetGroup) {
        // Moving a group onto itself does nothing.
        if (!Objects.equals(sourceGroup, targetGroup)) {
            // The source is removed first, so indexOf reflects the list without it. With A,B,C,
            // moving A after B gives [B,C], index 0, insert at 1, result B,A,C.
            groups.remove(sourceGroup);
            int lastIndex = groups.size();
            int index = targetGroup == null ? lastIndex : groups.indexOf(targetGroup);
            // A target not in the list gives -1, so the group is inserted at the start.
            int targetIndex = Math.min(index + 1, lastIndex); //to prevent exception in edge cases, when index is not found, but it should
            groups.add(targetIndex, sourceGroup);
        }
    }

    @Override
    public void insertGroupBefore(Group sourceGroup, @Nullable Group targetGroup) {
        if (!Objects.equals(sourceGroup, targetGroup)) {
            groups.remove(sourceGroup);
            // A null target, or a target not in the list, places the group at the start.
            int index = targetGroup == null ? 0 : groups.indexOf(targetGroup);
            int targetIndex = Math.max(index, 0); //to prevent exception in edge cases, when index is not found, but it should
            groups.add(targetIndex, sourceGroup);
        }
    }
}
