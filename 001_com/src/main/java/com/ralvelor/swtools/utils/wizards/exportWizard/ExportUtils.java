package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.FileAccessFactory;
import com.ralvelor.swtools.common.utils.files.IAbstractFileAccess;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.zip.ZipUtils;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.IDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SimpleDestinationPathProvider;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Shell;

public class ExportUtils
{
//region private class variables

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(ExportUtils.class);

    /**
     * All text output is encoded as UTF-8, independent of the platform default charset.
     */
    @NonNull
    private static final String ENCODING = "UTF-8";//$NON-NLS-1$

    //region pattern components

    @NonNull
    private static final String SPACE_TAB = "[ \\t]*";//$NON-NLS-1$
    @NonNull
    private static final String OPENING_BRACE_1 = "\\{";//$NON-NLS-1$
    @NonNull
    private static final String CLOSING_BRACE_1 = "\\}";//$NON-NLS-1$
    /**
     * One "coreID: value" list entry; at least one space or tab must follow the colon.
     */
    @NonNull
    private static final String CORE_ID_OPTION = SPACE_TAB + "coreID:[ \\t]+" + "[A-Z,0-9,a-z,_]+" + SPACE_TAB;//$NON-NLS-1$//$NON-NLS-2$

    //endregion

    //region patterns

    @NonNull
    private static final Pattern PACKAGE_ID_LINE_PATTERN = Pattern.compile("\\Rpackage_id:[ \\t]+" + "[A-Z,0-9,a-z,_]+" + SPACE_TAB);//$NON-NLS-1$//$NON-NLS-2$

    /**
     * Starts with a line break, so removing a match deletes the whole line, including its
     * indentation. A selectedCore line at the very start of the content has no preceding break and
     * stays.
     */
    @NonNull
    private static final Pattern SELECTED_CORE_LINE_PATTERN = Pattern.compile("\\R" + SPACE_TAB + "selectedCore:[ \\t]+" + "[A-Z,0-9,a-z,_]+" + SPACE_TAB);//$NON-NLS-1$//$NON-NLS-2$

    /**
     * Consumes the commas on both sides of the entry, and the caller puts one comma back. For
     * example "x, coreID: a, y" becomes "x, y".
     */
    @NonNull
    private static final Pattern CORE_ID_LIST_MIDDLE_PATTERN = Pattern.compile(",[ \\t]*coreID:[ \\t]+[A-Z,0-9,a-z,_]+" + SPACE_TAB + ",");//$NON-NLS-1$//$NON-NLS-2$

    @NonNull
    private static final Pattern CORE_ID_LIST_START_PATTERN = Pattern.compile(OPENING_BRACE_1 + CORE_ID_OPTION + ",[ \\t]*");//$NON-NLS-1$

    @NonNull
    private static final Pattern CORE_ID_LIST_END_PATTERN = Pattern.compile("[ \\t]*,[ \\t]*coreID:[ \\t]+[A-Z,0-9,a-z,_]+" + SPACE_TAB + CLOSING_BRACE_1);//$NON-NLS-1$

    @NonNull
    private static final Pattern CORE_ID_LIST_ONE_PATTERN = Pattern.compile(OPENING_BRACE_1 + CORE_ID_OPTION + CLOSING_BRACE_1);

    //endregion

//endregion private class variables

    //region public class variables

    public enum SetReadOnly
    {
        DONT_TOUCH,
        ENABLE,
        DISABLE,
    }

    //endregion

//region private methods

    private static @NonNull String removePackageIdFromGenCode(@NonNull String content)
    {
        // replaceFirst removes only the first unindented package_id line that follows a line
        // break. Any later ones stay.
        return UtilsText.safeString(PACKAGE_ID_LINE_PATTERN.matcher(content).replaceFirst(""));//$NON-NLS-1$
    }

    //endregion

//region public methods

    /**
     * Remove package_ids lines from generated code.
     *
     * @param generated
     * @return
     */
    public static @NonNull Collection<@NonNull ISourceFile> removePackageIdFromGenCode(@NonNull Collection<@NonNull ISourceFile> generated)
    {
        // A new collection is built, and the input files are left as they are. Binary files are
        // passed through unchanged.
        return generated.stream()
            .map(f -> f.isBinary() ? f : SourceFileProviderFactory.createSourceFileFromString(f.getRelFileName(), removePackageIdFromGenCode(UtilsText.safeString(f.getAsString())), null))
            .collect(CollectorsUtils.toList());
    }

    /**
     * Strips core IDs from brace lists in a fixed order, and the order matters. For example
     * "{coreID: a, coreID: b, coreID: c}" goes middle → "{coreID: a, coreID: c}", then start →
     * "{coreID: c}", then one → "{}". The single-entry pattern has to run after the start pattern,
     * because the start and end patterns both need a comma and never match a lone entry.
     */
    private static @NonNull String removeCoreIdFromGenCode(@NonNull String content)
    {
        String result = CORE_ID_LIST_MIDDLE_PATTERN.matcher(content).replaceAll(",");//$NON-NLS-1$
        result = CORE_ID_LIST_START_PATTERN.matcher(result).replaceAll("{");//$NON-NLS-1$
        result = CORE_ID_LIST_END_PATTERN.matcher(result).replaceAll("}");//$NON-NLS-1$
        result = CORE_ID_LIST_ONE_PATTERN.matcher(result).replaceAll("{}");//$NON-NLS-1$
        result = SELECTED_CORE_LINE_PATTERN.matcher(result).replaceAll("");//$NON-NLS-1$
        return result;
    }

    public static @NonNull Collection<@NonNull ISourceFile> removeCoreIdFromGenCode(@NonNull Collection<@NonNull ISourceFile> generated)
    {
        return generated.stream()
            .map(f -> f.isBinary() ? f : SourceFileProviderFactory.createSourceFileFromString(f.getRelFileName(), removeCoreIdFromGenCode(UtilsText.safeString(f.getAsString())), null))
            .collect(CollectorsUtils.toList());
    }

    /**
     * Export generated sources to folder specified by {@code path}.
     * <p>
     * Creates folder if needed.
     *
     * @param generatedCode
     * @param path
     * @return {@code true} if files were successfully exported,
     *         {@code false} otherwise (error occurred while saving files)
     */
    public static boolean exportSources(@NonNull Collection<@NonNull ISourceFile> generatedCode, @NonNull String path)
    {
        // No shell is passed, so no dialogs are shown and canOverwrite allows overwriting existing
        // files without asking. Backups are made.
        String lineEnding = KEPreferences.getLineEnding();
        IAbstractFileAccess fileSystemAccess = FileAccessFactory.getFileSystemAccess();
        IDestinationPathProvider pathProvider = new SimpleDestinationPathProvider(Paths.get(path));
        return exportToFolder(pathProvider, generatedCode, fileSystemAccess, lineEnding, null, true);
    }

    /**
     * Exports generated code to selected folder.
     *
     * @param destProvider destination provider
     * @param sources
     * @param fileAccess
     * @param EOL
     * @param shell
     * @param makeBackup
     * @return true if exported, false otherwise (e.g. wrong folder)
     */
    public static boolean exportToFolder(@NonNull IDestinationPathProvider destProvider,
        @NonNull Map<@NonNull String, @NonNull String> sources,
        @NonNull IAbstractFileAccess fileAccess,
        @NonNull String EOL,
        @Nullable Shell shell,
        boolean makeBackup)
    {
        return exportToFolder(destProvider, SourceFileProviderFactory.buildSourceFileList(sources), fileAccess, EOL, shell, makeBackup, SetReadOnly.DONT_TOUCH, false);
    }

    /**
     * Exports files from {@code sources} to {@code destProvider} on the file system, with the line
     * ending from the preferences and without a shell (no dialogs are shown).
     *
     * @param destProvider path provider for destination
     * @param sources files to be exported
     * @param makeBackup
     * @return true if exported, false otherwise
     */
    public static boolean exportToFolder(@NonNull IDestinationPathProvider destProvider,
        @NonNull Collection<ISourceFile> sources,
        boolean makeBackup)
    {
        return exportToFolder(destProvider, sources, FileAccessFactory.getFileSystemAccess(), KEPreferences.getLineEnding(), null, makeBackup);
    }

    public static boolean exportToFolder(@NonNull IDestinationPathProvider destProvider,
        @NonNull Collection<ISourceFile> sources,
        @NonNull IAbstractFileAccess fileAccess,
        @NonNull String EOL,
        @Nullable Shell shell,
        boolean makeBackup)
    {
        return exportToFolder(destProvider, sources, fileAccess, EOL, shell, makeBackup, SetReadOnly.DONT_TOUCH, false);
    }

    /**
     * Exports files form {@code sources} to {@code destProvider}
     *
     * @param destProvider path provider for destination
     * @param sources files to be exported
     * @param fileAccess
     * @param EOL
     * @param shell
     * @param makeBackup
     * @return
     */
    public static boolean exportToFolder(@NonNull IDestinationPathProvider destProvider,
        @NonNull Collection<ISourceFile> sources,
        @NonNull IAbstractFileAccess fileAccess,
        @NonNull String EOL,
        @Nullable Shell shell,
        boolean makeBackup,
        @NonNull SetReadOnly makeReadOnly,
        boolean dontAskOverwrite)
    {
        // An empty source collection returns false without touching the disk, the same result as a
        // failure.
        if (sources.isEmpty())
        {
            return false;
        }

        // Keyed by destination path, so two sources with the same relative name collapse to one
        // file and the later one wins. HashMap order also decides the write order, not the order
        // of sources.
        Map<@NonNull Path, @NonNull ISourceFile> paths = new HashMap<>();
        sources.forEach(f -> paths.put(destProvider.getDestinationPath(f.getRelFileName()), f));

        if (!dontAskOverwrite)
        {
            // filter out possible files to be overwritten
            List<@NonNull String> fileNamesToOverwrite = paths.keySet().stream().filter(p -> p.toFile().isFile()).map(Path::toString).collect(CollectorsUtils.toList());
            if (!fileNamesToOverwrite.isEmpty())
            {
                // All or nothing: if the user declines, no file is written, including the ones
                // that would not be overwritten.
                if (!canOverwrite(fileNamesToOverwrite, shell))
                {
                    return false;
                }
            }
        }

        return saveFiles(paths, fileAccess, EOL, shell, makeBackup, makeReadOnly);
    }

    private static boolean saveFiles(@NonNull Map<@NonNull Path, @NonNull ISourceFile> sources,
        @NonNull IAbstractFileAccess fileAccess,
        @NonNull String EOL,
        @Nullable Shell shell,
        boolean makeBackup,
        @NonNull SetReadOnly makeReadOnly)
    {
        byte[] bytes;
        for (Map.Entry<@NonNull Path, @NonNull ISourceFile> fileEntry : sources.entrySet())
        {
            Path path = fileEntry.getKey();
            assert !FileAccessFactory.isDirectFilesystem(fileAccess) || path.isAbsolute();
            // If a parent folder cannot be created, the export aborts, but files saved in earlier
            // iterations remain.
            if (!UtilsFile.checkAndCreateFolder(path.getParent(), LOGGER, fileAccess))
            {
                if (shell != null)
                {
                    MessageDialog.openInformation(shell, Messages.get().ExportConfigurationWizard_ExportWizardTitle,
                        MessageFormat.format(Messages.get().BrowseDestinationPage_Error_InvalidPath_UpdatePath, path.toString()));
                }
                return false;
            }

            // Convert text files to correct line endings
            bytes = null;
            try
            {
                ISourceFile srcFile = fileEntry.getValue();
                // Binary sources are written unchanged. Text gets the requested line endings and
                // is then encoded as UTF-8.
                bytes = srcFile.isBinary() ?
                    srcFile.getBytes() :
                    UtilsText.convertLineEndings(srcFile.getAsString(), EOL).getBytes(ENCODING);
                if (makeBackup)
                {
                    // If the backup step reports false, only this file is skipped and the loop
                    // goes on, so the method can still return true.
                    if (!UtilsFile.backupFileIfNeeded(path, bytes, null, fileAccess))
                    {
                        continue;
                    }
                }

                try
                {
                    IToolchainProjectWithSdk prj = SharedConfigurationFactory.getSharedConfigurationSingleton().getToolchainProject();

                    // For ENABLE and DISABLE, the read-only flag is cleared before writing so
                    // setContents can replace a protected file. The result of clearing is not
                    // acted on.
                    if (!SetReadOnly.DONT_TOUCH.equals(makeReadOnly))
                    {
                        boolean res = fileAccess.setGeneratedFileReadOnly(path, false);
                        assert res || !res;
                    }

                    fileAccess.setContents(path, new ByteArrayInputStream(bytes));

                    if (prj != null)
                    {
                        if (SetReadOnly.ENABLE.equals(makeReadOnly))
                        {
                            // Read-only is set again only for these two toolchain IDs, compared
                            // case-sensitively, and only when a toolchain project exists. For
                            // DISABLE the file stays writable.
                            if ("iar".equals(prj.getToolchainId()) || "mcuxpresso".equals(prj.getToolchainId())) //$NON-NLS-1$//$NON-NLS-2$
                            {
                                boolean res = fileAccess.setGeneratedFileReadOnly(path, true);
                                assert res;
                            }

                        }
                    }
                }
                catch (Exception e)
                {
                    // Any failure while writing ends the export at once. Files already written
                    // stay on disk, and later ones are not attempted.
                    LOGGER.log(Level.WARNING, new StringBuilder("Can not create file: ").append(path.toString()).toString(), e); //$NON-NLS-1$
                    if (shell != null)
                    {
                        MessageDialog.openError(shell, Messages.get().ExportUtils_ErrorWhileExportingTitle,
                            MessageFormat.format(Messages.get().ExportUtils_CannotSaveFile, path.toString()));
                    }
                    return false;
                }
            }
            catch (IOException exception)
            {
                // Reached on encoding or backup I/O failures; like the inner catch, it stops the
                // whole export.
                LOGGER.log(Level.WARNING, new StringBuilder("Could not save file: ").append(path.toString()).toString(), exception); //$NON-NLS-1$
                if (shell != null)
                {
                    MessageDialog.openError(shell, Messages.get().ExportUtils_ErrorWhileExportingTitle,
                        MessageFormat.format(Messages.get().ExportUtils_UnknownError, path.toString()));
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Asks user if files can be overwritten
     *
     * @param files
     * @param shell (nullable)
     * @return {@code true} when user approved overwriting files, overwriting is always allowed by preference
     *         or shell is {@code null}, {@code false} otherwise
     */
    public static boolean canOverwrite(@NonNull List<@NonNull String> files, @Nullable Shell shell)
    {
        boolean alwaysOverwrite = KEPreferences.isAlwaysOverwriteFile();

        // Without a shell there is no way to ask, so overwriting is allowed.
        if (!alwaysOverwrite && shell != null)
        {
            // ask the user
            MessageDialogWithToggle messageBox = MessageDialogWithToggle.openYesNoQuestion(shell,
                Messages.get().ExportUtils_ConfirmSave,
                MessageFormat.format(Messages.get().ExportUtils_DoYouWantToReplace, String.join(", ", files)), //$NON-NLS-1$
                Messages.get().ExportUtils_AlwaysOverwrite, alwaysOverwrite, null, null);

            // The "always overwrite" toggle is stored only on YES, so declining never turns the
            // preference on.
            int msgState = messageBox.getReturnCode();
            // if user selected YES
            if (msgState == IDialogConstants.YES_ID)
            {
                // save selected property (always overwrite)
                KEPreferences.setAlwaysOverwriteFile(messageBox.getToggleState());
            }
            if (msgState == IDialogConstants.YES_ID)
            {
                return true;
            }

            // user does not want to overwrite files
            return false;
        }

        return true;
    }

    /**
     * Filter given folder if contains some of the given files
     *
     * @param folder
     * @param filter
     * @return list of files in given folder as defined by {@code filter}
     */
    public static @NonNull List<@NonNull String> filterExistingFiles(@Nullable File folder, @Nullable Collection<@NonNull String> filter)
    {
        // Stays an empty, modifiable list when folder is null or not a directory. Otherwise it
        // becomes a fixed-size list from Arrays.asList.
        List<@NonNull String> existingNames = new ArrayList<>();

        if (folder != null && folder.isDirectory())
        {
            @Nullable
            FilenameFilter f = null;

            // if filter is specified
            // files in specified folder are filtered by result filter
            if (filter != null)
            {
                // Exact, case-sensitive name match. A null filter lists every entry,
                // subdirectories included.
                f = (dir, name) -> filter.contains(name);
            }

            @NonNull
            String[] filesArr = folder.list(f);
            if (filesArr != null)
            {
                existingNames = Arrays.asList(filesArr);
                assert (existingNames != null);
            }
        }

        return existingNames;
    }

    public static boolean exportToZip(@NonNull String zipName, @NonNull Collection<@NonNull ISourceFile> sources, @NonNull String EOL, @Nullable Shell shell)
    {
        boolean result = false;
        File tmpDir = null;

        try
        {
            // Files are first exported into a fresh temporary directory, which holds no existing
            // files, and that directory is deleted in finally.
            tmpDir = Files.createTempDirectory("nxp").toFile(); //$NON-NLS-1$
            // The suffix check is case-sensitive, so "a.ZIP" becomes "a.ZIP.zip".
            if (!zipName.endsWith(".zip")) //$NON-NLS-1$
            {
                zipName += ".zip"; //$NON-NLS-1$
            }

            // create temp folder, with generated content files
            Path tmpPath = tmpDir.toPath();
            assert (tmpPath != null);

            result = exportToFolder(new SimpleDestinationPathProvider(tmpPath), sources, FileAccessFactory.getFileSystemAccess(), EOL, shell, false);

            // get zip file object
            if (result)
            {
                @NonNull
                File[] content = tmpDir.listFiles();
                // Only the top-level entries of the temporary directory are passed to the zip.
                File zipFile = content == null ? null : ZipUtils.createZip(zipName, content);
                if (zipFile != null)
                {

                    SWTFactoryProxy.INSTANCE.downloadFile(zipFile, zipName);
                    result = true;
                }
                else
                {
                    LOGGER.warning(new StringBuilder("Can not create .zip file: ").append(zipName).toString()); //$NON-NLS-1$
                }
            }
        }
        catch (IOException exception)
        {
            LOGGER.log(Level.WARNING, "Can not create temp dir", exception);
        }
        finally
        {
            UtilsFile.deleteDirectory(tmpDir);
        }

        return result;
    }

    /**
     * Creates default name of MCUX configuration.
     * <p>
     * Default configuration name is made of the MCU name (or "configuration") with date info and .mex extension.
     *
     * @return name of MCUX configuration for export
     */
    public static @NonNull String generateConfigName()
    {
        String configFileName = null;

        IMcuSelection mcuSelection = SWToolsPlatform.getMcuSelection();

        String prefix = "configuration"; //$NON-NLS-1$
        if (!UtilsText.isEmpty(mcuSelection.getMcu()))
        {

            prefix = mcuSelection.getMcu();
            assert (prefix != null);
        }
        configFileName = UtilsFile.createDateInfoFileName(prefix, ".mex"); //$NON-NLS-1$
        return configFileName;
    }

    /**
     * Generates active configuration in mex file format
     *
     * @return mex file content as string if generated successfully, {@code null} otherwise
     */
    public static @Nullable String createConfigFileContent()
    {

        try
        {
            // get effective configuration
            ISharedConfiguration configuration = SWToolsPlatform.getSharedConfigurationSingleton();

            // Any exception while saving is logged, and null is returned instead.
            return SharedConfigurationFactory.saveSharedConfigurationToString(configuration);
        }
        catch (Exception mexFileExcception)
        {
            LOGGER.log(Level.WARNING, "Can not generate configuration (.mex) file", mexFileExcception);
        }
        return null;
    }

    /**
     * Compares file and source file
     * @param file
     * @param srcFile
     * @param cs
     * @return true if @param file content is same as @param srcFile's content
     */
    static boolean isFileContentSame(@NonNull File file, @NonNull ISourceFile srcFile, Charset cs)
    {
        // A missing file never counts as the same, even for empty sources.
        if (!file.exists())
        {
            return false;
        }

        if (srcFile.isBinary())
        {
            return UtilsFile.isFileContentSame(file, srcFile.getBytes());
        }
        else
        {
            return UtilsFile.isFileContentSame(file, srcFile.getAsString(), cs);
        }
    }

//endregion public methods

}
