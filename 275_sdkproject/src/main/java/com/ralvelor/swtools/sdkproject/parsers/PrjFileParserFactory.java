package com.ralvelor.swtools.sdkproject.parsers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.osgi.framework.Version;

/** Factory for creation of SDK toolchain project file parsers. */
public class PrjFileParserFactory {

    /**
     * Returns a parser of the specified SDK toolchain project files.
     * 
     * @param projectFile toolchain project file (absolute path).
     * @param projectFolder toolchain project folder
     * @param existingProcessorDetector object to check whether processor with given ID exists.
     * @return parser of selected toolchain project file, may return {@code null}.
     */
    public static @Nullable GenericPrjAdapterWithParser getProjectFileParser(@NonNull File projectFile, @NonNull File projectFolder, @NonNull IToolchainProjectWithSdk existingProcessorDetector) {
        // The parser is chosen by file name suffix. The suffixes checked do not overlap, so at
        // most one branch matches.
        final String fileName = projectFile.getName();
        
        if (fileName.endsWith(".cproject")) { //$NON-NLS-1$
            // The whole file is read to tell the two .cproject flavours apart. An unreadable file
            // yields no parser.
            String fileContent = UtilsFile.readFileToString(projectFile.getPath(), StandardCharsets.UTF_8);
            if (fileContent == null) {
                return null; // cannot read the content
            }
            // A .cproject containing this toolchain ID gets CwMcuPrjAdapter; every other .cproject
            // gets DsMdkPrjAdapter.
            if (fileContent.contains("com.elnerix.dsc.cdt.toolchain")) {
                return new CwMcuPrjAdapter(projectFile, projectFolder, existingProcessorDetector);
            } else {
                return new DsMdkPrjAdapter(projectFile, projectFolder, existingProcessorDetector);
            }            
        } else if (fileName.endsWith("CMakeLists.txt")) { //$NON-NLS-1$
            // The presence of flags.cmake next to CMakeLists.txt selects the modern format. If the
            // folder cannot be listed, list returns null and the legacy adapter is used.
            final String[] flagFiles = projectFolder.list((dir, name) -> {return "flags.cmake".equals(name);});
            if (flagFiles != null && flagFiles.length > 0) {
                Version formatVersion = ArmGccModernFormatPrjAdapter.getCmakeFormatVersion(projectFile);
                // A format version of 2.0.0 or higher selects the all-lib variant; a lower or
                // undetectable version falls back to ArmGccModernFormatPrjAdapter.
                if (formatVersion != null && formatVersion.compareTo(new Version(2, 0, 0)) >= 0) {
                    return new ArmGccModernFormatAllLibPrjAdapter(projectFile, projectFolder, existingProcessorDetector);
                } else {
                    return new ArmGccModernFormatPrjAdapter(projectFile, projectFolder, existingProcessorDetector);
                }
            } else {
                return new ArmGccLegacyPrjAdapter(projectFile, projectFolder, existingProcessorDetector);
            }
        } else if (fileName.endsWith(MdkUVisionPrjAdapter.UVISION_PRJ_FILE_EXT)) {            
            return new MdkUVisionPrjAdapter(projectFile, projectFolder, existingProcessorDetector);
        } else if (fileName.endsWith(".ewp") && !fileName.startsWith("Backup of ")) { //$NON-NLS-1$ //$NON-NLS-2$
            return new IarEmbWrkbnchPrjAdapter(projectFile, projectFolder, existingProcessorDetector);            
        } else if (fileName.endsWith(".cbuild-gen-idx.yml")) { //$NON-NLS-1$
            return new CmsisCsolutionPrjAdapter(projectFile, projectFolder, existingProcessorDetector);        
        }
        
        // Unrecognised file names yield null.
        return null;
    }
}
