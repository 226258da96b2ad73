/*
 * Reads an SDK description from XML with the Simple XML framework: a swtools_data root holding one
 * required data element whose name, id, description and version attributes fill SdkInfoData.
 * getSdkInfo deserializes a stream into a freshly built instance and turns any failure into a
 * logged warning and a null result.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * strict = false lets the root carry other elements and attributes, which are skipped; the nested
 * data element is read strictly.
 */
@Root(name = "swtools_data", strict = false)
@NonNullByDefault
public  class SdkInfo {
    private static final Logger LOGGER = LogManager.getLogger(SdkInfo.class);

    /**
     * Strict here: an unknown attribute on data makes the read fail. Fields start as empty
     * strings, so the getters never return null on a placeholder instance.
     */
    @Root(name = "data", strict = true)
    public static class SdkInfoData {
        @Attribute
        private String name = "";
        @Attribute
        private String id = "";
        @Attribute
        private String description = "";
        @Attribute
        private String version = "";


        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SdkInfoData [name=");
            sb.append(name);
            sb.append(", id=");
            sb.append(id);
            sb.append(", description=");
            sb.append(description);
            sb.append(", version=");
            sb.append(version);
            sb.append("]");
            return sb.toString();
        }
        public String getName() {
            return name;
        }
        public String getId() {
            return id;
        }
        public String getDescription() {
            return description;
        }
        public String getVersion() {
            return version;
        }

    }

    /**
     * required = true: a document without a data element fails to read, so getSdkInfo returns null
     * for it.
     */
    @Element (name = "data", required = true)
    SdkInfoData data;

    /** Constructor */
    public SdkInfo(SdkInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SdkInfo [data=");
        sb.append(data);
        sb.append("]");
        return sb.toString();
    }

    public static  @Nullable SdkInfo getSdkInfo(InputStream  is) {
        Serializer serializer = new Persister();
        // Persister fills this instance in place, replacing the empty placeholder data with the
        // parsed element.
        SdkInfo info = new SdkInfo(new SdkInfo.SdkInfoData());
        try {
            serializer.read(info, is);
            return info;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Deserialize getSdkInfo from input stream", e);
            return null;
        }
    }
}
