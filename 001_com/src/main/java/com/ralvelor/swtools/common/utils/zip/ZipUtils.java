package com.ralvelor.swtools.common.utils.zip;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@NonNullByDefault
public class ZipUtils {
    private static final Logger LOGGER = LogManager.getLogger(ZipUtils.class);

    public static final String ZIP_EXT = ".zip";
    public static final String ZIP_FILE_MASK = "*" + ZIP_EXT;
    public static final String ZIP_SLASH = "/";

    /**
     * Adds each file under its bare name only, and folders are not walked. Two files with the same
     * name make putNextEntry throw ZipException for a duplicate entry.
     */
    public static void putFilesToZipFlat(final ZipOutputStream zip, final File[] files) throws IOException {
        final byte[] buffer = new byte[4096];
        for (final File file : files) {
            final ZipEntry zipEntry = new ZipEntry(file.getName());
            zipEntry.setTime(file.lastModified());
            zip.putNextEntry(zipEntry);
            try (FileInputStream fin = new FileInputStream(file)) {
                int size;
                while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
                    zip.write(buffer, 0, size);
                }
                zip.closeEntry();
            }
        }
    }

    /**
     * Recursively put files (including folders and subfolders) to ZipOutputStream.
     * 
     * @param zip
     *            ZIP Stream
     * @param files
     *            files to insert
     * @throws IOException
     */
    public static void putFilesToZip(final ZipOutputStream zip, final File[] files) throws IOException {
        putFilesToZip(zip, files, "");
    }

    /**
     * Recursively put files (including folders and subfolders) to ZipOutputStream.
     *
     * @param zip
     *            ZIP Stream
     * @param files
     *            files to insert
     * @param pathPrefix
     *            current relative path
     * @throws IOException
     */
    private static void putFilesToZip(final ZipOutputStream zip, final File[] files, final String pathPrefix) throws IOException {
        final byte[] buffer = new byte[4096];
        for (final File file : files) {
            // The prefix accumulates the path below the first level. For example, folder "a"
            // holding "b.txt" gives "a" + separator + "b.txt", and fixZipPathEntry turns that into
            // "a/b.txt".
            final String fileName = pathPrefix.isEmpty() ? file.getName() : pathPrefix + File.separator + file.getName();
            assert fileName != null;
            // Paths that are neither a file nor a directory, such as ones that no longer exist,
            // are skipped without an entry.
            if (file.isFile()) {
                // Files
                final ZipEntry zipEntry = new ZipEntry(fixZipPathEntry(fileName));
                zipEntry.setTime(file.lastModified());
                zip.putNextEntry(zipEntry);
                try (FileInputStream fin = new FileInputStream(file)) {
                    int size;
                    while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
                        zip.write(buffer, 0, size);
                    }
                    zip.closeEntry();
                }
            } else if (file.isDirectory()) {
                // The folder entry ending in "/" is written before its contents, so empty folders
                // are kept in the zip too.
                zip.putNextEntry(new ZipEntry(fixZipPathEntry(fileName) + ZIP_SLASH));
                zip.closeEntry();
                // A null result from listFiles (an I/O error) or an empty folder leaves just the
                // folder entry.
                final File[] ancestors = file.listFiles();
                if (ancestors != null && ancestors.length != 0) {
                    putFilesToZip(zip, ancestors, fileName);
                }
            }
        }
    }

    /**
     * Only backslashes are converted. For example, "dir\sub\f.c" becomes "dir/sub/f.c", and an
     * existing "/" stays unchanged.
     */
    public static String fixZipPathEntry(final String fileName) {
        // The proper directory separator in zip is '/'
        // Code transforms every occurrence of an \ in individual parts to
        // a / proper separator in a zip file.
        return fileName.replace("\\", ZIP_SLASH);
    }

    /**
     * The temp file gets jarName as prefix and the default ".tmp" suffix. A jarName shorter than
     * three characters makes createTempFile throw IllegalArgumentException, which is not caught.
     * On I/O failure only a warning is logged and null is returned.
     */
    public static @Nullable File createZip(final String jarName, final File[] files) {
        File temp = null;
        try {
            temp = File.createTempFile(jarName, null);
        } catch (final IOException e) {
            LOGGER.log(Level.WARNING, "Cannot create zip file.", e);
        }
        if (temp == null) {
            return null;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(temp.getAbsolutePath())))) {
            putFilesToZip(zos, files);
            return temp;
        } catch (final IOException e) {
            LOGGER.log(Level.WARNING, "Cannot create zip file.", e);
            if (!temp.delete()) {
                temp.deleteOnExit();
            }
            return null;
        }
    }

    /**
     * Recursively put files (including directories and subdirectories) to ZipOutputStream.
     * Adds a "/" at end of the items that represent directories in the zip file.
     *
     * @param zipOut
     *            ZIP Stream
     * @param baseDir
     *            Base directory used to calculate relative path in zip
     * @param path
     *            Path to the file/directory to add to the zip
     * @throws IOException
     */
    public static void addFileToZipFile(final ZipOutputStream zipOut, final File baseDir, final String path) throws IOException {
        // Entry names are relative to baseDir. For example, baseDir "/w" with path "x/y" gives the
        // entry "x/y".
        final File fileToBeAdded = new File(baseDir, path);
        ZipEntry entry;
        if (fileToBeAdded.isDirectory()) {
            // write a zip entry to distinguish directories from files when extracting
            entry = new ZipEntry(fixZipPathEntry(baseDir.toPath().relativize(fileToBeAdded.toPath()).toString()) + ZIP_SLASH);
            zipOut.putNextEntry(entry);
            zipOut.closeEntry();
            // making a recursive call and consider the directory's contents too
            final File[] dirContent = fileToBeAdded.listFiles();
            if (dirContent != null) {
                for (final File f : dirContent) {
                    addFileToZipFile(zipOut, baseDir, path + File.separator + f.getName());
                }
            }
        } else {
            entry = new ZipEntry(fixZipPathEntry(baseDir.toPath().relativize(fileToBeAdded.toPath()).toString()));
            zipOut.putNextEntry(entry);
            // Files.copy leaves zipOut open, so later entries can still be written.
            Files.copy(fileToBeAdded.toPath(), zipOut);
            // closing the current entry
            zipOut.closeEntry();
        }
    }

    /**
     * Writes every entry directly under targetDir. No parent folders are created, so names with
     * subfolders need those folders to exist already.
     */
    public static void extractZipFlat(final ZipInputStream zip, final File targetDir, final boolean overwriteNewer) throws IOException {
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            final byte[] buffer = new byte[2048];
            final File f = new File(targetDir + File.separator + entry.getName());
            // Written only if the file is absent, overwriteNewer is set, or the existing file is
            // older than the entry time.
            if (!f.exists() || overwriteNewer || f.lastModified() < entry.getTime()) {
                // refuse entries which would be written outside of the target directory
                if (!f.toPath().toAbsolutePath().normalize().startsWith(targetDir.toPath().toAbsolutePath().normalize())) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }
                try (FileOutputStream fos = new FileOutputStream(targetDir + File.separator + entry.getName());
                        BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length)) {
                    int size;
                    while ((size = zip.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, size);
                    }
                    bos.flush();
                }
                // The file time is copied from the entry. Failure aborts extraction, leaving this
                // file and the earlier ones already written.
                if (!f.setLastModified(entry.getTime())) {
                    throw new IOException("Failed setLastModified for file " + f.toString());
                }
            }
            zip.closeEntry();
        }
    }

    public static void extractZip(final ZipInputStream zip, final File targetDir, final boolean overwriteNewer) throws IOException {
        extractZip(zip, targetDir, overwriteNewer, null);
    }

    public static void extractZip(final ZipInputStream zip, final File targetDir, final boolean overwriteNewer,
            @Nullable Predicate<ZipEntry> filter) throws IOException {
        // A null filter accepts every entry.
        if (filter == null) {
            filter = o -> true;
        }
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            final byte[] buffer = new byte[2048];
            // Built from the absolute target path, so the containment check below compares two
            // absolute paths.
            final File f = new File(targetDir.getAbsolutePath() + File.separator + entry.getName());
            if (!filter.test(entry)) {
                LOGGER.fine("Skipped file: " + entry.getName());
            } else if (!f.exists() || overwriteNewer || f.lastModified() < entry.getTime()) {
                // refuse entries which would be written outside of the target directory
                if (!f.toPath().normalize().startsWith(targetDir.toPath().toAbsolutePath().normalize())) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }
                // mkdirs returns false when the folder already exists, so only a path that still
                // is not a directory counts as an error.
                if (entry.isDirectory()) { // create directory in target directory
                    if (!f.mkdirs()) {
                        if (!f.isDirectory()) {
                            throw new IOException("Failed to create directory " + f.toString());
                        }
                    }
                } else { // create file in target directory
                    final File parentDir = f.getParentFile();
                    if (parentDir != null) { // create the parent directory
                        if (!parentDir.exists()) {
                            if (!parentDir.mkdirs()) {
                                if (!parentDir.isDirectory()) {
                                    throw new IOException("Failed to create directory " + parentDir.toString());
                                }
                            }
                        }
                    }
                    try (FileOutputStream fos = new FileOutputStream(targetDir + File.separator + entry.getName());
                            BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length)) {
                        int size;
                        while ((size = zip.read(buffer, 0, buffer.length)) != -1) {
                            bos.write(buffer, 0, size);
                        }
                        bos.flush();
                    }
                }

                // Also applied to directory entries. A failure aborts the rest of the archive.
                if (!f.setLastModified(entry.getTime())) {
                    throw new IOException("Failed setLastModified for file " + f.toString());
                }
            }
            zip.closeEntry();
        }
    }

    /**
     * Extract the specified zip file to the target directory.
     * Wraps extractZip(...) method, and handles I/O exceptions.
     * Returns true if operation is successful, false on exception.
     *
     * @param zipPath
     * @param targetDir
     * @param overwriteNewer Overwrite file if it exists and is newer than same item within zip file
     * @param filter Predicate used to filter files to extract
     * @return true if operation was successful, false otherwise.
     */
    public static boolean tryExtractZip(final File zipPath, final File targetDir, final boolean overwriteNewer, final @Nullable Predicate<ZipEntry> filter) {
        // Any IOException, including a rejected entry path, yields false without logging. Files
        // extracted before the failure remain on disk.
        try (final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            extractZip(zis, targetDir, overwriteNewer, filter);
            return true;
        } catch (final IOException e) {
            return false;
        }
    }

}
