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
import java.text.MessageFormat;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * ZipUtils contains some utilities methods for working with Zip files
 */
@NonNullByDefault
public class ZipUtils {
    private static final Logger LOGGER = LogManager.getLogger(ZipUtils.class);

    public static final String ZIP_EXT = ".zip";
    public static final String ZIP_FILE_MASK = "*.zip";
    public static final String ZIP_SLASH = "/";

    /**
     * put files to a zip stream
     * @param zip zip output stream
     * @param files files to add to a zip stream
     * @throws IOException
     */
    public static void putFilesToZipFlat(final ZipOutputStream zip, final File[] files) throws IOException {
        final byte[] buffer = new byte[4096];

        for (final File file : files) {
            // Only the file name is used, so two files with the same name raise a ZipException for
            // a duplicate entry.
            final ZipEntry zipEntry = new ZipEntry(file.getName());
            zipEntry.setTime(file.lastModified());
            zip.putNextEntry(zipEntry);
            // Each file must be a readable regular file; a directory makes FileInputStream throw.
            try (final FileInputStream fin = new FileInputStream(file)) {
                int size;
                while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
                    zip.write(buffer, 0, size);
                }
                zip.closeEntry();
            }
        }
    }

    /**
     * put files to a zip stream
     * @param zip zip output stream
     * @param files files to add to a zip stream
     * @throws IOException
     */
    public static void putFilesToZip(final ZipOutputStream zip, final File[] files) throws IOException {
        putFilesToZip(zip, files, "");
    }

    private static void putFilesToZip(final ZipOutputStream zip, final File[] files, final String path)
            throws IOException {
        final byte[] buffer = new byte[4096];

        for (final File file : files) {
            // Built with the platform separator and converted by fixZipPathEntry, e.g.
            // "docs\a.txt" becomes "docs/a.txt".
            final String fileName = path.isEmpty() ? file.getName() : path + File.separator + file.getName();
            assert fileName != null;
            // Paths that are neither a file nor a directory, such as missing ones, are left out
            // without error.
            if (file.isFile()) {
                final ZipEntry zipEntry = new ZipEntry(fixZipPathEntry(fileName));
                zipEntry.setTime(file.lastModified());
                zip.putNextEntry(zipEntry);
                try (final FileInputStream fin = new FileInputStream(file)) {
                    int size;
                    while ((size = fin.read(buffer, 0, buffer.length)) != -1) {
                        zip.write(buffer, 0, size);
                    }
                    zip.closeEntry();
                }
            } else if (file.isDirectory()) {
                // The trailing slash marks the entry as a directory, so empty directories are kept
                // in the archive.
                zip.putNextEntry(new ZipEntry(fixZipPathEntry(fileName) + ZIP_SLASH));
                zip.closeEntry();
                final File[] children = file.listFiles();
                if (children != null && children.length != 0) {
                    putFilesToZip(zip, children, fileName);
                }
            }
        }
    }

    /**
     * Convert backslashes into forward slashes (applied to destination zip path of file to compress)
     * @param fileName input file name
     * @return corrected destination zip path
     */
    public static String fixZipPathEntry(String fileName) {
        return fileName.replace("\\", ZIP_SLASH); // $NON-NLS-1$ // $NON-NLS-2$
    }

    /**
     * Create zip file which contains files
     * @param zipName name of the zip file
     * @param files files to add to the zip file
     * @return the zip file
     */
    public static @Nullable File createZip(String zipName, File[] files) {
        File zipFile = null;
        try {
            // The temp file name begins with zipName and ends in ".tmp" because no suffix is
            // given; a zipName under three characters throws IllegalArgumentException, which is
            // not caught.
            zipFile = File.createTempFile(zipName, null);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Cannot create zip file.", e);
        }
        if (null == zipFile) {
            return null;
        }

        try (final ZipOutputStream zos = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(zipFile.getAbsolutePath())))) {
            ZipUtils.putFilesToZip(zos, files);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Cannot create zip file.", e);
            // On a write failure the caller receives null rather than a partly written archive.
            if (!zipFile.delete()) {
                zipFile.deleteOnExit();
            }
            zipFile = null;
        }

        return zipFile;
    }

    /**
     * Add folder and content to zip file
     * @param zipOut zip output stream
     * @param baseDir base path of folder to be added
     * @param path added path to basePath
     * @throws IOException
     */
    public static void addFileToZipFile(ZipOutputStream zipOut, File baseDir, String path) throws IOException {
        File fileToBeAdded = new File(baseDir, path);
        if (fileToBeAdded.isDirectory()) {
            // Entry names are relative to baseDir, so the archive layout mirrors the tree below
            // it.
            final ZipEntry entry = new ZipEntry(
                    fixZipPathEntry(baseDir.toPath().relativize(fileToBeAdded.toPath()).toString()) + ZIP_SLASH);
            zipOut.putNextEntry(entry);
            zipOut.closeEntry();
            File[] dirContent = fileToBeAdded.listFiles();
            if (dirContent != null) {
                for (File f : dirContent) {
                    addFileToZipFile(zipOut, baseDir, path + File.separator + f.getName());
                }
            }
        } else if (fileToBeAdded.exists()) {
            File f = fileToBeAdded;
            final ZipEntry entry = new ZipEntry(fixZipPathEntry(baseDir.toPath().relativize(f.toPath()).toString()));
            zipOut.putNextEntry(entry);
            // Copies the file's bytes into the open entry; the entry keeps the default time, not
            // the file's.
            Files.copy(f.toPath(), zipOut);
            zipOut.closeEntry();
        } else {
            // With assertions disabled a missing path adds nothing and returns normally.
            assert false : MessageFormat.format("Path {0} does not exist", path); //$NON-NLS-1$
        }
    }

    /**
     * Extract a zip to specified folder
     * @param zip zip input stream
     * @param targetDir target directory for extracted files
     * @param overwriteNewer whether to overwrite files that already exist
     * @throws IOException
     */
    public static void extractZipFlat(final ZipInputStream zip, final File targetDir, final boolean overwriteNewer)
            throws IOException {
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            final byte[] buffer = new byte[2048];

            // Entry names are used as written, so any parent directories must already exist or
            // opening the output fails.
            final File f = new File(targetDir + File.separator + entry.getName());
            // An existing file is replaced only when overwriteNewer is set or the file is older
            // than the entry's stored time.
            if (!f.exists() || overwriteNewer || f.lastModified() < entry.getTime()) {
                // refuse entries that would be written outside of the target directory
                final String targetPath = targetDir.getCanonicalPath();
                // Canonical paths resolve ".." and symbolic links, so "a/../../x" is compared by
                // where it really lands.
                final String entryPath = f.getCanonicalPath();
                // Appending the separator keeps a sibling such as "/tmp/out2" from passing as
                // inside "/tmp/out"; the equals test admits an entry that resolves to the target
                // itself.
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName()); //$NON-NLS-1$
                }

                try (final FileOutputStream fos = new FileOutputStream(targetDir + File.separator + entry.getName())) {
                    try (final BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length)) {
                        int size;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive.
                        while ((size = zip.read(buffer, 0, buffer.length)) != -1) {
                            bos.write(buffer, 0, size);
                        }
                        bos.flush();
                    }
                }

                if (!f.setLastModified(entry.getTime())) {
                    throw new IOException("Failed setLastModified for file " + f.toString()); //$NON-NLS-1$
                }
            }
            zip.closeEntry();
        }
    }

    /**
     * Extract a zip to specified folder
     * @param zip zip input stream
     * @param targetDir target directory for extracted files
     * @param overwriteNewer whether to overwrite files that already exist
     * @throws IOException
     */
    public static void extractZip(final ZipInputStream zip, final File targetDir, final boolean overwriteNewer)
            throws IOException {
        extractZip(zip, targetDir, overwriteNewer, null);
    }

    /**
     * Extract a zip to specified folder
     * @param zip zip input stream
     * @param targetDir target directory for extracted files
     * @param overwriteNewer whether to overwrite files that already exist
     * @param filter skip file that does not pass this filter
     * @throws IOException
     */
    public static void extractZip(final ZipInputStream zip, final File targetDir, final boolean overwriteNewer,
            @Nullable Predicate<ZipEntry> filter) throws IOException {
        ZipEntry entry;
        if (filter == null) {
            // A null filter accepts every entry.
            filter = x -> true;
        }

        while ((entry = zip.getNextEntry()) != null) {
            final byte[] buffer = new byte[2048];

            final File f = new File(targetDir.getAbsolutePath() + File.separator + entry.getName());

            // Filtered-out entries are never checked against the target directory and never
            // written.
            if (!filter.test(entry)) {
                LOGGER.fine("Skipped file: " + entry.getName()); //$NON-NLS-1$
            } else if (!f.exists() || overwriteNewer || f.lastModified() < entry.getTime()) {
                // refuse entries that would be written outside of the target directory
                final String targetPath = targetDir.getCanonicalPath();
                final String entryPath = f.getCanonicalPath();
                if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName()); //$NON-NLS-1$
                }

                if (entry.isDirectory()) {
                    // mkdirs returns false when the directory already exists, so only a missing
                    // directory afterwards counts as failure.
                    if (!f.mkdirs() && !f.isDirectory()) {
                        throw new IOException("Failed to create directory " + f.toString()); //$NON-NLS-1$
                    }
                } else {
                    final File parentDir = f.getParentFile();
                    // Parents are created here because a file entry may come before, or without,
                    // its directory entry.
                    if (parentDir != null && !parentDir.exists()) {
                        if (!parentDir.mkdirs() && !parentDir.isDirectory()) {
                            throw new IOException("Failed to create directory " + parentDir.toString()); //$NON-NLS-1$
                        }
                    }

                    try (final FileOutputStream fos = new FileOutputStream(
                            targetDir + File.separator + entry.getName())) {
                        try (final BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length)) {
                            int size;
                            while ((size = zip.read(buffer, 0, buffer.length)) != -1) {
                                bos.write(buffer, 0, size);
                            }
                            bos.flush();
                        }
                    }
                }

                // Applied to directories too; any failure aborts the whole extraction with the
                // remaining entries unread.
                if (!f.setLastModified(entry.getTime())) {
                    throw new IOException("Failed setLastModified for file " + f.toString()); //$NON-NLS-1$
                }
            }
            // Also reached for skipped entries, so the stream moves past their data to the next
            // header.
            zip.closeEntry();
        }
    }

    /**
     * Try to extract a zip to specified folder
     * @param zipPath input zip path
     * @param targetDir target directory for extracted files
     * @param overwriteNewer whether to overwrite files that already exist
     * @param filter skip file that does not pass this filter
     * @return true upon success, false otherwise
     */
    public static boolean tryExtractZip(final File zipPath, final File targetDir, final boolean overwriteNewer,
            @Nullable Predicate<ZipEntry> filter) {
        try {
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
                extractZip(zis, targetDir, overwriteNewer, filter);
            }
        } catch (IOException e) {
            // Any IOException, including an entry outside targetDir, ends here; files extracted
            // before it stay on disk.
            return false;
        }

        return true;
    }

}
