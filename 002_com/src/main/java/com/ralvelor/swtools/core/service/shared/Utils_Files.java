package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.runtime.SysUtilsReplacement;
import com.ralvelor.swtools.core.service.runtime.classes.Classes;
import com.ralvelor.swtools.core.service.runtime.system.DelphiSystem;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.Utils_System;

import java.io.File;

import mhc.runtime.pas.SYSTEM;

@SuppressWarnings("deprecation")
@Deprecated
public class Utils_Files {

    private static boolean Utils_Files_loaded = false;

    /**
     * Drops one trailing '/' or '\', then trims until the text ends with a separator, which is
     * kept. "C:\a\b\" gives "C:\a\", "abc" gives "", and input shorter than 2 chars comes back
     * unchanged.
     */
    @Deprecated
    private static @NonNull String dirUp(final @NonNull String baseDir) {
        // try to find second last \
        if (baseDir.length() < 2) {
            return baseDir;
        }
        StringBuilder result = new StringBuilder();
        result.setLength(0);
        result.append(baseDir);
        int len = result.length();
        // The trailing separator must go first; otherwise the loop below would stop at once and
        // return the input.
        if (result.charAt(len - 1) == '/' || result.charAt(len - 1) == '\\') {
            SYSTEM.Delete(result, result.length(), 1);

            len = result.length();
            if (len < 2) {
                return UtilsText.safeToString(result);
            }

        }
        // and now find '/' or '\\'
        while (len > 0 && result.charAt(len - 1) != '/' && result.charAt(len - 1) != '\\') {

            SYSTEM.Delete(result, result.length(), 1);

            len = result.length();
        }
        return UtilsText.safeToString(result);
    }

    /**
     * Divides a full filename into it's path, name, and extension (without leading period).
     * <p>
     * Original docs:
     * <p>
     * When passed a full filename, returns the path in {@code dir}, primary name in {@code name}, and extension in
     * {@code ext}. The separator on the extension is not returned in {@code ext}.
     * <p>
     * Typical input formats are:
     * 
     * <pre>
     * FILE
     * FILE.EXT
     * DIR\FILE
     * DIR\FILE.EXT
     * \\location\DIR\FILE.EXT
     * </pre>
     * 
     * if no extension is found, {@code ext} is returned as empty. If no path is found, the {@code dir} is returned as
     * empty. {@code fsplit} makes no aproximation in the returned strings, but returns the information form the full
     * filename passed. If a UNC filename is passed the share name is returned in {@code dir}.
     */
    @Deprecated
    public static boolean fsplit(final String fileName, final StringBuffer dir, final StringBuffer name,
            final StringBuffer ext) {
        // Only '\' counts as a directory separator here; '/' stays in the name.
        final int fileNameLen = fileName.length();
        int dirEnd = fileNameLen;
        int extPos;

        // search for extension
        extPos = fileNameLen;
        // extPos ends one past the last '.', or at 0 when there is none.
        while ((extPos > 0) && (fileName.charAt(extPos - 1) != '.')) {
            extPos--;
        }
        // search for backslash
        while ((dirEnd > 0) && (fileName.charAt(dirEnd - 1) != '\\')) {
            dirEnd--;
        }

        // if dot comes before backslash, we found a filename without extension
        if (extPos < dirEnd) {
            extPos = 0;
        }
        // no extension found: point past the end so that ext is empty
        if (extPos == 0) {
            extPos = fileNameLen + 1;
        }

        // Copy is 1-based. For "C:\dir\file.txt" dirEnd is 7 and extPos is 12, giving dir
        // "C:\dir\", name "file" and ext "txt". dir keeps its trailing '\'.
        dir.setLength(0);
        dir.append(SYSTEM.Copy(fileName, 1, dirEnd));
        name.setLength(0);
        name.append(SYSTEM.Copy(fileName, dirEnd + 1, extPos - dirEnd - 1));
        ext.setLength(0);
        ext.append(SYSTEM.Copy(fileName, extPos + 1, fileNameLen - extPos));
        return true;
    }

    // / <summary>returns the name portion of the passed file name with any extension removed.</summary>
    // / <returns> returns the name portion of the passed file name with any extension removed </returns>
    @Deprecated
    public static @NonNull String extractFileNameOnly(final @NonNull String fileName) {
        StringBuilder result = new StringBuilder();
        int dotPos;

        result.setLength(0);
        result.append(SysUtilsReplacement.extractFileName(fileName));
        dotPos = result.length();
        // dotPos ends at the 1-based position of the last '.', or at 0 when there is no dot.
        while ((dotPos >= 1) && (result.charAt(dotPos - 1) != '.')) {
            dotPos--;
        }
        if (dotPos > 0) {

            // Cuts from the dot on, so "a.b.txt" gives "a.b". A name such as ".cfg" becomes empty.
            SYSTEM.Delete(result, dotPos, result.length());
        }
        return UtilsText.safeToString(result);
    }

    // walks up from baseDir until an existing directory (or an empty string) is reached
    @Deprecated
    private static @NonNull String getExistingAbsDir(final @NonNull String baseDir) {
        // An empty string also ends the walk up, so the result may be "" when nothing on the path
        // exists.
        if ((baseDir.length() == 0) || SysUtilsReplacement.directoryExists(baseDir)) {

            return baseDir;

        } else {

            final @NonNull String upDir = dirUp(baseDir);
            return upDir.equals(baseDir) ? "" : getExistingAbsDir(upDir);

        }
    }

    @Deprecated
    public static @NonNull String getExistingAbsDirFromRelDir(final @NonNull String baseDir,
            final @NonNull String relDir) {
        String result = "";
        String bd = "";
        String fileName = "";

        // This check must stay first, because the later checks read relDir.charAt(0).
        if (relDir.length() == 0) {

            return getExistingAbsDir(baseDir);
        }

        if (isAbsoluteDirectory(relDir)) {

            return getExistingAbsDir(relDir);
        }

        // UNC paths are checked before the single-separator case so they never get a drive prefix.
        if (relDir.startsWith("\\\\")) {

            return getExistingAbsDir(relDir);
        }

        if ((relDir.charAt(0) == '/' || relDir.charAt(0) == '\\')

                // If baseDir is D:\_projekty\_MHC_70, the result should be D:\, not \
        ) {
            if (isAbsoluteDirectory(baseDir) && (baseDir.length() >= 2) && (baseDir.charAt(1) == ':')) {

                // baseDir "D:\x\y" with relDir "\z" gives "D:\z".
                result = getExistingAbsDir(SYSTEM.Copy(baseDir, 1, 2) + relDir);
            } else {

                result = getExistingAbsDir(relDir);
            }
            return result;
        }

        // Handles ".." alone or followed by a separator. It climbs one level from baseDir and
        // drops the first three chars of relDir. When baseDir has no last component, the walk
        // stops climbing and falls through to plain concatenation.
        if (relDir.startsWith("..") && ((relDir.length() == 2) || (relDir.charAt(2) == '/')
                || (relDir.charAt(2) == '\\'))) {

            bd = SysUtilsReplacement.excludeTrailingBackslash(baseDir);
            fileName = SysUtilsReplacement.extractFileName(bd);
            if (fileName.length() != 0) {

                return getExistingAbsDirFromRelDir(SysUtilsReplacement.extractFilePath(bd),
                        SYSTEM.Copy(relDir, 4, relDir.length()));

            }
        }

        // baseDir is joined as is, with no separator added.
        return getExistingAbsDir(baseDir + relDir);
    }

    // ! Same as function "getExistingAbsDirFromRelDir" for the absolute file name passed as relFile
    @Deprecated
    public static @NonNull String getExistingAbsDirFromRelFile(final @NonNull String baseDir,
            final @NonNull String relFile) {
        // The directory part is resolved against the file system and the file name is appended
        // unchanged.
        return getExistingAbsDirFromRelDir(baseDir, SysUtilsReplacement.extractFilePath(relFile))
                + SysUtilsReplacement.extractFileName(relFile);
    }

    // / <summary>Returns true if dir is an absolute directory path</summary>
    // / <returns>the dir is an absolute directory path
    @Deprecated
    public static boolean isAbsoluteDirectory(final @NonNull String dir) {
        File f = new File(UtilsFile.convertToOSPathFormat(dir));
        return f.isAbsolute();
    }

    // ! Passed relDir is relative to the baseDir. Extend the relDir using the baseDir
    /**
     * Takes a relative directory and expands it to a full path name from the baseDir. The resulting full path name is
     * returned.
     * <p>
     * If {@code mustExist} is true, the nearest existing directory on the resulting path is returned, checking is done
     * from a FS point of view.
     * <p>
     * If no existing directory can be found an empty string is returned.
     */
    @Deprecated
    public static @NonNull String expandRelDir(final @NonNull String baseDir, final @NonNull String relDir,
            final boolean mustExist) {
        String result = "";
        StringBuilder newRelDir = new StringBuilder();
        int sepPos = 0;
        String newBaseDir = "";

        // Without mustExist the work is purely textual and nothing is checked on disk.
        if (!mustExist) {

            if (relDir.length() == 0) {

                result = baseDir;

            } else if (relDir.charAt(0) == '\\') {

                // With baseDir "D:\x", "\y" gives "D:\y". "\\share" is returned unchanged.
                if (isAbsoluteDirectory(baseDir) && (baseDir.length() > 1) && (baseDir.charAt(1) == ':')
                        && ((relDir.length() < 2) || (relDir.charAt(1) != '\\'))) {

                    // prepend drive letter from base in case of single \ or \filename
                    result = SYSTEM.Copy(baseDir, 1, 2) + relDir;

                } else {

                    // allowed stright forward
                    result = relDir;

                }

            } else if (!isAbsoluteDirectory(relDir)) {

                newBaseDir = baseDir;
                // process ".\" and "..\"

                newRelDir.setLength(0);
                newRelDir.append(relDir);
                // Only the backslash forms ".\" and "..\" are stripped, and only as leading
                // prefixes.
                while (true) {
                    if (newRelDir.toString().startsWith(".\\")) {

                        SYSTEM.Delete(newRelDir, 1, ".\\".length()); // eat ".\"

                        continue;
                    } else if (newRelDir.toString().startsWith("..\\")) {
                        // next like "D:\dir" aborts
                        if (!isAbsoluteDirectory(newBaseDir) || (newBaseDir.length() > "D:\\".length())) {

                            newBaseDir = dirUp(newBaseDir);

                        }

                        SYSTEM.Delete(newRelDir, 1, "..\\".length()); // eat "..\"

                        continue;

                    } else {

                        break;
                    }
                }

                if (newRelDir.length() != 0) {

                    // sepPos ends at the first '\' or one past the end, so the first segment is
                    // moved into the base together with its separator. Base "C:\" and rel "b\c"
                    // recurse as ("C:\b\", "c"), then ("C:\b\c", "").
                    sepPos = 1;
                    while ((sepPos <= newRelDir.length()) && (newRelDir.charAt(sepPos - 1) != '\\')) {

                        sepPos++;
                    }

                    result = expandRelDir(

                            skonciLomitkem(newBaseDir) + SYSTEM.Copy(newRelDir, 1, sepPos),

                            SYSTEM.Copy(newRelDir, sepPos + 1, newRelDir.length()), false);

                } else {

                    result = newBaseDir;

                }

            } else {

                // path absolute - no need to expand
                result = relDir;

            }
        } else {

            result = getExistingAbsDirFromRelDir(getExistingAbsDir(baseDir), relDir);

        }

        // Any non-empty result ends with a backslash.
        return skonciLomitkem(result);
    }

    @Deprecated
    public static @NonNull String skonciLomitkem(final @NonNull String dir) {
        if (dir.isEmpty()) {
            return "";
        }
        return SysUtilsReplacement.includeTrailingBackslash(dir);
    }

    // ** Returns relative path using "..\" for given non-empty sub path. Assumest that sub path is folowed by base path.
    @Deprecated
    public static String relDirFromSubDir(final StringBuffer subDir) {
        StringBuilder result = new StringBuilder();
        int nextPos = 0;

        while (subDir.length() != 0) {

            DelphiSystem.assertTrue(!subDir.toString().startsWith("..\\"),
                    "relDirFromSubDir does not support ..\\; relDirFromSubDirEx must be use instead");
            DelphiSystem.assertTrue(!subDir.toString().startsWith(".\\"),
                    "relDirFromSubDir does not support .\\; relDirFromSubDirEx must be use instead");
            // Adds one "..\" per segment, so both "a\b\" and "a\b" give "..\..\".
            result.append("..\\");
            nextPos = 1 + subDir.indexOf("\\");
            if (nextPos <= 0) {

                break;
            }

            SYSTEM.Delete(subDir, 1, nextPos);
        }
        return result.toString();

    }

    // *** initialization ***
    public static void initializeModule() {
        if (Utils_Files_loaded) {
            return;
        }

        // The flag is set before the dependencies are initialized, so a cyclic call back into this
        // method returns at once.
        Utils_Files_loaded = true;

        // make sure all included units are initialized
        SYSTEM.initializeModule();

        Classes.initializeModule();

        SysUtils.initializeModule();

        Utils_Text.initializeModule();

        Utils_System.initializeModule();
    }
}
