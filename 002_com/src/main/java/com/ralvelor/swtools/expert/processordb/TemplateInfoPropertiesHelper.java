/*
 * Builds and reads the small properties sets kept with board and kit templates, holding the
 * processor part number and the version, and names the properties file each template type uses.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Properties;

@NonNullByDefault
public class TemplateInfoPropertiesHelper {

    static final String PROCESSOR = "processor"; //$NON-NLS-1$
    static final String VERSION = "version"; //$NON-NLS-1$

    /**
     * Only static helpers here; the protected constructor still allows subclasses and same-package
     * callers.
     */
    protected TemplateInfoPropertiesHelper() {
        super();
    }

    static public @Nullable String getProcessor(Properties prop) {
        return prop.getProperty(PROCESSOR);
    }

    static public @Nullable String getVersion(Properties prop) {
        return prop.getProperty(VERSION);
    }

    /**
     * Both values are plain strings, so getProcessor and getVersion read them back through
     * getProperty.
     */
    static public Properties createPropertiesFile(String partNumber, String version) {
        Properties prop = new Properties();
        prop.put(VERSION, version);
        prop.put(PROCESSOR, partNumber);
        return prop;
    }

    /**
     * Only board and kit map to a file name; ttTemplate falls to default and yields null.
     */
    static public @Nullable String getPropertiesFileName(ITemplateInfo.TemplateType type) {
        String propertiesFile = null;
        switch (type) {
        case ttBoard:
            propertiesFile = "board.properties"; //$NON-NLS-1$
            break;
        case ttKit:
            propertiesFile = "kit.properties"; //$NON-NLS-1$
            break;
        // other types have no properties file
        default:
            break;
        }
        return propertiesFile;
    }
}
