/*
 * Holds four optional System Manager project values (project name, firmware path, device, board),
 * each read from and written to an optional child element of project_settings. A copy constructor
 * duplicates them, and equality and hashing compare all four values, treating two nulls as equal.
 */
package com.ralvelor.swtools.provider.configuration.storage.sysmanager;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "project_settings", strict = false)
public class StorageSystemManagerProjectSettings {

    /**
     * Every element here is optional, so a field stays null when the stored document omits it.
     */
    @Element(name = "name", required = false)
    private @Nullable String projectName;
    @Element(name = "firmware_path", required = false)
    private @Nullable String firmwarePath;
    @Element(name = "device", required = false)
    private @Nullable String device;
    @Element(name = "board", required = false)
    private @Nullable String board;

    public StorageSystemManagerProjectSettings()
    {
    }

    /**
     * Copies the four string references; strings are immutable, so the copy shares no mutable
     * state with src. A null src throws NullPointerException at the first getter call.
     */
    public StorageSystemManagerProjectSettings(StorageSystemManagerProjectSettings src)
    {
        this.projectName = src.getProjectName();
        this.firmwarePath = src.getFirmwarePath();
        this.device = src.getDevice();
        this.board = src.getBoard();
    }

    public @Nullable String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(@Nullable String projectName)
    {
        this.projectName = projectName;
    }

    public @Nullable String getFirmwarePath()
    {
        return firmwarePath;
    }

    public void setFirmwarePath(@Nullable String firmwarePath)
    {
        this.firmwarePath = firmwarePath;
    }

    public @Nullable String getDevice()
    {
        return device;
    }

    public void setDevice(@Nullable String device)
    {
        this.device = device;
    }

    public @Nullable String getBoard()
    {
        return board;
    }

    public void setBoard(@Nullable String board)
    {
        this.board = board;
    }

    @Override
    public int hashCode()
    {
        // Uses exactly the fields that equals compares, so equal settings hash alike; Objects.hash
        // counts a null field as zero.
        return Objects.hash(board, device, firmwarePath, projectName);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // The instanceof test rejects null and accepts subclasses.
        if (!(obj instanceof StorageSystemManagerProjectSettings))
        {
            return false;
        }
        StorageSystemManagerProjectSettings other = (StorageSystemManagerProjectSettings) obj;
        if (Objects.equals(board, other.board)
                && Objects.equals(device, other.device)
                && Objects.equals(firmwarePath, other.firmwarePath)
                && Objects.equals(projectName, other.projectName)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Null fields appear as the text "null" in the output.
        return String.format("%s [projectName=%s, firmwarePath=%s, device=%s, board=%s]", this.getClass().getSimpleName(), projectName, firmwarePath, device, board);
    }
}
