package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.errors.ProblemReportHelper;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class UtilsFile {

  public static final int FILE_NAME_MAX_LENGTH = 228;

  @SuppressWarnings("null")
  @NonNull
  public static final String H_FILE_EXT = ".h";

  @SuppressWarnings("null")
  @NonNull
  public static final String C_FILE_EXT = ".c";

  @SuppressWarnings("null")
  @NonNull
  public static final String HPP_FILE_EXT = ".hpp";

  @SuppressWarnings("null")
  @NonNull
  public static final String CPP_FILE_EXT = ".cpp";

  @SuppressWarnings("null")
  @NonNull
  public static final String ASM_FILE_EXT = ".s";

  @SuppressWarnings("null")
  @NonNull
  public static final String DTSI_FILE_EXT = ".dtsi";

  @SuppressWarnings("null")
  @NonNull
  public static final String DTS_FILE_EXT = ".dts";

  @SuppressWarnings("null")
  @NonNull
  public static final String BACKUP_FILE_EXT = ".bak";

  @NonNull
  public static final String MACRO_WORKSPACE = "${workspace_loc}";

  @SuppressWarnings("null")
  @NonNull
  protected static final Logger LOGGER = LogManager.getLogger(UtilsFile.class);

  static final int BUF_SIZE = 4096;

  /** Read an input stream of bytes into a byte array.
   *
   * @return Array containing the individual bytes read from the input stream.
   * @throws IOException Input/output error when reading the input stream.
   **/
  @SuppressWarnings({ "null", "resource" })
  public static byte @NonNull [] readStreamToByteArray(@NonNull final InputStream strm) throws IOException {
    int size = 0;
    if (strm instanceof FileInputStream) {
      final FileChannel channel = ((FileInputStream) strm).getChannel();
      size = (int) channel.size();
    } else {
      size = strm.available();
    }
    byte @NonNull [] ret = new byte[size];
    final byte[] buffer = new byte[BUF_SIZE];
    int bytesRead;
    int buffPosition = 0;
    while ((bytesRead = strm.read(buffer, 0, BUF_SIZE)) > -1) {
      if (ret.length < buffPosition + bytesRead) {
        final byte @NonNull [] newArray = new byte[buffPosition + bytesRead];
        System.arraycopy(ret, 0, newArray, 0, buffPosition);
        ret = newArray;
      }
      System.arraycopy(buffer, 0, ret, buffPosition, bytesRead);
      buffPosition += bytesRead;
    }
    assert ret.length == buffPosition;
    return ret;
  }

  /** Read an input stream of bytes into a `String` list of lines (using UTF-8).
   *
   * @return The list of lines read from the input stream (without separators).
   * @throws IOException Input/output error when reading the input stream.
   **/
  @SuppressWarnings("resource")
  public static @NonNull List<@NonNull String> readStreamStringList(@NonNull final InputStream strm) throws IOException {
    final List<@NonNull String> result = new ArrayList<>();
    String line;
    final BufferedReader reader = new BufferedReader(new InputStreamReader(strm, StandardCharsets.UTF_8));

    while ((line = reader.readLine()) != null) {
      result.add(line);
    }

    return result;
  }

  public static @Nullable InputStream readFile(@NonNull final File file) {
    if (file.exists()) {
      @SuppressWarnings("null")
      final InputStream fileInputStream;
      try {
        fileInputStream = UtilsDecryption.getFileInputStream(file);
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }

      // wrap the (possibly decrypted) stream in a buffered stream
      final BufferedInputStream result = new BufferedInputStream(fileInputStream);

      return result;
    } else {
      return null;
    }
  }

  public static @Nullable InputStream readFile(@NonNull final String fileName) {
    final String fileNameTmp = convertToOSPathFormat(fileName);

    final File file = new File(fileNameTmp);

    return readFile(file);
  }

  /**
   * Check if the passed directory is empty or not.
   *
   * @param directory
   * @return true if directory is empty, and false otherwise
   */
  public static boolean isDirEmpty(final @NonNull File directory) {
    if (directory.isDirectory()) {
      final File[] files = directory.listFiles();
      if (files != null) {
        if (files.length == 0) {
          return true;
        }
        return false;
      }
    }

    return false;
  }
  
  /**
   * Reads a file's content. If a problem occurs the function returns null.
   * <p>
   * If the file contents cannot be read due to a file system problem, for instance the file is not found, <code>null</code> is returned.
   *
   * @param fileName The file to be read.
   * @param charset The character set to use. The default is the default {@linkplain Charset#defaultCharset() charset}.
   * @return The file content or null, if we couldn't read it.
   **/
  public static @Nullable String readFileToString(@NonNull final String fileName, @Nullable final Charset charset) {
    return readFileToString(fileName, charset, null /* no change */ );
  }
  
  /**
   * Reads a file's content and can change the line separator. If a problem occurs, the function returns null.
   *
   * @param fileName The file to be read.
   * @param charset The character set to use. The default is the default {@linkplain Charset#defaultCharset() charset}.
   * @param lineEndingsToUse The line breaks to use when reformatting the input stream. If <code>null</code>, no conversion is done.
   *
   * @return The file content or null, if we couldn't read it.
   **/
  public static @Nullable String readFileToString(@NonNull final String fileName, @Nullable final Charset charset,
      @Nullable final String lineEndingsToUse) {
    final String fileNameTmp = convertToOSPathFormat(fileName);

    String content = null;

    final Charset ch = (charset == null) ? Charset.defaultCharset() : charset;

    try {
      content = new String(UtilsDecryption.getFileBytes(fileNameTmp), ch);
    } catch (IOException e) {
      LOGGER.log(Level.WARNING, "Could not read file: " + fileNameTmp + ", using Charset:" + ch, e);
    }

    // replace line endings if needed
    if (content != null && lineEndingsToUse != null) {
      content = UtilsText.convertLineEndings(content, lineEndingsToUse);
    }

    return content;
  }

  /**
   * Reads an input stream and returns the content.
   *
   * @param stream The input stream to be read.
   * @param charset The character set to use. The default is the default {@linkplain Charset#defaultCharset() charset}.
   * @param lineEndingsToUse The line breaks used to join the lines of the input stream. A <code>null</code> means `CRLF`.
   *
   * @return The input stream content.
   **/
  public static @Nullable String readFileToString(@NonNull final InputStream stream, @Nullable final Charset charset,
      @Nullable final String lineEndingsToUse) {
    final Charset ch = (charset == null) ? Charset.defaultCharset() : charset;
    final String lineEndings = (lineEndingsToUse == null) ? "\r\n" : lineEndingsToUse;

    return new BufferedReader(new InputStreamReader(stream, ch)).lines().collect(CollectorsUtils.joining(lineEndings));
  }

  /**
   * Similar method to {@link #readFile(String)}, but for a file that is part of the current project.
   * <p>
   *
   * @param file The file that is to be read.
   * @param charset The character set to use.
   * @return The content of the file as string, or <code>null</code> if the file does not exist.
   * @throws CoreException Low level exception.
   * @throws IOException IO Problem, occurs e.g. when file was deleted after the test on the flow <code>file.exits()</code>.
   **/
  @SuppressWarnings({ "resource" })
  public static @Nullable String readProjectFile(@NonNull final IFile file, @NonNull final Charset charset) throws CoreException, IOException {
    byte[] buffer;

    if (!file.exists()) {
      return null;
    }
    try (InputStream inputStream = file.getContents(true)) {
      final int fileSize;
      fileSize = inputStream.available();
      buffer = new byte[fileSize];

      @SuppressWarnings("null")
      final int toBeRead = fileSize;
      int offset = 0;

      for (int numRead = 0; numRead != -1 && offset < toBeRead; numRead = inputStream.read(buffer, offset, toBeRead - offset)) {
        offset += numRead;
      }
    }

    return new String(buffer, charset);
  }

  /**
   * Converts a <code>winFileName</code> to the OS-specific path format
   *
   * @param winFileName The filename in windows format (backslashes separator)
   * @return the OS-specific representation of winFileName
   */
  public static @NonNull String convertToOSPathFormat(@NonNull final String winFileName) {
    String res = null;
    if (File.separatorChar == '\\') {
      res = winFileName.replace('/', File.separatorChar);
    } else if (File.separatorChar == '/') {
      res = winFileName.replace('\\', File.separatorChar);
    } else {
      res = winFileName.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }
    return UtilsText.safeString(res);
  }

  /**
   * Converts the given file name to the windows path format, i.e. backslashes will be used as separator. A leading double separator is kept.
   *
   * @param javaFileName the file name to convert
   * @return the converted file name
   */
  public static @NonNull String convertToWinPathFormat(@NonNull final String javaFileName) {
    String result;
    if (javaFileName.startsWith("\\\\") || javaFileName.startsWith("//")) {
      return "\\\\" + convertToWinPathFormat(UtilsText.safeString(javaFileName.substring(2)));
    }
    result = javaFileName.replace('/', '\\');
    if (result.indexOf("\\\\") >= 0) {
      assert (false);
      result = result.replace("\\\\", "\\");
    }
    return UtilsText.safeString(result);
  }

  /** @param fileName Converts the given filename into the windows path format, i.e. backslashes will be used as separator. */
  public static void convertToWinPathFormat(@NonNull final StringBuffer fileName) {
    final String converted = convertToWinPathFormat(UtilsText.safeString(fileName.toString()));
    fileName.setLength(0);
    fileName.append(converted);
  }

  /** @return A string that is a copy of <code>filePath</code> with all backslashes replaced by slashes. */
  public static @NonNull String toEclipsePath(@NonNull final String filePath) {
    return filePath.replace('\\', '/');
  }

  /** @return A string that is a copy of <code>fileName</code> with all backslashes replaced by slashes, or <code>null</code> for a
   *         <code>null</code> input. */
  public static @Nullable String convertToEclipsePathFormat(@Nullable final String fileName) {
    if (fileName == null) {
      return null;
    }

    return toEclipsePath(fileName);
  }

  /**
   * Writes a file, if parent paths do not exist, they will be created automatically.
   *
   * @param fileName The filename. Note it will be automatically converted to the native OS filePath format.
   * @param fileContent The file content represented as an array of bytes
   * @return true if writing succeeded, otherwise false.
   */
  public static boolean writeFile(@NonNull String fileName, final byte @NonNull [] fileContent) {
    fileName = UtilsFile.convertToOSPathFormat(fileName);

    final File file = new File(fileName);

    try {
      final String path = file.getParent();

      if (path != null) {
        final File directory = new File(path);
        if (!directory.exists() && !directory.mkdirs()) {
          return false;
        }
      }
    } catch (SecurityException e) {
      LOGGER.log(Level.WARNING, "Problem while checking/creating path to " + file.getAbsolutePath(), e);
      return false;
    }

    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(fileContent);
    } catch (SecurityException | IOException e) {
      LOGGER.log(Level.WARNING, "Problem while writing to " + file.getAbsolutePath(), e);
      return false;
    }

    return true;
  }

  public static boolean writeFile(@NonNull final String fileName, @NonNull final InputStream fileContent) {
    int sizeHint = BUF_SIZE;
    try {
      sizeHint = fileContent.available();
    } catch (final IOException e) {
      // simply ignore - use default size
    }
    sizeHint = sizeHint == 0 ? BUF_SIZE : sizeHint;
    try (ByteArrayOutputStream buffer = new ByteArrayOutputStream(sizeHint)) {
      final byte[] data = new byte[sizeHint];
      int nRead;
      while ((nRead = fileContent.read(data, 0, data.length)) != -1) {
        buffer.write(data, 0, nRead);
      }

      buffer.flush();
      return writeFile(fileName, buffer.toByteArray());
    } catch (final IOException e) {
      LOGGER.log(Level.WARNING, "Problem while converting InputStream which should be saved in " + new File(fileName).getAbsolutePath(), e);
    }
    return false;
  }

  public static void forceDirectories(@NonNull final IFolder dirToCreate, @NonNull final IProject project) throws CoreException {
    IFolder fld = dirToCreate;
    IFolder folder = dirToCreate;
    final StringBuffer folderStr = new StringBuffer("");
    int i = 1;

    while (i <= fld.getProjectRelativePath().segmentCount()) {
      folderStr.append(File.separator + fld.getFullPath().segment(i));
      folder = project.getFolder(folderStr.toString());

      if (!folder.exists()) {
        folder.create(true, true, null);
      }
      i++;
    }
  }

  /**
   * create the directories represented by the file if they don't already exist
   *
   * @param file
   * @return true if it succeeded, false otherwise (e.g. permissions problems)
   */
  public static boolean forceDirectories(@Nullable final File file) {
    if (file == null) {
      return false;
    }

    return file.mkdirs();
  }

  public static void deleteDirectories(@NonNull final IFolder dirToDelete, @NonNull final IProject project, final boolean deleteNonEmptyDirs) {
    IFolder fld = dirToDelete;
    IFolder folder = dirToDelete;

    final int segmentCnt = fld.getProjectRelativePath().segmentCount();
    int i = segmentCnt;

    while (i >= 1) {
      final StringBuffer folderStr = new StringBuffer("");
      for (int j = 1; j <= i; j++) {
        folderStr.append(File.separator + fld.getFullPath().segment(j));
      }

      folder = project.getFolder(folderStr.toString());

      if (folder.exists()) {

        /* Determine if the folder contains anything (files or folders) */
        IResource[] members = null;
        try {
          members = folder.members();
        } catch (CoreException e1) {
          // ignored, the folder is treated as empty
        }

        /* deleting only empty dirs means we have members == 0 or that we are deleting a non-empty dir: */
        if (members == null || members.length == 0 || deleteNonEmptyDirs) {
          try {
            folder.delete(true, new NullProgressMonitor());
          } catch (CoreException e) {
            // ignored
          }
        }
      }

      /* Stop once the requested folder has been processed */
      if (folder.equals(dirToDelete)) {
        break;
      }
      i--;
    }
  }

  public static boolean writeProjectFile(@NonNull final String fileName, @NonNull final InputStream fileContent, @NonNull final IProject project) {
    return writeProjectFile(fileName, fileContent, project, false);
  }

  public static boolean appendProjectFile(@NonNull final String fileName, @NonNull final InputStream fileContent, @NonNull final IProject project) {
    return writeProjectFile(fileName, fileContent, project, true);
  }

  public static boolean writeProjectFile(final String fileName, final InputStream fileContent, final IProject project, final boolean append) {
    if ((fileName == null) || (fileContent == null)) {
      return false;
    }

    // Handles DOS path separator
    final String fileNameTmp = UtilsFile.convertToOSPathFormat(fileName);

    // Get file handle
    final IFile projectFile = project.getFile(fileNameTmp);

    // Do common work
    return writeProjectFile(projectFile, fileContent, project, append);
  }

  public static boolean isResourceFolderGroup(@NonNull final IResource resource) {
    if (resource == null) {
      throw new IllegalArgumentException("The resource cannot be null.");
    }
    try {
      final Method isVirtual = resource.getClass().getMethod("isVirtual");
      if (isVirtual != null && resource instanceof IFolder) {
        Object res;
        try {
          res = isVirtual.invoke(resource);
          return (boolean) res;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
          return false;
        }
      }
    } catch (SecurityException | NoSuchMethodException e1) {
      // just skip and do nothing
    }

    try {
      final Method isGroup = resource.getClass().getMethod("isGroup");
      if (isGroup != null && resource instanceof IFolder) {
        Object res;
        try {
          res = isGroup.invoke(resource);
          return (boolean) res;
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
          return false;
        }
      }
    } catch (NoSuchMethodError | NoSuchMethodException e1) {
      // method not available, ignore
    }
    return false;
  }

  public static boolean writeProjectFile(final IFile file, final InputStream fileContent, final IProject project, final boolean append) {
    return writeProjectFileAdvanced(file, fileContent, project, append, 0, null);
  }

  public static boolean writeProjectFileAdvanced(final IFile file, final InputStream fileContent, final IProject project, final boolean append,
      final int updateFlags, final StringBuffer errorMessage) {
    try {
      if (!file.exists()) {
        // Create parent folders and the file:
        final IContainer parentDir = file.getParent();
        if (!isResourceFolderGroup(parentDir) && (parentDir instanceof IFolder)) {
          forceDirectories((IFolder) parentDir, project);
        }

        file.create(fileContent, IResource.KEEP_HISTORY | updateFlags, null);
      } else {
        if (append) {
          file.appendContents(fileContent, 2, null);
        } else {
          file.setContents(fileContent, 2, null);
        }
      }

      return true;
    } catch (Exception e) {
      ProblemReportHelper.reportCommonProblem(e.getMessage(), file, IMarker.SEVERITY_ERROR, file.getFullPath().toString(), null);
      if (errorMessage != null) {
        errorMessage.setLength(0);
        errorMessage.append(e.getMessage());
      }
    }

    return false;
  }

  /**
   * This tries to detect whether the input file's (contents) == outputFile (contents) If either missing on disk --> the contents cannot be equal. This method can be performed before writing a
   * file in the project to see whether anything changed or not.
   *
   * Do not use this method on files without contents - like folders.
   *
   * @return true if the files contents are exactly the same
   */
  @SuppressWarnings("resource")
  public static boolean sameProjectFileContent(@NonNull final IFile inputFile, @NonNull final IFile outputFile) {
    // test if both files exist on disk:
    if (inputFile.exists() && outputFile.exists()) {
      boolean result = false;
      try (InputStream inputStream = inputFile.getContents()) {
        if (inputStream != null) {
          try (InputStream outputStream = outputFile.getContents()) {
            if (outputStream != null) {
              try {
                result = sameStreamsContent(inputStream, outputStream);
              } catch (final IOException e) {
                ProblemReportHelper.reportCommonProblem(e.getMessage(), outputFile, IMarker.SEVERITY_ERROR, outputFile.getFullPath().toString(), null);
                result = false;
              }
            }
          } catch (final IOException e) {
            // file couldn't be read or some other error occurred
          } catch (final CoreException ex) {
            ProblemReportHelper.reportCommonProblem(ex.getMessage(), outputFile, IMarker.SEVERITY_ERROR, outputFile.getFullPath().toString(), null);
            result = false;
          }
        }
      } catch (IOException e) {
        // can't even close the file - ignored
      } catch (CoreException ex) {
        ProblemReportHelper.reportCommonProblem(ex.getMessage(), inputFile, IMarker.SEVERITY_ERROR, inputFile.getFullPath().toString(), null);
        result = false;
      }
      return result;
    }

    // one of the files to compare is not on disk
    return false;
  }

  
  public static boolean compare(@NonNull final File expected, @NonNull final File actual, @NonNull final Charset encoding) {
	try {
		final List<String> expLines = Files.readAllLines(expected.toPath(), encoding);
	    final List<String> actLines = Files.readAllLines(actual.toPath(), encoding);
		return Objects.equals(expLines, actLines);
	} catch (IOException e) {
		return false;
	}
  }
  
  /**
   * Compare two char streams line by line, returns true if they contain the same lines, false otherwise.
   * If reading fails, true is returned.
   */
  public static boolean compareFilesByContent(@NonNull final Reader curFileRdr, @NonNull final Reader genContentRdr) {
    try (final BufferedReader refReader = new BufferedReader(curFileRdr)) {
      try (final BufferedReader genReader = new BufferedReader(genContentRdr)) {
        while (true) {
          final String refLine = refReader.readLine();
          final String genLine = genReader.readLine();

          if (refLine == null) {
            return genLine == null;
          }

          if (!refLine.equals(genLine)) {
            return false;
          }
        }
      }
    } catch (final IOException e) {
      assert false;
      return true;
    }
  }

  /**
   * Creates a file from a set of strings joined by the separator
   *
   * @param strings Strings describing the path, e.g. "/C","MCUXpressoIDE", "config" if the separator parameter is "/"
   * @param separator The separator used in path construction, e.g. "/"
   * @return The {@link File} object created from the path
   */
  public static @NonNull File newFile(@NonNull final String separator, @NonNull final String @NonNull... strings) {
    @NonNull
    final String fileName = String.join(separator, strings);
    return new File(fileName);
  }

  /**
   * Read a <code>byte[]</code> from a file. If we are unable to read it, it will report it by logging it on the error stream.
   *
   * @return Content (array) of the file (or encrypted file), or null, if any error occurred
   **/
  @SuppressWarnings({ "resource" })
  public static byte @Nullable [] readByteArrFromFile(@NonNull final File file) {
    try (InputStream contStrm = UtilsDecryption.getFileInputStream(file)) {
      return readStreamToByteArray(contStrm);
    } catch (FileNotFoundException e) {
      LOGGER.log(Level.SEVERE, "Failed to load: " + file.getAbsolutePath(), e);
    } catch (final IOException e) {
      // reading or closing the stream failed
      LOGGER.log(Level.SEVERE, "Failed to close: " + file.getAbsolutePath(), e);
    }

    return null;
  }

  /**
   * Does a backup if the optional content of the file is different.
   *
   * @param file The file that is going to be backed up.
   * @param content The content of the file which will be stored after the backup. If content is different, the
   *          old file will be stored.
   * @param charset If content is not null, the charset to use when comparing the content with the file to be backed up. If charset is <code>null</code>,
   *          {@linkplain Charset#defaultCharset() the default Charset} will be used instead.
   * @return <code>false</code> if backup was skipped because the content is the same; <code>true</code> otherwise.
   */
  @SuppressWarnings("resource")
  public static boolean backupFileIfNeeded(@NonNull final File file, final byte @Nullable [] content, @Nullable Charset charset) {
    assert !file.getName().endsWith(BACKUP_FILE_EXT);

    // backup only on files and not overwrite when content == old content
    if (!file.isFile()) {
      return true;
    }

    // compare the old file with the "content" parameter
    if (content != null) {
      if (charset == null) {
        charset = Charset.defaultCharset();
      }

      try (Reader fileReader = new InputStreamReader(new FileInputStream(file), charset)) {
        final boolean status = compareFilesByContent(fileReader, new InputStreamReader(new ByteArrayInputStream(content), charset));
        if (status) {
          return false;
        }
      } catch (IOException e) {
        LOGGER.log(Level.SEVERE, "Failed write to: " + file.getAbsolutePath(), e); // nothing else to do
      }
    }

    // backup (copy) the existing file
    final File backup = new File(file.getAbsolutePath() + BACKUP_FILE_EXT);
    try {
      if (backup.exists()) {
        if (!backup.delete()) {
          LOGGER.log(Level.SEVERE, "Cannot delete backup file: " + backup.getAbsolutePath());
        }
      }
      try (OutputStream outStrm = new FileOutputStream (backup)) {
        Files.copy(file.toPath(), outStrm);
      }
    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, "Cannot copy file: '" + file.getAbsolutePath() + "' to new file: " + backup.getAbsolutePath(), e);
    }

    return true;
  }

  /**
   * Does a backup if the optional content of the file is different, using the given file access.
   *
   * @param path The path for the file that is going to be backed up.
   * @param content The content of the file which will be stored after the backup. If content is different, the
   *          old file will be stored.
   * @param charset If content is not null, the charset to use when comparing the content with the file to be backed up. If charset is <code>null</code>,
   *          {@linkplain Charset#defaultCharset() the default Charset} will be used instead.
   * @param fileAccess Determines the filesystem to be used.
   * @return <code>false</code> if backup was skipped because the content is the same; <code>true</code> otherwise.
   */
  public static boolean backupFileIfNeeded(@NonNull final Path path, final byte @Nullable [] content, @Nullable Charset charset,
      @NonNull final IAbstractFileAccess fileAccess) {
    assert !path.endsWith(BACKUP_FILE_EXT);

    // backup only on files and not overwrite when content == old content
    if (!fileAccess.exists(path)) {
      return true;
    }

    // compare the old file with the "content" parameter
    if (content != null) {
      if (charset == null) {
        charset = Charset.defaultCharset();
      }

      try (Reader fileReader = new InputStreamReader(fileAccess.getContents(path), charset)) {
        final boolean status = compareFilesByContent(fileReader, new InputStreamReader(new ByteArrayInputStream(content), charset));
        if (status) {
          return false;
        }
      } catch (final Exception e) {
        LOGGER.log(Level.SEVERE, "Failed write to: " + path.toString(), e); // nothing else to do
      }
    }
    if (fileAccess.isLocalHistoryEnabled()) {
      // no backup file is created when local history is enabled
      return true;
    }
    
    // backup (copy) the existing file
    final Path backup = new File(path.toFile() + BACKUP_FILE_EXT).toPath();
    try {
      if (fileAccess.exists(backup)) {
        if (!fileAccess.delete(backup)) {
          LOGGER.log(Level.SEVERE, "Cannot delete backup file: " + backup.toString());
        }
      }

      try (final InputStream contents = fileAccess.getContents(path)) {
        fileAccess.setContents(backup, contents);
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Cannot copy file: '" + path.toString() + "' to new file: " + backup.toString(), e);
    }

    return true;
  }

  /**
   * Wrapper for {@link #backupFileIfNeeded(File, byte[], Charset)}, where <code>content</code> is <code>null</code>, i.e. you want to always store a backup file
   * of <code>file</code>, even if no changes were made.
   *
   * @param file
   */
  public static void backupFile(@NonNull final File file) {
    backupFileIfNeeded(file, null, null);
  }

  /**
   * Checks if the content in file is the same with the one from bytes
   *
   * @param file The input file
   * @param bytes The bytes representing a String stored in a byte array
   * @return true if they are the same, false otherwise
   */
  public static boolean isFileContentSame(@NonNull final File file, final byte @NonNull [] bytes) {
    if (!file.exists()) {
      return false;
    }

    try {
      final byte[] fileBytes = Files.readAllBytes(file.toPath());
      return Arrays.equals(fileBytes, bytes);
    } catch (final Exception e) {
      LOGGER.log(Level.SEVERE, "Failed read file " + file.toString(), e);
    }

    return false;
  }

  /**
   * Checks if the content in file is the same with the one from <code>content</code>, using <code>charset</code>.
   *
   * @param file The input file
   * @param content The content to be compared
   * @param cs The charset used to read the file
   * @return true if they are the same, false otherwise
   */
  public static boolean isFileContentSame(@NonNull final File file, @Nullable final String content, final Charset cs) {
    if (!file.exists()) {
      return false;
    }

    if (content != null) {
      final boolean status;
      try (Reader fileReader = new InputStreamReader(FileAccessFactory.getFileSystemAccess().getContents(file.toPath()), cs)) {
        status = compareFilesByContent(fileReader, new InputStreamReader(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Failed read file " + file.toString(), e);
        return false;
      }

      if (status) {
        return true;
      } else {
        return false;
      }
    }

    return false;
  }

  /**
   * Save the given project file content into disk (using simple OutputStream)
   *
   * @param content the content, represented as an array of bytes
   * @return true if operation completed successfully, false otherwise
   */
  public static boolean saveProjectFileContent(final byte @NonNull [] content, final @NonNull File file) {
    try (FileOutputStream fOutStrm = new FileOutputStream(file)) {
      fOutStrm.write(content, 0, content.length);
    } catch (final IOException e) {
      LOGGER.log(Level.SEVERE, "Files to write into file: " + file.getAbsolutePath(), e);
      return false;
    }

    return true;
  }

  /**
   * Checks if the content in projFile is the same with the one from fileContent
   *
   * @param prjFileName
   * @param fileContent
   * @param project
   * @return true if they are the same, false otherwise
   */
  public static boolean sameProjectFileContent(final String prjFileName, final String fileContent, final IProject project) {
    if ((prjFileName == null) || (fileContent == null)) {
      return false;
    }

    final String fileNameTmp = UtilsFile.convertToOSPathFormat(prjFileName);

    final IFile projectFile = project.getFile(fileNameTmp);

    try {
      if (!projectFile.exists()) {
        return false;
      }

      boolean sameStreamsContent = false;
      try (InputStream newInputStream = new ByteArrayInputStream(fileContent.getBytes(StandardCharsets.UTF_8))) {
        try (InputStream origInputStream = projectFile.getContents()) {

          sameStreamsContent = (origInputStream == null) ? false : sameStreamsContent(newInputStream, origInputStream);
        }
      }

      return sameStreamsContent;
    } catch (final Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }

    return false;
  }

  /**
   * Checks if what is read from the streams is equal
   *
   * @param input1
   * @param input2
   * @return true if both streams have the same content
   */
  public static boolean sameStreamsContent(@NonNull final InputStream input1, @NonNull final InputStream input2) throws IOException {
    boolean filesAreSame = true;
    final byte[] buffer1 = new byte[1024];
    final byte[] buffer2 = new byte[1024];
    int numRead1 = 0;
    int numRead2 = 0;

    while (true) {
      numRead1 = input1.read(buffer1);
      numRead2 = input2.read(buffer2);

      if (numRead1 > -1) {
        if (numRead2 != numRead1) {
          filesAreSame = false;
          break;
        }
        if (!Arrays.equals(buffer1, buffer2)) {
          filesAreSame = false;
          break;
        }
      } else {
        filesAreSame = (numRead2 < 0);
        break;
      }
    }

    return filesAreSame;
  }

  public static boolean sameProjectFileContent(final @Nullable String prjFileName, final @Nullable InputStream fileContent, final @NonNull IProject project,
      final @Nullable String ignoreLineIdent) {
    if ((prjFileName == null) || (fileContent == null)) {
      return false;
    }

    final String fileNameTmp = UtilsFile.convertToOSPathFormat(prjFileName);

    final IFile projectFile = project.getFile(fileNameTmp);
    boolean filesAreSame = true;

    try {
      if (!projectFile.exists()) {
        return false;
      }

      try (InputStream origInputStream = projectFile.getContents()) {
        // read next files content
        BufferedReader newBuffReader = new BufferedReader(new InputStreamReader(fileContent, StandardCharsets.UTF_8));
        BufferedReader origBuffReader = new BufferedReader(new InputStreamReader(origInputStream, StandardCharsets.UTF_8));
        while (true) {
          final String line1 = newBuffReader.readLine();
          final String line2 = origBuffReader.readLine();

          // Check for end of file 1st: (we don't care about the 2nd at this point)
          if (line1 == null) {
            filesAreSame = (line2 == null);
            break;
          }

          // lines containing 'ignoreLineIdent' or equal lines are skipped, otherwise stop comparison
          if ((ignoreLineIdent != null && line1.contains(ignoreLineIdent)) || ((line2 != null) && line1.equals(line2))) {
            continue;
          }

          filesAreSame = false;
          break;
        }
      }

      return filesAreSame;
    } catch (final Exception e) {
      if (!(e instanceof CoreException)) { // CoreException is not logged
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
    }

    return false;
  }

  /**
   * Extract the extension of a filename given as string as a String object consisting of a dot and extension letters. The part starting with the first '@'
   * (core id) is ignored. Examples of a parameter - "something.c" will give ".c" as result, "path/to/file.h@1.2" will give ".h" as a result.
   *
   * @param fileName Name of the file to be processed.
   * @return Extension of the filename with the leading dot, or an empty string.
   */
  public static @NonNull String getFileExtensionWithDotWithoutCoreId(@NonNull final String fileName) {
    // Get the extension of the filename without core id:
    final String fileNameNoCoreId = fileName.split("@")[0];
    return getFileExtensionWithDot(fileNameNoCoreId);
  }

  /**
   * Extract the extension of a filename given as string as a String object consisting of a dot and extension letters. Examples of a parameter - "something.c" will give ".c" as result,
   * "path/to/file" will give "" as a result.
   *
   * @param fileName Name of the file to be processed.
   * @return Extension of the filename with the leading dot, or an empty string.
   */
  public static @NonNull String getFileExtensionWithDot(@NonNull final String fileName) {
	final org.eclipse.core.runtime.Path filePath = new org.eclipse.core.runtime.Path(fileName); // normalizes fileName if needed first
    final String lastSegment = filePath.lastSegment();
    if (lastSegment != null) {
      final int dotPos = lastSegment.lastIndexOf('.');
      if (dotPos != -1) {
        return lastSegment.substring(dotPos);
      }
    }

    return ""; //$NON-NLS-1$
  }

  /**
   * Gives the file name with extension, if a path with file name is passed. In order to identify where the file name starts it searches for the last appearance of the OS-specific separator.
   *
   * @param filePath Path, including the file name which needs to be extracted from the parameter.
   * @return The file name + extension
   */
  public static @NonNull String getFileNameWithExtension(@NonNull final String filePath) {
    String file = convertToOSPathFormat(filePath);

    final int i = file.lastIndexOf(File.separator);

    if (i > 0 && i < file.length() - 1) {
      file = filePath.substring(i + 1);
    }

    return file;
  }

  /**
   * Gives the file name with extension, if a path with file name is passed. In order to identify where the file name starts it searches for the last appearance of the OS-specific separator.
   *
   * @param filePath Path, including the file name which needs to be extracted from the parameter.
   * @return The file name + extension
   */
  public static @NonNull String getFileNameWithExtension(@NonNull final Path filePath) {
    return getFileNameWithExtension(filePath.toString());
  }

  /**
   * Gives the file name without extension, if a path with file name is passed. In order to identify where the file name starts it searches for the last appearance of the separator.
   *
   * @param filePath Path, including the file name which needs to be extracted from the parameter.
   * @return The file name without extension
   */
  public static @NonNull String getFileNameWithoutExtension(@NonNull final String filePath) {
    String file = filePath;

    int i = convertToOSPathFormat(filePath).lastIndexOf(File.separator);
    final int j = filePath.lastIndexOf('.');

    if (i == -1 && j > 0) {
      file = filePath.substring(0, j);
    } else if ((i >= 0) && (j > 0) && (i < filePath.length() - 1) && (j < filePath.length() - 1) && (i < j)) {
      file = filePath.substring(i + 1, j);
    } else if (((i >= 0) && (j == -1) && (i < filePath.length() - 1)) || (i >= j)) {
      file = filePath.substring(i + 1);
    }

    return UtilsText.safeString(file);
  }

  /**
   * Change the filename's extension to the one provided. In case the filename does not contain an extension, the string of the extension is appended as such, without a *dot*.
   *
   * @param fileName The filename that needs to have its extension changed
   * @param newExtension The new extension, including the dot if needed
   * @return new filename with different extension
   */
  public static @NonNull String changeFileExtension(@NonNull final String fileName, @NonNull final String newExtension) {
    final int i = fileName.lastIndexOf('.');

    if (i > 0 && i < fileName.length() - 1) {
      return fileName.substring(0, i) + newExtension;
    }

    return fileName + newExtension;
  }

  /**
   * Add an extension to the given fileName.
   *
   * @param fileName
   * @param extension
   * @return the result file name with extension
   */
  public static @NonNull String addFileExtension(@NonNull final String fileName, @NonNull final String extension) {
    return new org.eclipse.core.runtime.Path(fileName).addFileExtension(extension).toOSString();
  }

  /**
   * Gives the file path without file name, if a path with file name is passed. In order to identify where the file name starts it searches for the last appearance of the separator.
   *
   * @param fileName The filename with a path
   * @return The file path without the file name
   */
  public static @NonNull String getFilePath(@NonNull final String fileName) {
    final int i = convertToOSPathFormat(fileName).lastIndexOf(File.separator);

    if (i > 0 && i < fileName.length() - 1) {
      return UtilsText.safeString(fileName.substring(0, i));
    }

    return "";
  }

  /**
   * Make a full path from the given directory and a file name. If file name already contains the directory, it's returned as-is.
   *
   * @param dir Can be in Windows ('\') or UNIX ('/') format.
   * @param fileName Name of the file with an extension e.g. test.c
   * @return The full Path to the file, in the given directory.
   */
  public static @NonNull String makeFullPath(@NonNull final String dir, @NonNull final String fileName) {
    String dirTmp = dir;
    final String normDir = convertToOSPathFormat(dirTmp);
    final String normFileName = convertToOSPathFormat(fileName);

    /* if normalized full path already contains the directory, then simply exit here */
    if (normFileName.contains(normDir.endsWith(File.separator) ? normDir : normDir + File.separator)) {
      return normFileName;
    }

    /* If filename is a full path, then simply exit: */
    if ((normFileName.length() > 1 && normFileName.charAt(1) == ':') || normFileName.startsWith(File.separator)) {
      return normFileName;
    }

    if (!normDir.endsWith(File.separator)) {
      dirTmp += File.separator;
    }

    return convertToOSPathFormat(dirTmp + fileName);
  }

  /**
   * Checks that given path is relative or not
   *
   * @param path path or file which should be validate.
   * @return true if path is relative, otherwise false
   */
  public static boolean isPathRelative(final String path) {

    if (path == null) {
      return false;
    }

    if (path.length() > 1) {
      if ("/".equals(path.substring(0, 1))) { // check for unix starting path
        return false;
      } else if ("\\".equals(path.substring(0, 1))) { // check for windows starting path
        return false;
      } else if (":".equals(path.substring(1, 2))) { // check for windows drive path
        return false;
      }
    }

    return true;
  }

  /**
   * Copy the files from the given sourceFolder to the targetFolder. This operation also copies files in subfolders
   *
   * @param sourceFolder
   * @param targetFolder
   * @param monitor
   * @param recurse true if we want to copy also the sub-folders recursively, false otherwise.
   */
  public static void copyFolderFiles(final IFolder sourceFolder, final IFolder targetFolder, final IProgressMonitor monitor, final boolean recurse) {
    IFile newFile = null;

    try {
      for (final IResource res : sourceFolder.members()) {

        if (res instanceof IFile) {
          final IFile file = (IFile) res;
          newFile = targetFolder.getFile(file.getName());
          try (InputStream contents = file.getContents()) {
            newFile.create(contents, true, monitor);
          } catch (final IOException e) {
            LOGGER.log(Level.SEVERE, "An IOException occured during file copy: " + newFile.getName(), e);
          }
        }

        else if (res instanceof IFolder && recurse) {
          final IFolder newFld = targetFolder.getFolder(res.getName());

          if (!newFld.exists()) {
            newFld.create(true, true, monitor);
          }

          copyFolderFiles((IFolder) res, newFld, monitor, recurse);
        }
      }
    } catch (final CoreException e) {
      LOGGER.log(Level.SEVERE, "Problem obtaining folder members: " + sourceFolder.getProjectRelativePath(), e);
    }
  }

  public static void renameResource(final IResource resource, final String newName, @NonNull final IProgressMonitor monitor) throws CoreException {
    final IPath destination = resource.getFullPath().removeLastSegments(1).append(newName);
    resource.move(destination, IResource.KEEP_HISTORY | IResource.SHALLOW, monitor);
  }

  /**
   * Renames (moves) a project file to the new name, if the names differ.
   *
   * @param originalName
   * @param newName
   * @param project
   * @return true if the file was moved, false otherwise
   */
  public static boolean renameFileIfDifferentCase(String originalName, String newName, final IProject project) {
    if (originalName == null || newName == null) {
      return false;
    }

    originalName = convertToOSPathFormat(originalName);
    newName = convertToOSPathFormat(newName);

    if (originalName.equals(newName)) {
      return false;
    }

    final String projectPath = convertToOSPathFormat(UtilsText.safeString(project.getLocation().toString()));

    if (originalName.startsWith(projectPath)) {
      originalName = originalName.substring(projectPath.length());
    }

    final IFile originalFile = project.getFile(originalName);

    if (newName.startsWith(projectPath)) {
      newName = newName.substring(projectPath.length());
    }

    final IPath newFile = project.getFile(newName).getFullPath();

    if (originalFile.exists()) {
      try {
        originalFile.move(newFile, 3, null);

        return true;
      } catch (final Exception e) {
        LOGGER.log(Level.SEVERE, e.getMessage(), e);
        return false;
      }
    }

    return false;
  }

  /**
   * Converts a DOS date/time value (date in the upper 16 bits, time in the lower 16 bits) to Java time in milliseconds.
   *
   * @param dosFileDate
   * @return the time in milliseconds
   */
  public static long convertWin32TimeToJava(final long dosFileDate) {
    final int Hi = (int) ((dosFileDate & 0xFFFF0000) >> 16);
    final int Lo = (int) (dosFileDate & 0xffff);
    final Calendar cal = Calendar.getInstance();

    cal.clear();

    cal.set(
        ((Hi & 0xfe00) >> 9) + 1980, // year
        ((Hi & 0x01e0) >> 5) - 1, // month
        Hi & 0x001f, // day of month
        (Lo & 0xf800) >> 11, // hour
        (Lo & 0x07e0) >> 5, // minute
        (Lo & 0x001f) * 2);// second
    cal.set(Calendar.MILLISECOND, 0);

    final Date d = cal.getTime();
    return d.getTime();
  }

  public static void copyFile(final File src, final File dest, final boolean setLastModified) throws IOException {
    if ((src == null) || (dest == null)) {
      throw new IllegalArgumentException();
    } else if (src.getCanonicalPath().equals(dest.getCanonicalPath())) {
      throw new IllegalArgumentException(); // copy does not make sense for itself
    }

    // First check if destination directory exists,
    // and create it if necessary
    final File dir = dest.getParentFile();
    if (dir == null || !(dir.exists() || dir.mkdirs())) {
      throw new FileNotFoundException("Could not created directory: " + (dir == null ? dest.toString() : dir.toString()));
    }

    // Then copy the file:
    try (InputStream in = new FileInputStream(src)) {
      try (OutputStream out = new FileOutputStream(dest)) {
        // Transfer bytes from in to out
        final byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
      }
    }

    // Optionally set lastModified time.
    if (setLastModified && !dest.setLastModified(src.lastModified())) {
      System.out.println("Could not set last modified time of :" + dest.toString());
    }

  }

  /**
   * Copy file from the filesystem to the given destFile in the project. If the io operation is successful then destFile shall exist in the project after the operation.
   *
   * @param src source file
   * @param destFile destination file
   * @param project current project
   * @throws IOException
   */
  public static void copyFile(final File src, final IFile destFile, final IProject project) throws IOException {
    if ((src == null) || (destFile == null)) {
      throw new IllegalArgumentException();
    }

    try (InputStream in = new FileInputStream(src)) {
      if (destFile.exists()) {
        destFile.setContents(in, IResource.KEEP_HISTORY, new NullProgressMonitor());
      } else {
        if (destFile.getParent() instanceof IFolder) {
          forceDirectories((IFolder) destFile.getParent(), project);
        }

        destFile.create(in, IResource.KEEP_HISTORY, new NullProgressMonitor());
      }

    } catch (CoreException e) {
      LOGGER.log(Level.SEVERE, MessageFormat.format("Could not copy file {0}: {1}", destFile.toString(), e.getMessage()), e);
    }
  }

  /**
   * Copy content of file <code>src</code> or directory tree <code>src</code> to file <code>dest</code>.
   *
   * <p>
   * If the file <code>src</code> is a directory tree, all existing content in <code>dest</code> is preserved. Content of a file is completely overwritten.
   *
   * @param src source file system object
   * @param dest destination file system object
   * @param setLastModified if all file's last modified file is set ot source value
   * @throws IOException
   */
  public static void copy(final File src, final File dest, final boolean setLastModified) throws IOException {
    if ((src == null) || (dest == null)) {
      throw new IllegalArgumentException();
    }

    if (src.isDirectory()) {
      // Create directory and e.g. not fail if nothing to be copied:
      if (!dest.exists()) {
        if (!dest.mkdirs()) {
          throw new FileNotFoundException("Could not create directory: " + dest.toString());
        }
      }

      final String[] children = src.list();
      if ((children == null) || (children.length == 0)) {
        // directory does not exists or is empty
        if (dest.exists() && !dest.isDirectory()) {
          throw new FileNotFoundException("Expected directory is a file: " + dest.toString());
        } else {
          // since dest is directory or does not exits. Then it is allowed to have no children but not have it as plain file
          return;
        }
      }

      for (final String child : children) {
        copy(new File(src, child), new File(dest, child), setLastModified);
      }

    } else {
      copyFile(src, dest, setLastModified);
    }
  }

  /**
   * Dangerous directories paths as <code>String</code>.
   */
  @NonNull
  final static HashSet<@NonNull String> DANGEROUS_DIRECTORIES = new HashSet<>(Arrays.asList(new String[] {
    UtilsText.safeString(System.getProperty("user.home", "/")), "/", "/home", "/etc", "/var", "/root"
  }));

  static void testBeforeDeleteDirectory(@NonNull final File dir) {
    if (DANGEROUS_DIRECTORIES.contains(dir.toString())) {
      throw new IllegalStateException(MessageFormat.format("Trying to delete folder {0} that is not safe", dir.toString()));
    }
  }

  /**
   * Delete a directory.
   *
   * @param dir the directory to delete
   * @param contentOnly if true only content of passed directory is deleted. If false then also passed directory itself is also deleted.
   * @return the result
   */
  public static boolean deleteDirectory(@NonNull final File dir, final boolean contentOnly) {
    testBeforeDeleteDirectory(dir);
    boolean result = true;

    // passed dir is a not a symbolic link and can represents directory
    if (!Files.isSymbolicLink(dir.toPath()) && dir.isDirectory()) {
      final File[] list = dir.listFiles();

      if (list != null) {
        for (final File file : list) {
          if (!deleteDirectory(file)) {
            LOGGER.log(Level.WARNING, "Failed to delete directory: " + file.getAbsolutePath());
            result = false;
          }
        }
      }
    }

    // if the dir was a symbolic link directory then this deletes only the symbolic link (no content delete)
    if (!contentOnly && !dir.delete()) {
      LOGGER.log(Level.WARNING, "Failed to delete: " + dir.getAbsolutePath());
      result = false;
    }

    return result;
  }

  /**
   * Delete the given directory and all its content. (Similar to the shell command: rm -rf directory)
   *
   * @param directory the directory to delete
   * @return true if success, otherwise false
   */
  public static boolean deleteDirectory(@Nullable final File directory) {
    if (directory == null) {
      // Tried to delete something null -> no need to delete
      return true;
    }
    return deleteDirectory(directory, false);
  }

  /**
   * Delete backup files (*.bak) in the passed directory.
   *
   * @param dir to delete from
   * @return true if no errors has happened
   */
  public static boolean deleteRecursivelyBackupFiles(@NonNull final File dir) {
    if (!dir.isDirectory()) {
      return false;
    }
    boolean result = true;

    final File[] list = dir.listFiles();
    if (list != null) {
      for (final File file : list) {
        if (file.isDirectory()) {
          if (!deleteRecursivelyBackupFiles(file)) {
            result = false;
          }
        } else if (file.isFile() && file.getName().endsWith(BACKUP_FILE_EXT)) {
          if (!file.delete()) {
            LOGGER.log(Level.WARNING, "Failed to delete: " + file.getAbsolutePath());
            result = false;
          }
        }
      }
    }

    return result;
  }

  /**
   * Matches a <code>fileName</code> with the <code>mask</code> wildcard pattern and <code>caseSensitive</code> setting.
   *
   * @param fileName The <code>fileName</code> to test.
   * @param mask The wildcard pattern.
   * @param caseSensitive Should the matching be done in a case sensitive manner.
   * @return <code>true</code> if the filter applies, false otherwise.
   */
  public static boolean wildcardMatch(String fileName, final String mask, final boolean caseSensitive) {
    if (mask == null) {
      throw new IllegalArgumentException("The wildcard mask must not be null");
    }

    if (fileName == null) {
      throw new IllegalArgumentException("The fileName mask must not be null");
    }

    // Process a simpler special case: filter = *.*
    if ("*.*".equals(mask)) {
      return true;
    }

    // Construct a regular expression similar to the wildcard filter
    fileName = fileName.replace("\\", "/");
    final String fileFilter = wildcardToRegex(mask.replace("\\", "/"));

    // If matching is case-sensitive then apply the filter directly.
    // Otherwise use lower-case versions for both elements to
    // Check whether the file matches the filter
    return caseSensitive ? fileName.matches(fileFilter) : fileName.toLowerCase().matches(fileFilter.toLowerCase());
  }

  private static String wildcardToRegex(final String mask) {
    final StringBuilder sb = new StringBuilder();
    for (final char c : mask.toCharArray()) {
      if (c == '*') {
        sb.append(".*?");
      } else if (c == '?') {
        sb.append('.');
      } else if (c < 128 && !Character.isLetterOrDigit(c)) {
        sb.append('\\').append(c);
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public static IFile getProjectFileFromAbsPath(@NonNull final String fullFileName) {
    final String ecliFileName = toEclipsePath(fullFileName);
    final IWorkspace root = ResourcesPlugin.getWorkspace();
    final IWorkspaceRoot workspaceRoot = root.getRoot();
    final IFile[] files = workspaceRoot.findFilesForLocationURI(URIUtil.toURI(ecliFileName));
    if (files.length != 1) {
      return null;
    }
    return files[0];
  }

  public static IFile getProjectFileFromAbsPath(@NonNull final String absoluteFileName, @NonNull final IProject project) {
    final String ecliFileName = toEclipsePath(absoluteFileName);

    if (ecliFileName.endsWith(UtilsText.ECLIPSE_PATH_SEPARATOR)) {
      return null;
    }

    final IPath location = project.getLocation();
    if (location == null) {
      return null;
    }
    final String projectPath = location.toString();

    String projectFileName = ecliFileName;
    if (projectFileName.startsWith(projectPath)) {
      projectFileName = ecliFileName.substring(projectPath.length());
    }

    if (ecliFileName.equals(projectFileName)) {
      return null;
    }

    if ("".equals(projectFileName)) {
      return null;
    }
    final IFile file = project.getFile(projectFileName);

    return file;
  }

  public static void commentLinesMatchingPatterns(final IFile resource, final String[] searchPatterns, final String startComment, final String endComment) {
    String line;
    try {
      try (final BufferedReader reader = new BufferedReader(new InputStreamReader(resource.getContents(), StandardCharsets.UTF_8))) {
        try (final ByteArrayOutputStream ous = new ByteArrayOutputStream();) {
          try (final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ous, StandardCharsets.UTF_8))) {

            boolean changed = false;
            while ((line = reader.readLine()) != null) {
              for (final String searchLine : searchPatterns) {
                if (line.indexOf(searchLine) != -1) {
                  line = startComment + line + endComment;
                  changed = true;
                  break;
                }
              }
              writer.write(line);
              writer.newLine();
            }
            writer.flush();
            if (changed) {
              final ByteArrayInputStream resultStream = new ByteArrayInputStream(ous.toByteArray());
              resource.setContents(resultStream, true, false, null);
              resource.refreshLocal(IResource.DEPTH_ZERO, null);
            }
          }
        }
      }
    } catch (final CoreException e) {
      e.printStackTrace();
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  public static String getWorkspaceRelativePath(final String path) {
    if (path == null) {
      return null;
    }

    // Converts the path into the OS-specific format
    String OSpath = convertToOSPathFormat(path);

    final IPath workspaceLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
    assert (workspaceLocation != null);
    final String workspacePath = convertToOSPathFormat(UtilsText.safeToString(workspaceLocation));

    OSpath = OSpath.replace(workspacePath, MACRO_WORKSPACE);

    return OSpath;
  }

  public static @Nullable String getFullWorkspacePath(@NonNull final String path) {
    final IPath workspaceLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation();
    assert (workspaceLocation != null);
    final String workspacePath = convertToOSPathFormat(UtilsText.safeToString(workspaceLocation));

    final String OSpath = path.replace(MACRO_WORKSPACE, workspacePath);

    return OSpath;
  }

  private static final int UNZIP_BUFFER = 2048;

  public static boolean unzipFile(@NonNull final String sourceZipFile, @NonNull final String destinationDir) {
    final File file = new File(sourceZipFile);
    if (file.exists()) {
      try (final FileInputStream fileInputStream = new FileInputStream(file)) {
        return unzipStream(fileInputStream, destinationDir);
      } catch (final FileNotFoundException e) {
        LOGGER.log(Level.SEVERE, "Unexpected file not found: " + file.getAbsolutePath(), e);
      } catch (final IOException e) {
        LOGGER.log(Level.SEVERE, "Unexpected close exception: " + file.getAbsolutePath(), e);
      }
    }
    return false;
  }

  public static boolean unzipStream(@NonNull final InputStream sourceZipStream, @NonNull final String destinationDir) {
    return unzipStream(sourceZipStream, destinationDir, new NullProgressMonitor(), -1);
  }

  public static boolean unzipStream(@NonNull final InputStream sourceZipStream, @NonNull final String destinationDir, final IProgressMonitor monitor, final int streamLength) {
    try (ZipInputStream zip = new ZipInputStream(sourceZipStream)) {
      ZipEntry entry;
      final File dir = new File(destinationDir);
      forceDirectories(dir);
      monitor.beginTask("Unzip to " + destinationDir, streamLength);
      long readBytes;
      final String destDirPath = dir.getCanonicalPath();

      while ((entry = zip.getNextEntry()) != null) {
        final String entryName = entry.getName();
        final File destFile = new File(destinationDir + File.separator + entryName);
        // refuse entries that would be extracted outside of the destination directory
        final String destFilePath = destFile.getCanonicalPath();
        if (!destFilePath.equals(destDirPath) && !destFilePath.startsWith(destDirPath + File.separator)) {
          throw new IOException("Zip entry is outside of the destination directory: " + entryName);
        }
        final File parentDir = destFile.getParentFile();
        if ((parentDir != null) && !parentDir.exists()) {
          forceDirectories(parentDir);
        }

        readBytes = entry.getCompressedSize();

        // check if current entry is directory or file and extract it
        if (entry.isDirectory()) {
          forceDirectories(destFile);
        } else {
          final byte data[] = new byte[UNZIP_BUFFER];
          try (FileOutputStream fos = new FileOutputStream(destFile);
              final BufferedOutputStream dest = new BufferedOutputStream(fos, UNZIP_BUFFER)) {
            int currentByte;
            while ((currentByte = zip.read(data, 0, UNZIP_BUFFER)) != -1) {
              dest.write(data, 0, currentByte);
            }
            dest.flush();
          }
        }

        monitor.worked((int) readBytes);
      }
    } catch (final IOException e) {
      LOGGER.log(Level.SEVERE, "Problem during unzip", e);
      return false;
    }
    monitor.done();

    return true;
  }

  // resolves "." and ".." segments of the path
  public static @NonNull String removeRelativePath(@NonNull final String fullPath) {
    if (!fullPath.contains("..")) {
      return fullPath;
    }

    final String[] segments = fullPath.split("\\" + File.separator);
    int stack = 0;
    final int nSegments = segments.length;

    for (int i = 0; i < nSegments; ++i) {
      if (".".equals(segments[i])) {
        // Do nothing
      } else if ("..".equals(segments[i]) && stack > 0 && !"..".equals(segments[stack - 1])) {
        --stack;
      } else {
        segments[stack++] = segments[i];
      }
    }

    final StringBuilder sb = new StringBuilder(fullPath.length());
    for (int i = 0; i < stack; ++i) {
      sb.append(segments[i]);
      if (i < stack - 1) {
        sb.append(File.separator);
      }
    }

    return UtilsText.safeToString(sb);
  }

  /**
   * Create temporary directory. !WARN don't forget to remove created folder when no longer needed.
   *
   * @param baseName
   * @return the created folder
   * @throws IOException - folder creation failed or a temporary file cannot be deleted
   */
  public static File createTempDirectory(@NonNull final String baseName) throws IOException {
    final File temp;

    temp = File.createTempFile(baseName, Long.toString(System.nanoTime()));

    if (!temp.delete()) {
      throw new IOException("Could not delete temporary file: " + temp.getAbsolutePath());
    }

    if (!temp.mkdir()) {
      throw new IOException("Could not create temporary directory: " + temp.getAbsolutePath());
    }

    return temp;
  }

  /**
   * Creates a sub-folder in the standard java temporary directory
   *
   * @param subDirName sub-directory name to be created
   * @return Location of the created sub-folder
   */
  public static @NonNull File createTempSubDirectory(@NonNull final String subDirName) {
    final String tmpDirLoc = System.getProperty("java.io.tmpdir");
    final File tmpDir = new File(tmpDirLoc + File.separator + subDirName);

    if (!tmpDir.exists()) {
      if (!tmpDir.mkdirs()) {
        LOGGER.log(Level.WARNING, "Failed to create: " + subDirName);
      }
    }

    return tmpDir;
  }

  /**
   * Get a collection of all members of an eclipse project
   *
   * @param project The eclipse project
   * @return The collection of strings (can be empty), null if the project is null
   **/
  public static @Nullable Collection<@NonNull String> getAllFilesInProject(@Nullable final IProject project, @NonNull final String fileMask, boolean includeDirs) {
    if (project == null) {
      return null;
    }

    final ArrayList<@NonNull String> result = new ArrayList<>();

    try {
      for (final IResource resource : project.members()) {

        if (resource.getProjectRelativePath().toString().matches(fileMask)) {
          if (resource instanceof IFolder) {
            if (includeDirs) {
              result.add(resource.getProjectRelativePath().toString());
            }
          } else {
            result.add(resource.getProjectRelativePath().toString());
          }
        }

        if (resource instanceof IFolder) {
          result.addAll(getAllFilesInProjectFolder(project, resource.getProjectRelativePath().toString(), fileMask, includeDirs));
        }
      }
    } catch (final CoreException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Get a collection of all members of an eclipse project given by a specific path inside the project.<br>
   * May be recursively called for inner folder of the destinationDirectory folder.
   *
   * @param project The eclipse project
   * @param destinationDirectory
   * @return The collection of strings (can be empty), null if the project is null
   **/
  public static @Nullable Collection<@NonNull String> getAllFilesInProjectFolder(final IProject project, final String destinationDirectory,
      final String fileMask, boolean includeDirs) {

    if (project == null) {
      return null;
    }

    final ArrayList<@NonNull String> result = new ArrayList<>();
    try {
      final IFolder iFolder = project.getFolder(destinationDirectory);

      for (final IResource resource : iFolder.members()) {
        if (resource.getProjectRelativePath().toString().matches(fileMask)) {
          if (resource instanceof IFolder) {

            if (includeDirs) {
              result.add(resource.getProjectRelativePath().toString());
            }
          } else {
            result.add(resource.getProjectRelativePath().toString());
          }
        }

        if (resource instanceof IFolder) {
          result.addAll(getAllFilesInProjectFolder(project, resource.getProjectRelativePath().toString(), fileMask, includeDirs));
        }
      }
    } catch (final CoreException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Finds all files (and related paths) in the given rootDirectory and all of its sub-directories. This method is effectively stores every related file path in the heap of the JVM.
   *
   * @param rootDirectory The directory from which the file search should begin, its full path
   * @param absolutePaths <code>boolean</code> to indicate if all files within the given rootDirectory and its sub-directories should be added as absolute or as relative paths
   * @return List of files (absolute or relative paths) - as <code>String</code> objects
   */
  public static @NonNull List<@NonNull String> findAllFiles(@NonNull final String rootDirectory, final boolean absolutePaths) {
    final List<@NonNull String> paths = new ArrayList<>();
    final Deque<File> directoriesToVisit = new ArrayDeque<>();
    final File root = new File(rootDirectory);

    if (root.isDirectory() && root.canRead()) {
      directoriesToVisit.addFirst(root);
    }

    while (!directoriesToVisit.isEmpty()) {
      final File currentDirectory = directoriesToVisit.pop();

      File[] ancestors = null;
      ancestors = currentDirectory.listFiles();

      if (ancestors != null) {
        for (File ancestor : ancestors) {
          if (ancestor.isDirectory()) {
            if (ancestor.canRead()) {
              directoriesToVisit.addFirst(ancestor);
            }
          } else {
            final String pathToAdd = absolutePaths ? ancestor.getAbsolutePath() : ancestor.getPath();
            paths.add(UtilsText.safeString(pathToAdd));
          }
        }
      }
    }

    return paths;
  }

  /**
   * Finds all paths (related and absolute) to directories that contain a specified file within the given rootDirectory and its sub-directories. This method is effectively stores every related file
   * path in the heap of the JVM.
   *
   * @param rootDirectory The directory from which the search should begin, its full path name
   * @param fileName full file name including extension, its name
   * @return List of parent directories (absolute paths) that contain files with the name fileName
   */
  public static @NonNull List<String> findAllPaths(@NonNull final String rootDirectory, @NonNull final String fileName) {
    final List<String> paths = new ArrayList<>();
    final Deque<File> directoriesToVisit = new ArrayDeque<>();
    final File root = new File(rootDirectory);

    if (root.isDirectory() && root.canRead()) {
      directoriesToVisit.addFirst(root);
    }

    while (!directoriesToVisit.isEmpty()) {
      final File currentDirectory = directoriesToVisit.pop();

      File[] ancestors = null;
      ancestors = currentDirectory.listFiles();

      if (ancestors != null) {
        for (File ancestor : ancestors) {
          if (ancestor.isDirectory()) {
            if (ancestor.canRead()) {
              directoriesToVisit.addFirst(ancestor);
            }
          } else {
            if (ancestor.getName().equals(fileName)) {
              paths.add(currentDirectory.getAbsolutePath());
            }
          }
        }
      }
    }

    return paths;
  }

  public static @NonNull List<@NonNull String> findFilesByExtension(@NonNull final String directory, @NonNull final String extension) {
    return findFilesByExtension(directory, extension, -1);
  }

  /**
   * Collect all files in the `directory` directory, that end with the `extension` pattern.
   *
   * @param directory The directory from which the search should begin, its full path name
   * @param extension The file extension (file name postfix), ex: [lib, .lib, vscode] etc.
   * @param depth The number of directory levels to search, a negative value means no limit
   * @return The list of files in the 'directory' that have the postfix 'extension'
   */
  public static @NonNull List<@NonNull String> findFilesByExtension(@NonNull final String directory, @NonNull final String extension, int depth) {
    List<@NonNull String> paths = new ArrayList<>();
    Deque<File> directoriesToVisit = new ArrayDeque<>();
    Deque<File> subdirectoriesToVisit = new ArrayDeque<>();
    File root = new File(directory);

    if (root.isDirectory() && root.canRead()) {
      directoriesToVisit.addFirst(root);
    }

    for (int depthLoc = depth; !directoriesToVisit.isEmpty();) {

      while (true) {
        if (directoriesToVisit.isEmpty()) {
          directoriesToVisit.addAll(subdirectoriesToVisit);
          subdirectoriesToVisit.clear();
          break;
        }

        File currentDirectory = directoriesToVisit.pop();
        File[] ancestors = currentDirectory.listFiles();

        if (ancestors != null) {
          for (File ancestor : ancestors) {
            if (ancestor.isDirectory()) {
              if (ancestor.canRead()) {
                subdirectoriesToVisit.addFirst(ancestor);
              }
            } else if (ancestor.getName().toLowerCase().endsWith(extension.toLowerCase())) {
              paths.add(ancestor.getAbsolutePath());
            }
          }
        }
      }

      if (depthLoc > 0) {
        --depthLoc;
      }

      if (directoriesToVisit.isEmpty() || depthLoc == 0) {
        return paths;
      }
    }

    return paths;
  }

  /**
   * Filters all entries on a list of paths for the existence of an input file
   *
   * @param paths The list of paths to be processed
   * @param fileName The complete name of the file to be searched
   * @return The list of paths that contain the specified file
   */
  public static @NonNull List<String> filterPathsContainingFile(@NonNull final List<String> paths, @NonNull final String fileName) {
    List<String> filteredPaths = new ArrayList<>();
    final String fileNameWithDelimiter = convertToOSPathFormat("\\") + fileName;

    for (String currentPath : paths) {
      File currentFile = new File(currentPath + fileNameWithDelimiter);

      if (currentFile.isFile()) {
        filteredPaths.add(currentPath);
      }
    }

    return filteredPaths;
  }

  /**
   * Check if the passed fileName represents a file in a project or outside of project.
   *
   * @param fileName with absolute path (relative path to a file will be considered as project relative path)
   * @param eclipseProject the project
   * @return true if fileName represents file from eclipse project, otherwise false.
   */
  public static boolean isProjectFile(@NonNull String fileName, @NonNull final IProject eclipseProject) {
    // Normalize the path
    fileName = convertToOSPathFormat(fileName);

    if (isPathRelative(fileName)) {
      // Relative path is considered as within project
      return true;
    }

    final IPath projectLocation = eclipseProject.getLocation();
    if (projectLocation != null && fileName.startsWith(projectLocation.toOSString())) {
      return true;
    }

    return false;
  }

  /**
   * Perform "best effort" to find the file matching in the `startingDir` directory, based on its relative path `relativeName`. On some platforms (like Linux or Mac OS X) path names are case
   * sensitive, on others - not (like Windows). It is supposed, that relative path can contain non-accurate names of files (folders also).
   *
   * @param startingDirectory - The starting directory, the path from where the search should start. For best performance on large file trees the starting directory should set as near as possible
   *          to the expected location.
   * @param relativeName - The relative path of the file that needs to be found.
   * @return The correct complete name (with accurate case) of the file
   */
  public static @Nullable File fixFileNameCase(@NonNull final File startingDirectory, @NonNull String relativeName) {

    File result = null;

    // Quick check
    result = new File(startingDirectory.getAbsolutePath() + File.separator + relativeName);
    try {
      if (result.exists()) {
        File canonicalFile = result.getCanonicalFile();
        if (canonicalFile.getAbsolutePath().endsWith(relativeName)) {
          return result;
        }
      }
    } catch (IOException e) {
    }

    result = null;

    // full file name in normalized format
    int p = relativeName.indexOf(File.separatorChar);
    String searchForFile = null;
    if (p == -1) {
      // file, no subdirs
      searchForFile = relativeName;
    } else {
      // directory / anything else
      searchForFile = relativeName.substring(0, p);
      relativeName = UtilsText.safeString(relativeName.substring(p + 1));
    }

    // list files in starting directory
    File[] files = startingDirectory.listFiles();
    if (files != null) {
      //search in current directory (case insensitive)
      for (File f : files) {
        if (f.getName().equalsIgnoreCase(searchForFile)) {
          result = f;
          break;
        }
      }
    }

    if (p == -1) {
      return result;
    }

    // continue searching with sub-folder/file
    if (result == null) {
      return null;
    }
    return fixFileNameCase(result, relativeName);
  }

  /**
   * Create a file name based on the prefix and suffix given and the current date plus time.
   *
   * @param prefix - action name
   * @param suffix - extension
   * @return the file name in the form -> prefix_yyyy-MM-dd_HH_mm followed by the suffix.
   */
  public static @NonNull String createDateInfoFileName(@NonNull final String prefix, @NonNull final String suffix) {

    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
    final Date date = new Date();
    final String dateTime = dateFormat.format(date);
    final String result = prefix + "_" + dateTime + suffix;

    return result;
  }

  /**
   * Returns all files in the given folder.
   *
   * @param rootDir -the root folder
   * @param recursively -should the search be done recursively too
   * @param extension -under which extension should the search by done
   * @return the found files
   */
  public static @NonNull Collection<@NonNull File> getAllFilesInDir(@NonNull final File rootDir, final boolean recursively, @Nullable final String extension) {
    Collection<@NonNull File> result = new ArrayList<>();

    final File[] dirsAndFiles = rootDir.listFiles();
    if (dirsAndFiles != null) {
      for (final File dir : dirsAndFiles) {
        if (dir.isDirectory()) {
          if (recursively) {
            result.addAll(getAllFilesInDir(dir, recursively, extension));
          }
        } else {
          if (extension == null || dir.getName().endsWith(extension)) {
            result.add(dir);
          }
        }
      }
    }
    return result;
  }

  /**
   * Checks the validity of the folder path given as the parameter and creates a new folder on the specified `folderPathAbsolute`.
   *
   * @param folder Absolute path to the folder that will be created and checked for its validity.
   * @param logger Pass `null`, if you do not wish display messages on the console from the logger.
   *          If there is a problem on the path to the folder, or any other invalidity, the `logger` will output a message with the error on the console.
   * @return `true` if the folder was checked for validity and it was therefore created successfully, and `false` if anything went wrong.
   */
  public static boolean checkAndCreateFolder(final @Nullable File folder, final @Nullable Logger logger) {
    if (folder == null) {
      return false;
    }
    return checkAndCreateFolder(folder.toPath(), logger, FileAccessFactory.getFileSystemAccess());
  }

  /**
   * Checks the validity of the folder path given as the parameter and creates a new folder on the specified `folderPathAbsolute`.
   *
   * @param relFolderPath The path to the folder that will be created and checked for its validity.
   * @param logger Pass `null`, if you do not wish display messages on the console from the logger.
   * @param fileSystem The IAbstractFileAccess File_System which will be used to obtain Path for folder creation.
   * @return `true` if the folder was checked for validity and it was therefore created successfully, and `false` if anything went wrong.
   */
  public static boolean checkAndCreateFolder(final @Nullable Path relFolderPath, final @Nullable Logger logger, @NonNull final IAbstractFileAccess fileSystem) {
    if (relFolderPath == null) {
      return false;
    }

    if (!fileSystem.exists(relFolderPath)) {
      if (!fileSystem.mkdirs(relFolderPath)) {
        if (logger != null) {
          logger.severe("Can not create folder: " + relFolderPath.toString());
        }
        return false;
      }
    }

    if (!fileSystem.isDirectory(relFolderPath)) {
      if (logger != null) {
        logger.warning("Selected path does not point to a folder: " + relFolderPath.toString());
      }
      return false;
    }

    return true;
  }

  /**
   * Checks the validity of the filePath given as the parameter.
   *
   * @param filePath The name for the file for which we want to check the validity.
   * @return `true` if the filePath is valid, `false` if it is not.
   */
  public static boolean isFilePathValid(@Nullable String filePath) {
    if (filePath == null || UtilsText.isEmpty(filePath) || filePath.trim().length() == 0) {
      return false;
    }

    if (filePath.length() > FILE_NAME_MAX_LENGTH) {
      return false;
    }

    try {
      @SuppressWarnings("unused")
      File file = new File(filePath).getCanonicalFile();
      @SuppressWarnings("unused")
      Path p = Paths.get(filePath);
    } catch (IOException | InvalidPathException e) {
      return false;
    }

    return true;
  }

  /**
   * Checks the validity of the fileName given as the parameter.
   *
   * @param fileName The name for the file for which we want to check the validity.
   * @return `true` if the fileName is valid, `false` if it is not.
   */

  public static boolean isFileNameValid(@Nullable String fileName) {
    if (fileName == null || UtilsText.isEmpty(fileName) || fileName.contains("/") || fileName.contains("\\")) {
      return false;
    }

    try {
      @SuppressWarnings("unused")
      File file = new File(fileName).getCanonicalFile();
    } catch (IOException e) {
      return false;
    }

    return true;
  }

  /**
   * Replaces all text found by the regex with the specified replacement. Allows to perform multiple replacements on the found text after regex is applied
   * based on the expected string format.
   * Ex: Extracted the string "{ MEM_CFG*** }" from a file. All matching substrings between [{] and [}] are considered, trimmed and
   * then are replaced in the same file with "void". Call:
   * replaceFileContent(filePath, "(?<=\\{) *(.*?) *(?=\\})", "void");
   *
   * @param filePath - absolute path to file.
   * @param regex - Regular expression to extract the desired string;
   * @param replacement - String that will replace each found string in the file
   * @return true - if the operation succeeded; false - otherwise
   */
  public static boolean replaceFileContent(final String filePath, final String regex, final String replacement) {
    if (filePath == null) {
      return false;
    }
    Path path = Paths.get(filePath);
    assert (path != null);
    try (Stream<String> lines = Files.lines(path)) {
      List<String> content = lines.map(line -> line.replaceAll(regex, replacement)).collect(Collectors.toList());
      Files.write(path, content);
      return true;
    } catch (IOException e) {
      LOGGER.severe(e.getMessage());
    }

    return false;
  }

  /**
   * Reads a plain text file into a string.
   * <p>
   * Chunks (buffers) are appended directly to a <code>StringBuffer</code>.
   *
   * @param reader - a reader for any text content, e.g. a file
   * @return - the text from the reader
   */
  @SuppressWarnings("resource") // closed by try-with-resource
  public static @Nullable String readString(@Nullable Reader reader) {
    if (reader == null) {
      return null;
    }

    char[] buffer = new char[BUF_SIZE];
    StringBuffer sb = new StringBuffer();

    try (Reader r = reader) { // consumes (and closes) the reader
      int numChars;
      while ((numChars = r.read(buffer, 0, buffer.length)) > 0) {
        sb.append(buffer, 0, numChars);
      }
    } catch (IOException e) {
      LOGGER.warning("Could not read: " + e.getMessage());
      return null;
    }

    return sb.toString();
  }

  /**
   * Extracts the highest level folder from a path of a project resource.
   *
   * @param filePath
   * @return the name of the highest level folder
   */
  public static @NonNull String getRootFolder(@NonNull final String filePath) {
    @NonNull 
    String osPath = convertToOSPathFormat(filePath);
    File file = new File(osPath);
    File parent = file.getParentFile();

    while (parent != null) {
      file = parent;
      parent = file.getParentFile();
    }

    return file.getName();
  }

  /**
   * Lists all the sub-folders of a particular folder.
   *
   * @param dir -directory whose sub-dirs are needed
   * @return array of sub-dirs
   */
  public static @NonNull File @NonNull [] listSubDirs(@NonNull final File dir) {
    if (!dir.exists()) {
      return new File[0];
    }

    @NonNull
    File[] result = dir.listFiles(new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        return pathname.isDirectory();
      }
    });

    return result != null ? result : new File[0];
  }

  /**
   * Lists all the files that are in a particular folder.
   *
   * @param dir -directory whose files are needed
   * @return array of subfiles
   */
  public static @NonNull File @NonNull [] listFiles(@NonNull final File dir) {
    if (!dir.exists()) {
      return new File[0];
    }

    @NonNull
    File[] result = dir.listFiles(new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        return pathname.isFile();
      }
    });

    return result != null ? result : new File[0];
  }

  /**
   * De-serialize the <code>source</code> binary file to a {@link Optional} of {@link Object}.
   *
   * @param source path of the file to read
   * @return
   *          <p>An instance of an {@link Optional} of {@link Object} if deserialization succeeded. Otherwise, an instance of an empty {@link Optional} of {@link Object}.</p>
   */
  public static Optional<Object> deserialize(@NonNull final String source) {
    try (final InputStream inputStream = new FileInputStream(source)) {
      return deserialize(inputStream);
    } catch (final Exception e) {
      @SuppressWarnings("null")
      @NonNull
      final Level level = Level.SEVERE;
      final String msg = "";
      final Throwable throwable = e;
      LOGGER.log(level, msg, throwable);
    }
    return Optional.empty();
  }

  /**
   * De-serialize <code>inputStream</code> to a {@link Optional} of {@link Object}.
   *
   * @param inputStream
   * @return
   *          <p>An instance of an {@link Optional} of {@link Object} if deserialization succeeded. Otherwise, an instance of an empty {@link Optional} of {@link Object}.</p>
   */
  public static Optional<Object> deserialize(final InputStream inputStream) {
    Optional<Object> result = Optional.empty();
    try {
      final ObjectInputStream in = new ObjectInputStream(inputStream);
      result = Optional.of(in.readObject());
    } catch (final Exception e) {
      @SuppressWarnings("null")
      @NonNull
      final Level level = Level.SEVERE;
      final String msg = "";
      final Throwable throwable = e;
      LOGGER.log(level, msg, throwable);
    }
    return result;
  }

  /**
   * Serialize <code>obj</code> to <code>destination</code> binary file. If the latter already exists, it will be over written.
   *
   * @param destination path of the file to write
   * @param obj the object to serialize
   * @return
   *          <p><code>true</code> if the serialization succeed, <code>false</code> otherwise.</p>
   */
  public static boolean serialize(@NonNull final String destination, @NonNull final Object obj) {

    @SuppressWarnings("null")
    boolean result = true;

    // Make folder
    final File folder = new File(destination).getParentFile();
    if (folder == null)
      return false;
    folder.mkdirs();

    // Verify that `folder` exists and update `result`
    result = result & folder.exists();

    // Serialize `obj`
    try (FileOutputStream fileOut = new FileOutputStream(destination); ObjectOutputStream out = new ObjectOutputStream(fileOut);) {
      out.writeObject(obj);
    } catch (Exception e) {
      @SuppressWarnings("null")
      @NonNull
      final Level level = Level.SEVERE;
      final String msg = "";
      final Throwable throwable = e;
      LOGGER.log(level, msg, throwable);
      result = false;
    }

    return result;
  }

}
