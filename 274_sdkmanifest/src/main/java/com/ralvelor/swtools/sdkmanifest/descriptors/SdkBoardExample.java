/*
 * Describes an SDK example tied to a board, reaching its processor through a parent board that is
 * set after construction. Examples can be linked in master/slave pairs: the space-separated ids
 * string comes from the manifest, and setLinkedSlaveProject wires the two objects to each other.
 * It also derives a display name and a short identifier for command-line tests.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

@NonNullByDefault
public class SdkBoardExample extends ASdkProjectExample {

    /**
     * Null until setParentBoard is called, and while it is null getParentProcessor also returns
     * null.
     */
    @Nullable
    private SdkBoardsDescriptor.SdkBoardDescriptor parentBoard;
    
    @Nullable
    private final String mcuXpressoExmplPrjRelPath;
    
    /** Space-separated ids of the linked projects, or null */
    @Nullable
    private final String linkedSlaveProjectIds;
    /**
     * Set only through setLinkedSlaveProject, which also fills the slave's linkedMasterProject, so
     * both directions stay in step.
     */
    @Nullable
    private SdkBoardExample linkedSlaveProject = null;
    @Nullable
    private SdkBoardExample linkedMasterProject = null;

    
    public SdkBoardExample(String id, String name, String category, String path, @Nullable String description,
            List<@NonNull SdkSourceFile> srcFiles, @Nullable List<@NonNull SdkIncludePath> includePaths,
            Collection<@NonNull String> dependencies, @Nullable Collection<@NonNull String> devices, 
            @Nullable Collection<@NonNull String> toolchains, @Nullable Collection<@NonNull String> compilers, 
            @Nullable String mcuXpressoExmplPrjRelPath, @Nullable String deviceCoreId,
            @Nullable String linkedProject, ProjectExampleType type) {
        super(id, name, category, path, description, srcFiles, includePaths, 
                dependencies, devices, toolchains, compilers, 
                deviceCoreId, type);
        this.mcuXpressoExmplPrjRelPath = mcuXpressoExmplPrjRelPath;
        this.linkedSlaveProjectIds = linkedProject;
    }



    @Override
    public @Nullable String getMcuXpressoExamplePrjRelPath() {
        return mcuXpressoExmplPrjRelPath;
    }

    @Override
    public @Nullable SdkDeviceDescriptor getParentProcessor() {
        SdkBoardsDescriptor.SdkBoardDescriptor board = getParentBoard();
        return board == null ? null : board.getProcessor();
    }
    
    public void setParentBoard(SdkBoardsDescriptor.SdkBoardDescriptor board) {
        parentBoard = board;
    }

    @Override
    public SdkBoardsDescriptor.@Nullable SdkBoardDescriptor getParentBoard() {
        return parentBoard;
    }

    /**
     * For example, category "multicore" and name "hello" give "multicore/hello" when unlinked, and
     * just "multicore" for either project of a linked pair.
     */
    @Override
    public String getFullName4UI() {
        // linked master-slave projects are shown as one entry, named by the category
        return  getLinkedProjectIds().isEmpty() ? new StringBuilder(category).append('/').append(name).toString() : category;
    }

    @Override
    public String getFullName4CmdLineTest() {
        String result = id;
        final SdkBoardsDescriptor.SdkBoardDescriptor brd = getParentBoard();
        final String brdId = brd != null ? brd.getId() : "#_unknwon_board_@";
        // The +1 also drops the separator after the board id: board "frdmk64f" and id
        // "frdmk64f_demo_hello_example" become "demo_hello_example", then "demo_hello" once the
        // suffix below is removed.
        if (result.startsWith(brdId)) {
            result = result.substring(brdId.length() + 1);
        }
        if (result.endsWith("_example")) {
            result = result.substring(0, result.length() - "_example".length());
        }
        // pp > 0 ignores a match at the very start. Trace: "abc_examples_abc_foo" becomes
        // "abc_abc_foo"; pp is 3, so "abc_" is compared with the next four characters "abc_", and
        // the repeated prefix is removed to give "abc_foo".
        int pp = result.indexOf("_examples_");
        if (pp > 0) {
            // drop "_examples" but keep the trailing '_' as separator
            result = result.substring(0, pp) + result.substring(pp + "_examples".length());
            int pp2ends = pp + 1 + pp + 1;
            if (pp2ends <= result.length() && result.substring(pp + 1, pp2ends).equals(result.substring(0, pp + 1))) {
                result = result.substring(pp + 1);
            }
        }
        // A result that is not a valid identifier, for example one containing '-', is converted by
        // toCIdentifier rather than returned as is.
        if (UtilsText.isIdentifier(result)) {
            return result;
        } else {
            return UtilsText.toCIdentifier(result);
        }
    }

    
    public @Nullable String getLinkedProjectIdsString() {
        return linkedSlaveProjectIds;
    }
    
    @Override
    public Collection<@NonNull String> getLinkedProjectIds() {
        String ids = linkedSlaveProjectIds;
        if (UtilsText.isEmpty(ids)) {
            return Collections.emptyList();
        }
        assert ids != null;
        // Splits on single spaces: "a b" gives ["a", "b"]. The result is a fixed-size view backed
        // by the split array.
        return Arrays.asList(ids.split(" "));
    }
    
    /**
     * The master's field is set first and then the slave's back reference. When the categories
     * differ the link is still kept: the mismatch is only logged and, with assertions enabled,
     * fails.
     */
    public void setLinkedSlaveProject(SdkBoardExample slaveExamplePrj) {
        this.linkedSlaveProject = slaveExamplePrj;
        slaveExamplePrj.setLinkedMasterProject(this);
        if (category.equals(slaveExamplePrj.category) == false) {
            LOGGER.log(Level.SEVERE, "slave and master project path are in different categories");
            assert false;
        }
    }
    
    @Override
    public @Nullable SdkBoardExample getLinkedSlaveProject() {
        SdkBoardExample result = this.linkedSlaveProject;
        String otherPrjId = this.linkedSlaveProjectIds;
        // A non-null ids string means either that the slave is already linked, or that this object
        // is the slave and the string names its master's id.
        if (otherPrjId != null) {
            assert result != null || (this.linkedMasterProject != null && otherPrjId.equals(Objects.requireNonNull(this.linkedMasterProject).id));
        } else {
            assert result == null;
        }
        return result;
    }
    
    public void setLinkedMasterProject(SdkBoardExample masterExamplePrj) {
        this.linkedMasterProject = masterExamplePrj;
        // The slave must not have a slave of its own, so linked chains hold at most two projects.
        assert getLinkedSlaveProject() == null; // currently only up to 2 boards are linked!
    }
    @Override
    public @Nullable SdkBoardExample getLinkedMasterProject() {
        return this.linkedMasterProject;
    }
    

    @Override
    public boolean isBoardSpecific() {
        return true;
    }
    
}
