/*
 * Holds the boards read from an SDK manifest and offers lookups by name, ID and sub-directory.
 * Builder collects boards keyed by ID and keeps only the highest version of each, and
 * resolveBoardProcessors then links each board to a device whose package ID equals the board's
 * part number. Each SdkBoardDescriptor owns its raw examples. On the first
 * getBoardExamples4Cloning call it pairs linked projects, reads each remaining example's project
 * file through the SDK file provider, filters out examples whose core does not match the device,
 * and caches the list for later calls.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.sdk.ISdkFileProvider;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoader;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Version;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * SDK Boards descriptor class.
 */
public class SdkBoardsDescriptor {

    /**
     * Shared by the outer class and the nested board class for all load and lookup messages.
     */
    protected static final @NonNull Logger LOGGER = LogManager.getLogger(SdkBoardsDescriptor.class);

    // Fields
    private final @NonNull Collection<SdkBoardDescriptor> boards;
    /**
     * Used by boards as the fallback format when an example project file gives no usable
     * format_version; the error constructor sets it to the empty version.
     */
    protected final @NonNull Version manifestFormatVersion;

    /**
     * Error constructor (creates an empty descriptor)
     */
    SdkBoardsDescriptor() {
        // Gives the error descriptor an empty, mutable list, so lookups return null and name
        // queries return an empty set instead of failing.
        this.boards = new ArrayList<SdkBoardDescriptor>();
        this.manifestFormatVersion = Version.emptyVersion;
    }

    /**
     * Constructor
     *
     * @param boards            SDK Boards list
     * @param manifestFormatVersion
     */
    public SdkBoardsDescriptor(@NonNull Collection<SdkBoardDescriptor> boards,
                               @NonNull Version manifestFormatVersion) {
        // The collection is stored by reference, not copied, so every lookup and
        // resolveBoardProcessors act on the caller's collection.
        this.boards = boards;
        this.manifestFormatVersion = manifestFormatVersion;
    }

    /**
     *
     * @return set of SDK board names
     */
    public @NonNull Collection<String> getSdkBoardDescriptorNames() {
        // A HashSet drops duplicate names and keeps no order, so two boards that share a name
        // yield a single entry.
        Set<String> names = new HashSet<String>();
        for (SdkBoardDescriptor board : boards) {
            names.add(board.getName());
        }
        return names;
    }

    /**
     * @return list of SDK boards
     */
    public @NonNull Collection<SdkBoardDescriptor> getSdkBoardDescriptors() {
        return CollectionsUtils.unmodifiableCollection(boards);
    }

    /**
     * @param boardName SDK Board name
     * @return SDK Board
     */
    public @Nullable SdkBoardDescriptor getSdkBoardDescriptor(@NonNull String boardName) {
        // Linear search that returns the first match. Names are not forced to be unique, because
        // Builder keys boards by ID, so a later board with the same name is never returned here.
        for (SdkBoardDescriptor board : boards) {
            if (board.getName().equals(boardName)) {
                return board;
            }
        }
        return null;
    }

    /**
     * @param boardSubDir
     * @return SDK Board
     */
    public @Nullable SdkBoardDescriptor getSdkBoardDescriptorBySubDir(@NonNull String boardSubDir) {
        // Same first-match linear search as the name lookup, but it compares the SDK
        // sub-directory.
        for (SdkBoardDescriptor board : boards) {
            if (board.getSubDir().equals(boardSubDir)) {
                return board;
            }
        }
        return null;
    }

    /**
     * Associate SDK Processor to each SDK Board.
     *
     *
     * @param devices
     */
    void resolveBoardProcessors(@NonNull SdkDevicesDescriptor devices) {
        // Find Processor for each SDK Board

        for (SdkBoardDescriptor board : boards) {
            // The board's part number is used as the device package ID. When no device matches,
            // the board's processor is set to null, so calling this again with another device set
            // replaces earlier results.
            SdkDeviceDescriptor processor = devices.getSdkDeviceDescriptorByPackageId(board.getPartNumber());

            board.setProcessor(processor);
        }
    }

    //-----------------------------------------------------------------------
    /**
     * SDK Board class.
     */
    public static class SdkBoardDescriptor {

        // Fields
        private final @NonNull String id;           //< Board ID
        /**
         * Used by getUserNameOrName, findBoardByName and toString; it is not unique across the
         * list.
         */
        private final @NonNull String name;         //< Board name
        /**
         * Passed to SdkManifestDescriptor.loadExample as the base directory for each loaded
         * example, and matched by getSdkBoardDescriptorBySubDir.
         */
        private final @NonNull String subDir;       //< SDK Sub-directory
        /**
         * Filled from the constructor's packageName argument; resolveBoardProcessors looks devices
         * up by this value.
         */
        private final @NonNull String partNumber;   //< Package name
        /**
         * Set after construction by BoardBuilder.build; when null, getUserNameOrName falls back to
         * the name.
         */
        private @Nullable String userName;          //< Board user name
        /**
         * Stays null until a builder or resolveBoardProcessors sets it.
         */
        private @Nullable SdkDeviceDescriptor processor;  //< Board processor
        /**
         * Compared by Builder.addBoard to pick which of two boards with the same ID to keep.
         */
        private final @NonNull SdkTagContentVersion version;
        /**
         * The raw examples from the manifest. They may be null, and every search here checks for
         * that before iterating.
         */
        private final @Nullable Collection<@NonNull SdkBoardExample> examples;
        /**
         * Opens example project files by their SDK-relative path in loadBoardExampleFile.
         */
        private final @NonNull ISdkFileProvider sdkFileProvider;
        /**
         * Lazy cache for getBoardExamples4Cloning. It stays null until the first call and is never
         * reset afterwards.
         */
        private @Nullable Collection<@NonNull SdkBoardExample> examples4cloning;
        private final @NonNull Collection<@NonNull CompilerDefineSymbol> defines;

        /**
         * Fallback format version for example project files whose root has no usable
         * format_version.
         */
        private final @NonNull Version manifestFormatVersion;

        private final boolean isKit;
        private final @NonNull SdkMetaData metaData;

        /**
         * Each example's parent is set to this board. If the same example collection is passed to
         * two boards, the board built last owns them.
         */
        public SdkBoardDescriptor(@NonNull String id,
                                  @NonNull String name,
                                  @NonNull String subDir,
                                  @NonNull String packageName,
                                  @NonNull SdkTagContentVersion version,
                                  @Nullable Collection<@NonNull SdkBoardExample> examples,
                                  @NonNull ISdkFileProvider sdkFileProvider,
                                  @NonNull Collection<@NonNull CompilerDefineSymbol> defines,
                                  @NonNull Version manifestFormatVersion,
                                  boolean isKit,
                                  @NonNull SdkMetaData metaData) {
            this.id = id;
            this.name = name;
            this.subDir = subDir;
            this.partNumber = packageName;
            this.version = version;
            this.examples = examples;
            // A null examples collection is allowed. It leaves every example search returning null
            // and the cloning list empty.
            if (examples != null) {
                for (SdkBoardExample e : examples) {
                    e.setParentBoard(this);
                }
            }
            this.defines = defines;
            this.sdkFileProvider = sdkFileProvider;
            this.manifestFormatVersion = manifestFormatVersion;
            this.isKit = isKit;
            this.metaData = metaData;
        }

        /**
         * @return the id
         */
        public @NonNull String getId() {
            return id;
        }

        /**
         * @return the userName
         */
        public @Nullable String getUserName() {
            return userName;
        }

        /**
         * @param userName the userName to set
         */
        void setUserName(@Nullable String userName) {
            this.userName = userName;
        }

        /**
         * @return the processor
         */
        public @Nullable SdkDeviceDescriptor getProcessor() {
            return processor;
        }

        /**
         * @param processor the processor to set
         */
        void setProcessor(@Nullable SdkDeviceDescriptor processor) {
            this.processor = processor;
        }

        /**
         * @return the name
         */
        public @NonNull String getName() {
            return name;
        }

        /**
         * Returns the user name when one was set; otherwise it returns the manifest name.
         */
        public @NonNull String getUserNameOrName() {
            String un = getUserName();
            return un != null ? un : getName();
        }

        /**
         * @return the subDir
         */
        public @NonNull String getSubDir() {
            return subDir;
        }

        /**
         * @return whether the board is a kit
         */
        public boolean isKit() {
            return isKit;
        }
        /**
         * @return the partNumber
         */
        public @NonNull String getPartNumber() {
            return partNumber;
        }

        /**
         * @return the list of examples
         */
        public @Nullable Collection<SdkBoardExample> getBoardExamples() {
            return examples;
        }

        /**
         * @return the meta data
         */
        public @NonNull SdkMetaData getMetaData() {
            return metaData;
        }

        /**
         * Loads the example project file referenced by the given example.
         *
         * @param boardExample
         * @return loaded example or null if it cannot be loaded
         */
        private @Nullable SdkBoardExample loadBoardExampleFile(@NonNull SdkBoardExample boardExample) {
            // An example with no project path cannot be loaded. The method returns null without
            // logging, and the caller logs a warning instead.
            String mcuXpressoExamplePrjRelPath = boardExample.getMcuXpressoExamplePrjRelPath();
            if (mcuXpressoExamplePrjRelPath == null)
                return null;

            Document doc = null;
            // try-with-resources closes the stream on every exit path. A null stream means the
            // provider did not find the file, which is logged and treated as a failed load.
            try (InputStream inputStream = this.sdkFileProvider.openSdkFile(mcuXpressoExamplePrjRelPath)) {
                if (inputStream != null) {
                    doc = ManifestLoaderUtils.loadManifestDocument(inputStream);
                } else {
                    LOGGER.log(Level.SEVERE, "File referenced from MANIFEST not found: " + mcuXpressoExamplePrjRelPath);
                    return null;
                }
            } catch (IOException e) {
                LOGGER.log(Level.SEVERE, "File referenced from MANIFEST cannot be read: " + mcuXpressoExamplePrjRelPath, e);
                return null;
            }

            // doc stays null when ManifestLoaderUtils could not parse the stream as XML.
            if (doc == null) {
                LOGGER.log(Level.SEVERE,"File referenced from MANIFEST not valid XML format: " + mcuXpressoExamplePrjRelPath);
                return null;
            }

            Element root = doc.getDocumentElement();
            assert root != null;

            // The project file's root must contain an 'example' child; without one the load fails
            // and is logged.
            Element exampleEl = ManifestLoaderUtils.getChildElementByName(root, "example");
            if (exampleEl == null) {
                LOGGER.log(Level.SEVERE, "'example' not found in " + mcuXpressoExamplePrjRelPath);
                return null;
            }

            // When the decoded format_version equals the empty version, the board's manifest
            // format version is used in its place, so the example is always parsed with a concrete
            // version.
            String formatVersionStr = root.getAttribute("format_version");
            Version formatVersion = ManifestLoader.decodeManifestFormatVersion(formatVersionStr);
            if (formatVersion.equals(Version.emptyVersion)) {
                formatVersion = this.manifestFormatVersion;
            }

            // Callers set the parent board and slave link on whatever this returns.
            return SdkManifestDescriptor.loadExample(exampleEl, getSubDir(), boardExample, formatVersion);
        }

        /**
         * @return examples that can be cloned
         */
        public @NonNull Collection<@NonNull SdkBoardExample> getBoardExamples4Cloning() {
            // After the first call the cached collection is returned as-is, so the file loading
            // below runs at most once per board.
            Collection<@NonNull SdkBoardExample> result = this.examples4cloning;
            if (result != null)
                return result;

            Collection<@NonNull SdkBoardExample> curExamples = this.examples;
            Collection<@NonNull SdkBoardExample> examplesForCloning = new ArrayList<>();
            // When there are no raw examples, the cache is set to an empty collection.
            if (curExamples != null) {
                /*
                 * Operate with set of projects based on linked projects
                 */

                // Get all ambiguous projects
                HashSet<@NonNull SdkBoardExample> linkedOrUnsupportedSdkProjects = new HashSet<>();

                // First pass: every example with linked IDs is expanded to its full transitive
                // group, including itself. A group larger than two is not supported, and every
                // member is excluded. In a group of exactly two, the partner becomes e's slave and
                // is excluded, so only the master is loaded directly. The one exception is when
                // the partner's linked-ID string equals e's ID and e already records the partner
                // as its master; then nothing changes here.
                curExamples.forEach(e -> {
                    if (!e.getLinkedProjectIds().isEmpty()) {
                        Collection<@NonNull SdkBoardExample> projects = getLinkedExampleProjects(e);
                        if (projects.size() >  2) {
                            for (SdkBoardExample examplePrj : projects) {
                                // add returns false for a project already excluded, so each
                                // unsupported project is logged only once even when several group
                                // members reach it.
                                if (linkedOrUnsupportedSdkProjects.add(examplePrj)) {
                                    LOGGER.info("The following project not supported for cloning, because example contains > 2 projects: " + examplePrj.toString());
                                }
                            }
                            // Leaves only the lambda, so processing continues with the next
                            // example.
                            return;
                        }
                        if (projects.size() == 2) {
                            // In a two-member group containing e, the other member always exists,
                            // so requireNonNull does not fail here.
                            SdkBoardExample slaveSdkExample = Objects.requireNonNull(CollectionsUtils.findAny(projects, p -> p != e));
                            // Example: A lists B and B lists exactly "A". Processing A gives
                            // partner B; B's linked-ID string equals A's ID, so B becomes A's
                            // slave and is excluded unless A already has B as its master.
                            if (e.getId().equals(slaveSdkExample.getLinkedProjectIdsString())) {
                                // Use this as a master project
                                if (e.getLinkedMasterProject() != slaveSdkExample) {
                                    linkedOrUnsupportedSdkProjects.add(slaveSdkExample);
                                    e.setLinkedSlaveProject(slaveSdkExample);
                                }
                            } else {
                                e.setLinkedSlaveProject(slaveSdkExample);
                                linkedOrUnsupportedSdkProjects.add(slaveSdkExample);
                            }
                        }
                    }
                });

                // Second pass over the examples that were not excluded, in the collection's
                // iteration order. Excluded slaves are still reached here through their master's
                // slave link.
                curExamples.stream()
                        .filter(e -> !linkedOrUnsupportedSdkProjects.contains(e))
                        .forEach(example -> {
                    String mcuXpressoExamplePrjRelPath = example.getMcuXpressoExamplePrjRelPath();
                    if (mcuXpressoExamplePrjRelPath != null) {
                        // Loads the master, then its recorded slave. When the slave loads, it is
                        // linked to the loaded master, parented to this board and added before the
                        // master. When it fails to load, it is logged and the master is still
                        // considered on its own.
                        SdkBoardExample loadedExample = loadBoardExampleFile(example);
                        if (loadedExample != null) {
                            SdkBoardExample linkedSlave = example.getLinkedSlaveProject();
                            if (linkedSlave != null) {
                                SdkBoardExample loadedSlave = loadBoardExampleFile(linkedSlave);
                                if (loadedSlave != null) {
                                    loadedExample.setLinkedSlaveProject(loadedSlave);
                                    loadedSlave.setParentBoard(this);
                                    examplesForCloning.add(loadedSlave);
                                } else {
                                    LOGGER.log(Level.SEVERE, "The following example cannot be loaded: " + linkedSlave);
                                }
                            }
                            loadedExample.setParentBoard(this);

                            // Check whether the example core matches a core of the device
                            String devCoreId = loadedExample.getDeviceCoreId();
                            // A core ID that resolves to no core name means the example targets a
                            // core the device lacks, so it is logged and left out of the cloning
                            // list.
                            if ((devCoreId != null) && loadedExample.getDeviceCoreName() == null) {
                                // Core not supported (do not add into for cloning)
                                SdkDeviceDescriptor device = loadedExample.getParentProcessor();
                                // With no parent processor, the message lists an empty core set.
                                Collection<SdkDeviceCore> cores = (device != null ? device.getCores() : Collections.emptyList());
                                final String message = MessageFormat.format("[SDK] The project \"{0}\" cannot be cloned, because core \"{1}\" does not match any core in device: {2}", loadedExample.toString(), devCoreId, CollectionsUtils.formatList(cores, ", ", SdkDeviceCore::getCoreId));
                                LOGGER.severe(message);
                            } else {
                                examplesForCloning.add(loadedExample);
                            }
                        } else {
                            // Examples whose project file fails to load are left out and logged
                            // with the path that was tried.
                            LOGGER.log(Level.SEVERE, "The following example cannot be loaded: " + example + " from `" + UtilsText.safeString(mcuXpressoExamplePrjRelPath + '`'));
                        }
                    } else {
                        // Examples with no project path are not loadable for these tools; they are
                        // only warned about and skipped.
                        LOGGER.log(Level.WARNING, "The following example not supported for MCUxpresso tools: " + example);
                    }
                });
            }

            // The cached collection is stored even when it is empty, so failed loads are not
            // retried on later calls.
            result = CollectionsUtils.unmodifiableCollection(examplesForCloning);
            this.examples4cloning = result;

            return result;
        }

        /**
         * @param fullName
         * @return example with the given full name or null
         */
        public @Nullable SdkBoardExample findBoardExampleByFullName(@NonNull String fullName, boolean loadedProjectsOnly) {
            // With loadedProjectsOnly set, the first call triggers the full file loading in
            // getBoardExamples4Cloning; otherwise it searches the raw manifest examples, which may
            // be null.
            Collection<SdkBoardExample> listExamples = (loadedProjectsOnly ? getBoardExamples4Cloning() : this.examples);

            if (listExamples != null) {
                for (SdkBoardExample example : listExamples) {
                    if (example.getFullName().equals(fullName))
                        return example;
                }
            }

            return null;
        }

        /**
         * @param relPath
         * @return example with the given relative path or null
         */
        public @Nullable SdkBoardExample findBoardExampleByPath(@NonNull String relPath, boolean loadedProjectsOnly) {
            // The argument is converted to OS path format before the exact equality test against
            // each example's SDK-relative path.
            relPath = UtilsFile.convertToOSPathFormat(relPath);

            Collection<SdkBoardExample> listExamples = (loadedProjectsOnly ? getBoardExamples4Cloning() : this.examples);

            if (listExamples != null) {
                for (SdkBoardExample example : listExamples) {
                    if (example.getSdkRelPath().equals(relPath))
                        return example;
                }
            }

            return null;
        }

        /**
         * @param fullName4UI
         * @return example with the given UI name or null
         */
        public @Nullable SdkBoardExample findBoardExampleByFullName4UI(@NonNull String fullName4UI) {
            // Searches only the loaded cloning list, so this may trigger file loading on its first
            // use.
            Collection<SdkBoardExample> listExamples = getBoardExamples4Cloning();

            for (SdkBoardExample example : listExamples) {
                if (example.getFullName4UI().equals(fullName4UI))
                    return example;
            }

            return null;
        }

        /**
         * @param id
         * @return example with the given ID or null
         */
        public @Nullable SdkBoardExample findBoardExampleById(@NonNull String id) {
            // Searches the raw manifest examples, not the loaded ones. Link resolution therefore
            // finds projects even when they are excluded from cloning.
            Collection<SdkBoardExample> listExamples = this.examples;

            if (listExamples != null) {
                for (SdkBoardExample example : listExamples) {
                    if (example.getId().equals(id))
                        return example;
                }
            }

            return null;
        }

        /**
         * @param example
         * @param result
         */
        private void retrieveLinkedExampleProjects(@NonNull SdkBoardExample example, @NonNull HashSet<@NonNull SdkBoardExample> result) {
            // A false return means the example was already visited. This stops cycles such as A
            // linking to B and B linking back to A, and it avoids visiting an example twice.
            if (!result.add(example))
                return;

            example.getLinkedProjectIds().stream()
                .map(this::findBoardExampleById)
                .forEach(prj -> {
                    if (prj == null) {
                        // An unknown linked ID is logged and skipped, so the group comes out
                        // smaller than the listed links suggest.
                        LOGGER.severe("Project ID not found in the manifest: " + example.getLinkedProjectIdsString());
                    } else {
                        retrieveLinkedExampleProjects(prj, result);
                    }
                });
        }

        /**
         * @param example
         * @return the example and all projects linked to it
         */
        public @NonNull Collection<@NonNull SdkBoardExample> getLinkedExampleProjects(@NonNull SdkBoardExample example) {
            // The result always contains the example itself, so a size of one means no linked
            // project was found and a size of two means exactly one partner.
            final HashSet<@NonNull SdkBoardExample> result = new HashSet<>();
            retrieveLinkedExampleProjects(example, result);
            return result;
        }

        /**
         * @return the version
         */
        public @NonNull SdkTagContentVersion getVersion() {
            return version;
        }

        /**
         * @return the defines
         */
        public @NonNull Collection<@NonNull CompilerDefineSymbol> getDefines() {
            return defines;
        }

        @Override
        public @NonNull String toString() {
            // Formatted as name, slash, ID; for example, name "frdm" with ID "b1" gives "frdm/b1".
            return this.name + '/' + this.id;
        }

        //-----------------------------------------------------------------------
        /**
         * Builder class for {@link SdkBoardDescriptor}
         */
        public static class BoardBuilder {

            // Fields
            private final @NonNull String id;           //< Board ID
            private final @NonNull String name;         //< Board name
            private final @NonNull String subDir;       //< SDK Sub-directory
            private final @NonNull String packageName;  //< Package name
            private @Nullable String userName;          //< Board user name
            private @Nullable SdkDeviceDescriptor processor;  //< Board processor
            private final @NonNull SdkTagContentVersion version;
            private final @Nullable Collection<@NonNull SdkBoardExample> examples;
            private final @NonNull ISdkFileProvider sdkFileProvider;
            private final @NonNull Collection<@NonNull CompilerDefineSymbol> defines;
            private final @NonNull Version manifestFormatVersion;

            private final boolean isKit;
            private final @NonNull SdkMetaData metaData;

            /**
             * Constructor
             *
             * @param id            Board ID
             * @param name          Board name
             * @param subDir        Board sub-directory
             * @param packageName   Board package name
             * @param metaData
             */
            public BoardBuilder(@NonNull String id,
                                @NonNull String name,
                                @NonNull String subDir,
                                @NonNull String packageName,
                                @NonNull SdkTagContentVersion version,
                                @Nullable Collection<@NonNull SdkBoardExample> examples,
                                @NonNull ISdkFileProvider sdkFileProvider,
                                @NonNull Collection<@NonNull CompilerDefineSymbol> defines,
                                @NonNull Version manifestFormatVersion,
                                boolean isKit,
                                @NonNull SdkMetaData metaData) {
                this.id = id;
                this.name = name;
                this.subDir = subDir;
                this.packageName = packageName;
                this.version = version;
                // The examples collection is wrapped with CollectionsUtils.unmodifiableCollection
                // before it is stored; a null collection stays null.
                this.examples = (examples == null ? null : CollectionsUtils.unmodifiableCollection(examples));
                this.defines = defines;
                this.sdkFileProvider = sdkFileProvider;
                this.manifestFormatVersion = manifestFormatVersion;
                this.isKit = isKit;
                this.metaData = metaData;

            }

            /**
             * Utility method to quickly set board user name
             *
             * @param boardUserName
             */
            public @NonNull BoardBuilder setUserName(@Nullable String boardUserName) {
                this.userName = boardUserName;
                return this;
            }

            /**
             * Build new SDK Board instance
             *
             * @return SDK Board instance
             */
            public @NonNull SdkBoardDescriptor build() {
                // Each call creates a new descriptor, and its constructor reassigns every
                // example's parent. Building twice from one builder therefore leaves the examples
                // pointing at the second board.
                SdkBoardDescriptor result = new SdkBoardDescriptor(this.id, this.name, this.subDir, this.packageName, this.version, this.examples, this.sdkFileProvider, this.defines, this.manifestFormatVersion, this.isKit, this.metaData);
                result.setUserName(this.userName);
                result.setProcessor(this.processor);
                return result;
            }
        }
    }

    //-----------------------------------------------------------------------
    /**
     * Builder class for {@link SdkBoardsDescriptor}
     */
    public static class Builder {

        // Fields
        private @NonNull HashMap<String, SdkBoardDescriptor> boards;
        private @NonNull final Version manifestFormatVersion;

        /**
         * Constructor
         *
         * @param manifestFormatVersion
         */
        public Builder(@NonNull Version manifestFormatVersion) {
            // Keyed by board ID, so each ID keeps at most one board.
            this.boards = new HashMap<String, SdkBoardDescriptor>();
            this.manifestFormatVersion = manifestFormatVersion;
        }

        /**
         * Add SDK Board to the builder
         *
         * @param board     SDK Board
         * @return  Builder instance
         */
        public @NonNull Builder addBoard(@NonNull SdkBoardDescriptor board) {
            String boardId = board.getId();
            SdkBoardDescriptor cur = this.boards.get(boardId);
            // A new ID, or a strictly higher version, replaces the stored board. An equal version
            // keeps the first board and logs a duplicate; a lower version is dropped without a
            // message. Example: adding 1.0 then 2.0 keeps 2.0, while adding 2.0 then 1.0 keeps 2.0
            // and logs nothing.
            if (cur == null || cur.getVersion().compareTo(board.getVersion()) < 0) {
                boards.put(boardId, board);
            } else if (cur.getVersion().compareTo(board.getVersion()) == 0) {
                LOGGER.log(Level.SEVERE, "Board ID duplicated: " + boardId);
            }
            return this;
        }

        /**
         * Add SDK Board to the builder
         *
         * @param boardBuilder Board builder instance
         * @return  Builder instance
         */
        public @NonNull Builder addBoard(SdkBoardDescriptor.@NonNull BoardBuilder boardBuilder) {
            // Builds the board first, so the version comparison in addBoard applies to builder
            // input too.
            return addBoard(boardBuilder.build());
        }

        /**
         * Build new SDK Boards list
         *
         * @return list of SDK Boards
         */
        public @NonNull SdkBoardsDescriptor build() {
            Collection<SdkBoardDescriptor> values = boards.values();
            assert values != null;
            // The map's values are copied into a new list, so later additions to this builder do
            // not change a descriptor already built; list order follows HashMap iteration, not
            // insertion order.
            return new SdkBoardsDescriptor(new ArrayList<>(values), this.manifestFormatVersion);
        }
    }

    /**
     * @param name
     * @return board with the given name or null
     */
    public @Nullable SdkBoardDescriptor findBoardByName(@NonNull String name) {
        // First match by manifest name, searched through the read-only view; it behaves like
        // getSdkBoardDescriptor.
        for (SdkBoardDescriptor b : getSdkBoardDescriptors()) {
            if (b.getName().equals(name))
                return b;
        }

        return null;
    }

    /**
     * @param id
     * @return board with the given ID or null
     */
    public @Nullable SdkBoardDescriptor findBoardById(@NonNull String id) {
        // When boards come from Builder, IDs are unique, so at most one board can match.
        for (SdkBoardDescriptor b : getSdkBoardDescriptors()) {
            if (b.getId().equals(id))
                return b;
        }

        return null;
    }
}
