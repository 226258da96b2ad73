/*
 * Checks that a path entered for import names an existing executable whose CPU is in a set of
 * supported architectures. The constructor picks the CDT binary parser whose id matches the
 * default "binaryparser" preference, falling back to the ELF parser id. It also collects
 * architecture ids from "arch" elements contributed to this bundle's supportedArchs extension
 * point. validate runs its checks in a fixed order (String input, file exists, parser reports an
 * executable, ELF CPU is supported), and the first check that fails gives the error status.
 */
package com.ralvelor.s32ds.cle.cdt.ui.internal.imports;

import com.ralvelor.s32ds.cle.cdt.ui.internal.CdtUiActivator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.IBinaryParser;
import org.eclipse.cdt.utils.elf.Elf;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * ELF executable files validator
 */
@SuppressWarnings("restriction")
public class ImportValidator implements IValidator {

    /**
     * Null when no visible matching extension could be instantiated, in which case isBinary
     * rejects every path.
     */
    private final IBinaryParser binaryParser;

    /**
     * Filled only in the constructor; if it stays empty, every existing executable fails with the
     * unsupported architecture error.
     */
    private Set<String> supportedArchs;


    public ImportValidator() {
        String defaultBinaryParserId = getDefaultBinaryParserId();

        binaryParser = initBinaryParser(defaultBinaryParserId);

        if (binaryParser == null) {
            CdtUiActivator.getInstance().logError("Failed to instance binary parser: " + defaultBinaryParserId);
        }

        supportedArchs = new HashSet<String>();

        // The extension point id is the bundle id plus ".supportedArchs"; if nothing registers it,
        // the set stays empty.
        IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(CdtUiActivator.getInstance().getBundleId() + ".supportedArchs");
        if (ep != null) {
            for (IExtension ext : ep.getExtensions()) {
                for (IConfigurationElement ce : ext.getConfigurationElements()) {
                    // Only "arch" elements count, and their value is read from the "type"
                    // attribute; elements without that attribute are skipped.
                    if (ATTR_TC.equals(ce.getName())) {
                        String tcid = ce.getAttribute(ATTR_ID);
                        if (tcid != null) {
                            supportedArchs.add(tcid);
                        }
                    }
                }
            }
        }
    }

    @Override
    public IStatus validate(Object value) {
        // Guards the cast below; null input also lands here because instanceof is false for null.
        if (value instanceof String == false) {
            return ValidationStatus.error("Unexpected input: " + value);
        }

        String path = (String) value;

        if (Files.exists(Paths.get(path)) == false) {
            return ValidationStatus.error(ImportExecMessages.ImportExePage3_does_not_exist);
        }

        // Elf.getAttributes runs only after the parser has accepted the file as an executable, so
        // a non-executable gets the not-an-exe message rather than an IOException message.
        if (isBinary(path) == false) {
            return ValidationStatus.error(ImportExecMessages.ImportExePage3_not_an_exe);
        }

        try {
            Elf.Attributes elfAttributes = Elf.getAttributes(path);

            String cpu = elfAttributes.getCPU();

            // The CPU string is compared literally with the registered type strings, e.g. "arm"
            // passes only if some arch element has type "arm".
            if (supportedArchs.contains(cpu) == false) {
                return ValidationStatus.error(ImportExecMessages.bind(ImportExecMessages.ImportExePage3_Unsupported_Architecture, cpu));
            }

        } catch (IOException e) {
            return ValidationStatus.error(e.getMessage(), e);
        }

        return ValidationStatus.ok();
    }

    private boolean isBinary(String path) {
        if (binaryParser == null) {
            return false;
        }
        try {
            IBinaryParser.IBinaryFile bin = binaryParser.getBinary(new Path(path));
            // Both a null result (the parser did not recognise the file) and any type other than
            // EXECUTABLE, such as a shared library, count as not binary.
            if (bin != null && bin.getType() == IBinaryParser.IBinaryFile.EXECUTABLE) {
                return true;
            }
            return false;
        } catch (IOException e) {
            CdtUiActivator.getInstance().logError("An exception was thrown during binary file initialization", e);
            return false;
        }
    }

    private IBinaryParser initBinaryParser(String binaryParserId) {
        IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint("org.eclipse.cdt.core", "BinaryParser");

        if (point == null) {
            return null;
        }

        ArrayList<IExtension> extensionsInUse = new ArrayList<IExtension>();

        // Only extensions not marked private are searched for the matching id.
        for (IExtension ext : point.getExtensions()) {
            if (isExtensionVisible(ext)) {
                extensionsInUse.add(ext);
            }
        }

        IExtension[] binaryParserExtensions = extensionsInUse.toArray(new IExtension[extensionsInUse.size()]);
        for (int j = 0; j < binaryParserExtensions.length; j++) {
            // The first extension with the matching unique identifier is used; if instantiating it
            // fails, null is returned and later extensions are not tried.
            if (binaryParserExtensions[j].getUniqueIdentifier().equals(binaryParserId)) {
                return instantiateBinaryParser(binaryParserExtensions[j]);
            }
        }

        return null;

    }

    public static String getDefaultBinaryParserId() {
        // Reads the preference's default value, not a value the user may have set.
        String defaultBinaryParserId = CCorePlugin.getDefault().getPluginPreferences().getDefaultString("binaryparser");
        if (defaultBinaryParserId != null && defaultBinaryParserId.isEmpty() == false) {
            return defaultBinaryParserId;
        }

        return "org.eclipse.cdt.core.ELF";
    }

    private static boolean isExtensionVisible(IExtension ext) {
        IConfigurationElement[] configurationElements = ext.getConfigurationElements();
        // An extension with no configuration elements counts as hidden, and only the first
        // element's "filter" children are examined.
        if (configurationElements.length != 0) {
            IConfigurationElement element = configurationElements[0];
            for (IConfigurationElement child : element.getChildren("filter")) {
                // A filter with name "visibility" and value "private" hides the extension.
                if ("visibility".equals(child.getAttribute("name")) && "private".equals(child.getAttribute("value")))
                    return false;
            }

            return true;
        }

        return false;
    }

    private IBinaryParser instantiateBinaryParser(IExtension ext) {
        for (IConfigurationElement element : ext.getConfigurationElements()) {
            for (IConfigurationElement child : element.getChildren("run")) {
                try {
                    // Returns the first "run" child that creates successfully; on a CoreException
                    // it logs the error and tries the next "run" child, across all elements.
                    return (IBinaryParser) child.createExecutableExtension("class");
                } catch (CoreException e) {
                    CdtUiActivator.getInstance().logError("An exception was thrown during creation of executable extension", e);
                }
            }
        }
        return null;
    }

    private static final String ATTR_ID = "type";

    private static final String ATTR_TC = "arch";
}
