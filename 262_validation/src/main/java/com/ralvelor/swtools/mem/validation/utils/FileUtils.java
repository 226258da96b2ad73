package com.ralvelor.swtools.mem.validation.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.filesystem.IFileSystem;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * Utility class for file/folder manipulation.
 */
public final class FileUtils {

    /* Member data */

    private static final Logger LOGGER = LogManager.getLogger(FileUtils.class);

    /* Method data */

    /**
     * Appends a string to a text file.
     *
     * @param iFile IFile object corresponding to the file to be read.
     * @param content String to be appended.
     * @throws CoreException Thrown in cases where this performs operations on
     *             IFiles.
     */
    public static void appendToFile(IFile iFile, String content) throws CoreException {
        // Raw reading keeps the existing line endings and does not add a trailing separator before
        // the appended text.
        String contents = readTextFile(iFile, false);
        contents += content;
        writeTextFile(iFile, contents);
    }

    /**
     * Compares the contents of a file with a byte array. false is also returned in cases where the file corresponding
     * to the filepath parameter cannot be accessed
     *
     * @param filepath The path of the file to be read
     * @param compBytes The array containing the bytes to be compared against
     * @return true if the file contents are identical to the compBytes array parameter
     */
    public static final boolean compareContent(String filepath, byte[] compBytes) {
        try (InputStream inStream = new FileInputStream(filepath)) {
            int readTotal = 0;
            int readCount = 0;

            byte[] buf = new byte[1024];

            while ((readCount = inStream.read(buf)) > 0) {
                // offset is where this chunk starts in compBytes, so it must be taken before
                // readTotal grows.
                int offset = readTotal;
                readTotal += readCount;

                // This check stops the inner loop from indexing past the end of compBytes when the
                // file is longer than the array.
                if (readTotal > compBytes.length) {
                    return false;
                }

                for (int i = 0; i < readCount; i++) {
                    if (buf[i] != compBytes[offset + i]) {
                        return false;
                    }
                }
            }

            // This catches a file shorter than compBytes. An empty file matches only an empty
            // array.
            return compBytes.length == readTotal;
        } catch (IOException ex) {
            // A missing or unreadable file lands here and yields false.
            LOGGER.warning(ex.getMessage());
        }
        return false;
    }

    /**
     * Copies a directory to a new location.
     *
     * This method copies the contents of the specified source directory to a
     * destination directory, recursively copying files and subdirectories.
     *
     * @param sourceDir Source directory
     * @param destDir Destination directory
     * @throws IOException Thrown when the source is not an existing directory or the destination cannot be created.
     */
    public static void copyDirectory(File sourceDir, File destDir) throws IOException {
        /* Validations */
        if (!sourceDir.exists()) {
            throw new IOException(Messages.CopyFromInexistentDir + sourceDir.getAbsolutePath());
        }

        if (!sourceDir.isDirectory()) {
            throw new IOException(sourceDir.getAbsolutePath() + " does not denote a directory");
        }

        // An existing destination is reused, and files in it with the same names are overwritten.
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IOException(Messages.CreateDirFailed + destDir.getAbsolutePath());
        }

        /* Child copying */
        String children[] = sourceDir.list();
        if (children != null) {
            for (String child : children) {
                File source = new File(sourceDir, child);
                File dest = new File(destDir, child);

                if (source.isDirectory()) {
                    copyDirectory(source, dest);
                } else {
                    copyfile(source, dest);
                }
            }
        }
    }

    /**
     * Copies a file to a new location.
     *
     * This method copies the contents of the specified source file to a specified destination file.
     *
     * @param fSource Source File object
     * @param fDest Destination File object
     * @throws IOException Thrown when the source file does not exist.
     */
    public static void copyfile(File fSource, File fDest) throws IOException {
        copyfile(fSource.getAbsolutePath(), fDest.getAbsolutePath());
    }

    /**
     * Copies a file to a new location.
     *
     * This method copies the contents of the specified source file to a specified destination file. Failures while
     * copying are logged.
     *
     * @param srcFilePath Source File path
     * @param dstFilePath Destination File path
     * @throws IOException Thrown when the source file does not exist.
     */
    public static void copyfile(String srcFilePath, String dstFilePath) throws IOException {
        // Without this return, opening the destination for writing would truncate the source
        // before it is read, leaving an empty file.
        if (srcFilePath.equals(dstFilePath)) {
            return;
        }

        if (!new File(srcFilePath).exists()) {
            throw new IOException("The source file does not exist.");
        }

        File srcFile = new File(srcFilePath);
        File destFile = new File(dstFilePath);

        // Content is copied byte for byte.
        try (InputStream buffIn = new FileInputStream(srcFile);
                OutputStream buffOut = new FileOutputStream(destFile);) {

            int len;
            byte buf[] = new byte[1024];

            while ((len = buffIn.read(buf)) > 0) {
                buffOut.write(buf, 0, len);
            }
        } catch (IOException ex) {
            LOGGER.warning(ex.getMessage());
        }
    }

    /**
     * Creates a directory at the specified path.
     *
     * @param path File path
     * @return true if the directory already exists or was created; false otherwise
     */
    public static boolean createDirectory(String path) {
        return createDirectory(path, false);
    }

    /**
     * Creates a directory at the specified path.
     *
     * @param path File path
     * @param forcePathCreation Create any absent parent directories if true
     * @return true if the directory already exists or was created; false otherwise
     */
    public static boolean createDirectory(String path, boolean forcePathCreation) {
        File f = new File(path);
        if (!f.exists()) {
            // mkdir fails when a parent is absent; mkdirs creates the whole chain.
            if (forcePathCreation ? !f.mkdirs() : !f.mkdir()) {
                return false;
            }
        }

        // Any existing path counts as success here, without checking that it is a directory.
        return true;
    }

    /**
     * Deletes the contents of a folder, and the folder itself.
     *
     * @param path the given path of the folder to be deleted.
     * @return true if, and only if, the folder and all its contents were successfully deleted; false otherwise.
     */
    public static boolean deleteDirectory(File path) {
        // File.delete fails on a non-empty directory, so children are removed first. A plain file
        // skips this block and is deleted directly.
        if (path.exists() && path.isDirectory()) {
            File[] fileList = path.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        // The recursive result is ignored; a failure shows up as the final delete
                        // of this directory returning false.
                        deleteDirectory(file); // call this method recursively
                    } else {
                        boolean success = file.delete(); // delete
                        // The assert runs only when assertions are enabled; otherwise a failed
                        // delete goes unnoticed here.
                        assert success : (Messages.DeleteFailed + file.getAbsolutePath());
                    }
                }
            }
        }

        // The outcome of the whole call rests on this last delete.
        return path.delete();
    }

    /**
     * Deletes the contents of a folder, and the folder itself.
     *
     * @param path the given path of the folder to be deleted.
     * @return true if, and only if, the folder and all its contents were successfully deleted; false otherwise.
     */
    public static boolean deleteDirectory(String path) {
        assert path != null;
        return deleteDirectory(new File(path));
    }

    /**
     * Checks whether a file physically exists on the hard drive.
     *
     * @param file IFile object corresponding to a given file.
     * @return true if the file physically exists.
     */
    public static boolean existsLocally(IFile file) {
        // This asks the local file system directly rather than the workspace resource tree, so it
        // reflects the disk even if the workspace is not refreshed.
        IFileSystem fileSystem = EFS.getLocalFileSystem();
        IFileStore store = fileSystem.getStore(file.getLocation());
        IFileInfo info = store.fetchInfo();
        return info.exists();
    }

    /**
     * Returns a java.io File object from an IFile object.
     *
     * @param iFile IFile object to convert.
     * @return File object corresponding to the iFile parameter.
     */
    public static @Nullable File getLocalFile(IFile iFile) {
        assert existsLocally(iFile);

        IPath loc = iFile.getLocation();
        // getLocation can be null, so the result is nullable even after the assert.
        return (loc != null) ? loc.toFile() : null;
    }

    /**
     * Returns an IFile corresponding to the absolute path provided as a java.io.File parameter.
     *
     * @param file File object corresponding to a file arbitrarily located in the workspace.
     * @return IFile object corresponding to the specified file, in case an IFile with such an absolute path exists, or
     *         null otherwise.
     */
    public static @Nullable IFile getWorkspaceFile(File file) {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IPath location = new Path(file.getAbsolutePath());

        // This returns null when the location lies outside every workspace project.
        return root.getFileForLocation(location);
    }

    /**
     * Returns an IFile corresponding to the relative path specified as an string array. If the IFile is located inside
     * a folder one point higher than the project root, then the second parameter of the array should be the name of
     * that folder. If the file is located in a deeper directory level, the full relative path inside the directory
     * should be specified. Example: /Core_Tests/CORE_Tests/myfile.txt requires the parameters: ("Core_Tests",
     * "CORE_Tests", "myfile.txt") /Core_Tests/myfile.txt requires the parameters: ("Core_Tests", "myfile.txt")
     *
     * @param wspacePath String array representation of the relative path inside the workspace
     * @return IFile corresponding to the path specified, or null if no such IFile can be found.
     */
    public static @Nullable IFile getWorkspaceFile(String... wspacePath) {
        // Element 0 is the project and the last element is the file. Everything between is a
        // folder chain; for example ("P","a","b","f.txt") resolves P/a/b/f.txt.
        if (wspacePath.length < 2) {
            throw new IllegalArgumentException(Messages.InvalidPathStructure);
        }

        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject proj = root.getProject(wspacePath[0]);
        IFolder folder = null;

        if (wspacePath.length > 2) {
            folder = proj.getFolder(wspacePath[1]);
            // The loop starts at index 2 because index 1 is taken by the first folder, and it
            // stops before the last element.
            for (int i = 2; i < wspacePath.length - 1; i++) {
                folder = folder.getFolder(wspacePath[i]);
            }
        }

        if (folder != null) {
            return folder.getFile(wspacePath[wspacePath.length - 1]);
        }

        // With exactly two elements the file sits directly in the project. The handle is returned
        // whether or not the file exists.
        return proj.getFile(wspacePath[wspacePath.length - 1]);
    }

    /**
     * Returns an IFolder corresponding to the relative path specified as an string array. If the IFolder is located
     * inside a folder one point higher than the project root, then the second parameter of the array should be the name
     * of that folder. If the folder is located in a deeper directory level, the full relative path inside the directory
     * should be specified. Example: /Core_Tests/CORE_Tests/myfolder requires the parameters: ("Core_Tests",
     * "CORE_Tests", "myfolder") /Core_Tests/myfolder requires the parameters: ("Core_Tests", "myfolder")
     *
     * @param wspacePath String array representation of the relative path inside the workspace
     * @return IFolder corresponding to the path specified, or null if no such IFolder can be found.
     */
    public static @Nullable IFolder getWorkspaceFolder(String... wspacePath) {
        if (wspacePath.length < 2) {
            throw new IllegalArgumentException(Messages.InvalidPathStructure);
        }

        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject proj = root.getProject(wspacePath[0]);
        IFolder folder = null;

        if (wspacePath.length > 2) {
            folder = proj.getFolder(wspacePath[1]);
            for (int i = 2; i < wspacePath.length - 1; i++) {
                folder = folder.getFolder(wspacePath[i]);
            }
        }

        if (folder != null) {
            // As with files, the last element names the target and the elements between are a
            // folder chain.
            return folder.getFolder(wspacePath[wspacePath.length - 1]);
        }

        return proj.getFolder(wspacePath[wspacePath.length - 1]);
    }

    /**
     * Checks whether the input stream data represents ASCII or a binary file.
     *
     * @param filepath Path of the source file
     * @param byteCount Number of bytes to be analysed
     * @return true if the file contents contain only ASCII data
     */
    public static boolean isAscii(@Nullable String filepath, int byteCount)
            throws IOException {
        if ((filepath == null) || (byteCount < 0)) {
            throw new IllegalArgumentException();
        }

        File file = new File(filepath);

        try (FileInputStream inStream = new FileInputStream(file)) {
            long size = Math.min(file.length(), byteCount);
            // The cast is exact because size never exceeds byteCount, which is an int. Chunks are
            // capped at 4096 bytes.
            int chunkSize = Math.min(4096, (int) size);

            byte[] buf = new byte[chunkSize];

            // chose a character outside the usual file formatting symbols for
            // buffer init
            Arrays.fill(buf, (byte) 'a');

            int count = 0;
            int totalCount = 0;

            while ((count = inStream.read(buf)) != -1) {
                if (!ByteUtils.isAscii(buf)) {
                    return false;
                }
                totalCount += count;
                // The loop stops once at least size bytes were read, so the last chunk can run
                // past it. For example, size 6000 stops after the second 4096-byte read, having
                // examined up to 8192 bytes.
                if (totalCount >= size) {
                    break;
                }
            }

            // An empty file, or a byteCount of 0, gives a zero-length buffer; read then returns 0,
            // the loop breaks at once and the result is false.
            return totalCount != 0;
        }
    }

    /**
     * Checks whether a given path represents a valid directory.
     *
     * @param path The path of the directory
     * @return true if the path is valid and indeed represents a directory
     */
    public static boolean isDirectory(String path) {
        assert path != null;

        return new File(path).isDirectory();
    }

    /**
     * Checks whether the file represented by the given IFile is empty or not.
     *
     * @param iFile IFile object to check for.
     * @return true if the file is empty, false otherwise.
     */
    public static boolean isEmptyFile(IFile iFile) throws CoreException {
        try (InputStream is1 = iFile.getContents()) {
            byte[] buf = new byte[1024];

            // A null stream counts as an empty file.
            if (is1 != null) {
                int len = is1.read(buf);
                // One read is enough: -1 on the first read means no bytes at all.
                return len == -1;
            }
        } catch (IOException ex) {
            // A read failure is logged and then reported as empty.
            LOGGER.warning(ex.getMessage());
        }

        return true;
    }

    /**
     * Checks whether the specified folder is empty or not
     *
     * @param path The specified folder
     * @return true if, and only if, the folder is empty
     */
    public static boolean isEmptyFolder(String path) {
        assert path != null : Messages.InvalidPath;
        assert isDirectory(path) : Messages.NotFolderType;

        File dir = new File(path);
        assert dir.exists() : Messages.FolderNotExists;

        // listFiles returns null for a non-directory or on an I/O error; both give false.
        File[] files = dir.listFiles();

        if (files != null) {
            if (files.length == 0) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Joins the given path elements in order.
     *
     * @param paths The path elements to be joined
     * @return The joined path, or null if no path elements were given
     */
    public static @Nullable String joinMultiplePaths(String... paths) {
        File file = null;

        for (String path : paths) {
            // On the first pass a null parent makes this equal to new File(path). With no elements
            // the loop never runs and null is returned.
            file = new File(file, path);
        }

        if (file != null) {
            return file.getPath();
        }

        return null;
    }

    /**
     * Joins two paths.
     *
     * @param optDir The absolute path, to which the relative optimization path must be appended
     * @param cddeRelativePathToOptimizationDir The relative optimization sub-directory
     * @return The complete absolute path of the sub-directory regarding the optimization directory.
     */
    public static String joinPaths(String optDir, String cddeRelativePathToOptimizationDir) {
        String path = FileUtils.joinMultiplePaths(optDir, cddeRelativePathToOptimizationDir);
        if (path != null) {
            return path;
        } else {
            return optDir;
        }
    }

    /**
     * Returns an array of all files located within the directory specified as argument, including subdirectories.
     *
     * @param dir the directory to have its files listed
     * @return an array of all files located inside directory parameter,
     *          or an empty array if there aren't any
     */
    public static File[] listFiles(File dir) {
        // Only regular files are collected, depth first; directories themselves, and empty ones,
        // add nothing.
        List<File> files = new ArrayList<>();
        listFiles(dir, files);
        return files.toArray(new File[files.size()]);
    }

    private static void listFiles(File dir, List<File> result) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    listFiles(file, result);
                } else {
                    result.add(file);
                }
            }
        }
    }

    /**
     * Reads the contents of a text file and returns them as a String.<br>
     *
     * <h4> WARNING: </h4> If convertNewlines is true, this method adds a line-separator at the end of every line of
     * the file.
     *
     * @param iFile IFile object corresponding to the file to be read.
     * @param convertNewlines Whether line endings are replaced by the line-separator
     * @return String representation of the contents of the file.
     * @throws CoreException Thrown in cases where this performs operations on IFiles.
     */
    public static String readTextFile(IFile iFile, boolean convertNewlines) throws CoreException {
        StringBuilder buff = new StringBuilder();
        try (InputStream inputStream = iFile.getContents();
                Reader fileReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                BufferedReader buffReader = new BufferedReader(fileReader);) {
            String line = null;
            char[] buf = new char[1024];

            // Every line, including the last, gets StringUtils.EOL, so the result always ends with
            // one when the file has any line. The other branch keeps the original line endings.
            if (convertNewlines) {
                while ((line = buffReader.readLine()) != null) {
                    buff.append(line).append(StringUtils.EOL);
                }
            } else {
                // This branch reads characters through buffReader without line processing, so the
                // original line endings are kept and multi-byte characters are decoded whole.
                while (inputStream != null) {
                    int len = buffReader.read(buf);
                    if (len != -1) {
                        buff.append(buf, 0, len);
                    } else {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.warning(e.getMessage());
            throw new CoreException(new Status(IStatus.ERROR, ResourcesPlugin.PI_RESOURCES, e.getMessage(), e));
        }
        return buff.toString();
    }

    /**
     * Reads the contents of a text file and returns them as a String.
     *
     * @param filePath path of the file to be read.
     * @return String representation of the contents of the file.
     */
    public static String readTextFile(String filePath) {
        StringBuilder buff = new StringBuilder();
        try (InputStream inputStream = new FileInputStream(filePath);
                Reader fileReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                BufferedReader buffReader = new BufferedReader(fileReader);) {
            String line = null;
            while ((line = buffReader.readLine()) != null) {
                buff.append(line).append(StringUtils.EOL);
            }
        } catch (IOException ex) {
            // A missing or unreadable file is logged and gives an empty or partial string, not an
            // exception.
            LOGGER.warning(ex.getMessage());
        }

        return buff.toString();
    }

    /**
     * Writes data to an IFile. If the file exists:
     *  - overwrites data if overwrite is set to true
     *  - returns false if no overwrite is specified
     *
     * @param iFile IFile to write to
     * @param data Data to be written
     * @param overwrite Overwrite existent file data, if required
     * @return true if, and only if, the file was properly written.
     * @throws CoreException Throw in cases of failures to operate on the IFile
     */
    public static boolean writeBinaryFile(IFile iFile, byte[] data, boolean overwrite) throws CoreException {
        return writeBinaryFile(iFile, data, overwrite, null);
    }

    /**
     * Writes data to an IFile. If the file exists:
     *  - overwrites data if overwrite is set to true
     *  - returns false if no overwrite is specified
     *
     * @param iFile IFile to write to
     * @param data Data to be written
     * @param overwrite Overwrite existent file data, if required
     * @param monitor IProgressMonitor to provide feedback to the user
     * @return true if, and only if, the file was properly written.
     * @throws CoreException Throw in cases of failures to operate on the IFile
     */
    public static boolean writeBinaryFile(IFile iFile, byte[] data, boolean overwrite, @Nullable IProgressMonitor monitor)
            throws CoreException {
        // An existing file is replaced by a delete followed by a create. It is left untouched when
        // overwrite is false.
        if (iFile.exists()) {
            if (!overwrite) {
                return false;
            }
            iFile.delete(true, null);
        }

        InputStream sourceStream = new ByteArrayInputStream(data);
        // FORCE lets creation proceed even if the workspace is out of sync with the disk. Failures
        // surface as CoreException, not a false return.
        iFile.create(sourceStream, IResource.FORCE, monitor);
        return true;
    }

    /**
     * Writes a string to a text file specified by an IFile parameter. If the file does not exist, it creates a new one;
     * otherwise its previous contents are replaced.
     *
     * @param iFile IFile object corresponding to the file to be written.
     * @param contents String to be written to the iFile.
     * @throws CoreException Thrown in cases where this performs operations on IFiles.
     */
    public static void writeTextFile(IFile iFile, String contents) throws CoreException {
        try (InputStream is = new ByteArrayInputStream(contents.toString().getBytes(StandardCharsets.UTF_8))) {
            if (iFile.exists()) {
                // force is true and no local history entry is kept for the replaced contents.
                iFile.setContents(is, true, false, null);
            } else {
                iFile.create(is, true, null);
            }
        } catch (IOException ex) {
            LOGGER.warning(ex.getMessage());
        }
    }

    /**
     * Writes a string to a text file. If the file does not exist, it creates a new one; otherwise its previous
     * contents are replaced.
     *
     * @param filePath full path to the text file.
     * @param contents String to be written to the file.
     */
    public static void writeTextFile(String filePath, String contents) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8);
                BufferedWriter out = new BufferedWriter(writer);) {
            // Writes go to writer directly and out holds nothing, so closing out first adds no
            // data. FileOutputStream truncates any existing file.
            writer.write(contents);
            writer.flush();
        } catch (IOException ex) {
            LOGGER.warning(ex.getMessage());
        }
    }

    /* Constructors */

    /** Default private constructor. */
    private FileUtils() {
        // Intentionally blank
    }

}
