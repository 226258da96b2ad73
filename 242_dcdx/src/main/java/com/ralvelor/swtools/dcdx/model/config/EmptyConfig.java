package com.ralvelor.swtools.dcdx.model.config;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.dcdx.model.EmptyProcessor;
import com.ralvelor.swtools.dcdx.model.IProcessor;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.RowValue;
import com.ralvelor.swtools.dcdx.validation.DCDxProblem;
import com.ralvelor.swtools.provider.configuration.storage.dcdx.StorageDCDxConfiguration;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * An "empty" config, if a valid config cannot be created.
 */
public class EmptyConfig implements IConfig {

    /**
     * Returned by getName, getDescription and getError, so the config reports why it could not be
     * created through its error status.
     */
    private String reason;
    /**
     * A fresh EmptyProcessor per instance; unlike Config, the processor is not taken from the
     * profile.
     */
    private IProcessor processor = new EmptyProcessor();
    private IProfile profile;

    /**
     * @param profile profile owning this config
     * @param reason message describing why the config cannot be created
     */
    public EmptyConfig(EmptyProfile profile, String reason) {
        // Only an EmptyProfile is accepted here, although it is stored and returned as a plain
        // IProfile.
        this.profile = profile;
        this.reason = reason;
    }

    @Override
    public StorageDCDxConfiguration toStorageConfig() {
        return new StorageDCDxConfiguration();
    }

    @Override
    public Row addRow(Group group) {
        // The row is created for the group but never added to it, so the group's rows and
        // getGroups stay unchanged.
        return new Row(group);
    }

    @Override
    public Row addRow(Group group, int position) {
        // The position is ignored and nothing is inserted, as in the single-argument overload.
        return new Row(group);
    }

    @Override
    public boolean removeRow(Row row) {
        return false;
    }

    @Override
    public @Nullable Row setRowValue(Row row, RowValue value) {
        // Null is the documented result for a value that could not be set, so callers must handle
        // it.
        return null;
    }

    @Override
    public Group addGroup(Group group) {
        // The given group is not stored; a new placeholder group with no rows is returned instead,
        // so callers cannot rely on getting back the instance they passed.
        return new Group("Empty Group", Collections.emptyList(), this);
    }

    @Override
    public Group addGroup(Group group, int position) {
        return new Group("Empty Group", Collections.emptyList(), this);
    }

    @Override
    public boolean removeGroup(Group group) {
        return false;
    }

    @Override
    public boolean renameGroup(Group group, String newName) {
        return false;
    }

    @Override
    public List<Group> getGroups() {
        // Always empty, which matches addGroup storing nothing.
        return CollectionsUtils.emptyList();
    }

    public String getName() {
        return reason;
    }

    @Override
    public IProcessor getProcessor() {
        return processor;
    }

    @Override
    public @NonNull IProfile getProfile() {
        return profile;
    }

    public String getDescription() {
        return getName();
    }

    public void setCalledFromDefaultInit(boolean calledFromDefault) {
        // Intentionally ignored.
    }

    @Override
    public @Nullable String getError() {
        // The reason is reported as the error, while getWarning stays null.
        return getName();
    }

    @Override
    public @Nullable String getWarning() {
        return null;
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
    public void setName(String name) {
        // Intentionally ignored.
    }

    @Override
    public void setDescription(String description) {
        // Intentionally ignored.
    }

    @Override
    public void clear() {
        // Intentionally ignored.
    }

    @Override
    public boolean updateGroup(@NonNull String name, @NonNull Collection<RowValue> commands) {
        // False reports that nothing was updated; no group is created for the name.
        return false;
    }

    @Override
    public short getImageLength() {
        // Unlike Config, no DCD header size is counted, so the length is zero and the image bytes
        // are empty.
        return 0;
    }

    @Override
    public byte[] getImageBytes() {
        return new byte[0];
    }

    @Override
    public String createUniqueGroupName() {
        return "";
    }

    @Override
    public @NonNull List<DCDxProblem> getProblems() {
        // No problems are tracked, since addProblem discards what it is given.
        return Collections.emptyList();
    }

    @Override
    public void addProblem(DCDxProblem problem) {
        // Intentionally ignored.
    }

    @Override
    public void clearProblems() {
        // Intentionally ignored.
    }

    @Override
    public void setGroupEnabled(Group group, boolean enabled) {
        // Intentionally ignored.
    }

    @Override
    public void setGroupComment(Group group, String comment) {
        // Intentionally ignored.
    }

    @Override
    public void moveGroupAfter(Group sourceGroup, @Nullable Group targetGroup) {
        // Intentionally ignored.
    }

    @Override
    public void insertGroupBefore(Group sourceGroup, @Nullable Group targetGroup) {
        // Intentionally ignored.
    }

}
