package com.ralvelor.swtools.resourcetables.model.data;

import static java.util.logging.Level.SEVERE;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.resourcetables.model.XSDUtils;
import com.ralvelor.swtools.resourcetables.model.data.setting.ArraySetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.BoolSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.EnumSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.resourcetables.model.data.setting.ISetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IStructuredSettingModel;
import com.ralvelor.swtools.resourcetables.model.data.setting.InfoSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.SetSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StringSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.StructSetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.xml.sax.SAXException;

/**
 * Resource table of a component, loaded from a component resource file.
 */
@Root(name = "resource_table", strict = false)
@Namespace(prefix = "resource", reference = "http://swtools.elnerix.net/XSD/resource/1.0")
@Order(attributes = "id")
public class ResourceTable implements IID {

    private static final Logger                          LOGGER = LogManager.getLogger(ResourceTable.class);
    private static final String                          LOCAL_SCHEMA = XMLConstants.RESOURCE_SCHEMA_FILENAME;

    /**
     * ID String
     */
    @Attribute(name = "id")
    private String                                       id;

    /**
     * User type definitions
     */
    private Map<String, ISetting>                        userTypes   = new LinkedHashMap<>();

    /**
     * API definitions
     */
    private Map<String, ISetting>                        definition  = new LinkedHashMap<>();

    /**
     * Optional in the file. When the attribute is absent, the value set by the constructor stays
     * in place.
     */
    @Attribute(name = "schemaLocation", required = false)
    @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
    private String                                       schemaLocation;

    /**
     * Configuration data
     */
    @Element(name = "data")
    private ResourceTableData                    data        = new ResourceTableData();

    /**
     * Temporary List of {@link #userTypes}. It is used for simple xml serialization and it is directly used for
     * de-serialization.
     * 
     * @return Unmodified list from {@link #userTypes}
     */
    @Path(value = "user_types")
    @ElementListUnion(value = {
            @ElementList(type = ArraySetting.class, required = false, inline = true),
            @ElementList(type = SetSetting.class, required = false, inline = true),
            @ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
            @ElementList(type = InfoSetting.class, required = false, inline = true),
            @ElementList(type = EnumSetting.class, required = false, inline = true),
            @ElementList(type = ReferenceSetting.class, required = false, inline = true),
            @ElementList(type = StructSetting.class, required = false, inline = true),
            @ElementList(type = BoolSetting.class, required = false, inline = true),
            @ElementList(type = FloatSetting.class, required = false, inline = true),
            @ElementList(type = StringSetting.class, required = false, inline = true),
            @ElementList(type = IntegerSetting.class, required = false, inline = true) })
    private List<ISetting> getUserTypesList() {
        // The union must list the same types as the one on setUserTypesList. A type listed on only
        // one side would be written but not read back, or the reverse. Order follows the
        // LinkedHashMap insertion order.
        return CollectionsUtils.listFromMapValues(userTypes);
    }

    /**
     * Temporary Set based on passed list. It is used only for de-serialization.
     * 
     * @param userTypesList List of user types. Result list of {@link #getUserTypesList()}
     */
    @Path(value = "user_types")
    @ElementListUnion(value = {
            @ElementList(type = ArraySetting.class, required = false, inline = true),
            @ElementList(type = SetSetting.class, required = false, inline = true),
            @ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
            @ElementList(type = InfoSetting.class, required = false, inline = true),
            @ElementList(type = EnumSetting.class, required = false, inline = true),
            @ElementList(type = ReferenceSetting.class, required = false, inline = true),
            @ElementList(type = StructSetting.class, required = false, inline = true),
            @ElementList(type = BoolSetting.class, required = false, inline = true),
            @ElementList(type = FloatSetting.class, required = false, inline = true),
            @ElementList(type = StringSetting.class, required = false, inline = true),
            @ElementList(type = IntegerSetting.class, required = false, inline = true) })
    private void setUserTypesList(List<ISetting> userTypesList) {
        // Goes through addUserType so that duplicate IDs in the file are logged, and the last one
        // wins. File order is kept.
        userTypesList.stream()
                .forEachOrdered((ISetting userType) -> addUserType(userType)); // This adds to {@link #userTypes} map
    }

    /**
     * Temporary List of {@link #definition}. It is used for simple xml serialization and it is directly used for
     * de-serialization.
     * 
     * @return Unmodified list from {@link #definition}
     */
    @Path(value = "definition")
    @ElementListUnion(value = {
            @ElementList(type = ArraySetting.class, required = false, inline = true),
            @ElementList(type = SetSetting.class, required = false, inline = true),
            @ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
            @ElementList(type = InfoSetting.class, required = false, inline = true),
            @ElementList(type = EnumSetting.class, required = false, inline = true),
            @ElementList(type = ReferenceSetting.class, required = false, inline = true),
            @ElementList(type = StructSetting.class, required = false, inline = true),
            @ElementList(type = BoolSetting.class, required = false, inline = true),
            @ElementList(type = FloatSetting.class, required = false, inline = true),
            @ElementList(type = StringSetting.class, required = false, inline = true),
            @ElementList(type = IntegerSetting.class, required = false, inline = true) })
    private List<ISetting> getDefinitionList() {
        // Keep this union in step with the one on setDefinitionList, as for user types.
        return CollectionsUtils.listFromMapValues(definition);
    }

    /**
     * Temporary Set based on passed list. It is used only for de-serialization.
     * 
     * @param definitionList List of API definitions. Result list of {@link #getDefinitionList()}
     */
    @Path(value = "definition")
    @ElementListUnion(value = {
            @ElementList(type = ArraySetting.class, required = false, inline = true),
            @ElementList(type = SetSetting.class, required = false, inline = true),
            @ElementList(type = DynamicEnumSetting.class, required = false, inline = true),
            @ElementList(type = InfoSetting.class, required = false, inline = true),
            @ElementList(type = EnumSetting.class, required = false, inline = true),
            @ElementList(type = ReferenceSetting.class, required = false, inline = true),
            @ElementList(type = StructSetting.class, required = false, inline = true),
            @ElementList(type = BoolSetting.class, required = false, inline = true),
            @ElementList(type = FloatSetting.class, required = false, inline = true),
            @ElementList(type = StringSetting.class, required = false, inline = true),
            @ElementList(type = IntegerSetting.class, required = false, inline = true) })
    private void setDefinitionList(List<ISetting> definitionList) {
        // Routed through addDefinition so duplicate IDs in the file are logged and replaced, not
        // silently lost.
        definitionList.stream().forEachOrdered((ISetting def) -> addDefinition(def)); // This adds to {@link #definition} map
    }

    /**
     * Needed for simple xml serialization. DO NOT USE!
     */
    @Deprecated
    protected ResourceTable() {
        // The empty ID is only a placeholder; the required id attribute overwrites it when the XML
        // is read.
        this("");
    }

    public ResourceTable(String id) {
        // Tables built in code get the default schema location. Tables read from XML have it
        // overwritten when the attribute is present.
        schemaLocation = XMLConstants.RESOURCE_SCHEMA_LOC;
        this.id = id;
    }

    /**
     * Add user type to set of user defined types. If type with same id already exist, it
     * replace old one and log an error.
     * 
     * @param newType
     *            Setting which represent user type. Cannot be <code>null</code>.
     */
    public void addUserType(ISetting newType) {
        // put returns the previous entry, so a non-null result means a duplicate ID. The new
        // setting replaces the old one but keeps the old insertion position: adding A, B, then a
        // second A gives the order A, B.
        if (userTypes.put(newType.getId(), newType) != null) {
            // Formatting this calls toString, which lists up to three entries of each map,
            // including the one just stored.
            LOGGER.severe(MessageFormat.format("[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", newType.getId(), this));
        }
    }

    /**
     * Add all user types into other one. Same as ADD, but with LinkedHashMap
     * 
     * @param newUserTypes
     *            new user types
     */
    public void addUserTypes(LinkedHashMap<String, ISetting> newUserTypes) {
        // Each entry goes through addUserType, so every clashing ID is logged separately.
        newUserTypes.values().stream().forEachOrdered((ISetting userType) -> addUserType(userType));
    }

    /**
     * @param newData
     *            new setting to be added into the configuration data
     */
    public void addData(AStoragePeriphsSetting newData) {
        data.addSetting(newData);
    }

    /**
     * @param newData
     *            new settings to be added into the configuration data
     */
    public void addData(Collection<AStoragePeriphsSetting> newData) {
        data.addSettings(newData);
    }

    /**
     * Add API definition to set of API definitions. If definition with same id already exists, it
     * replace old one and log an error.
     * 
     * @param newDef
     *            Definition to be added
     */
    public void addDefinition(ISetting newDef) {
        // Same replace-and-log rule as addUserType; the replaced definition keeps its original
        // position in the map.
        if (definition.put(newDef.getId(), newDef) != null) {
            LOGGER.severe(MessageFormat.format("[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", newDef.getId(), this));
        }
    }

    /**
     * Same as above but for all definitions
     * 
     * @param newDefs
     *             definitions to be merged into {@link #definition}
     * 
     */
    public void addDefinitions(LinkedHashMap<String, ISetting> newDefs) {
        // Each entry goes through addDefinition, so clashes with existing definitions are logged
        // one by one.
        newDefs.values().stream().forEachOrdered((ISetting def) -> addDefinition(def));
    }

    /**
     * Find set of settings, which corresponds to full type name split by "."
     * 
     * @param typeId
     *            Full type name split by "." into string array. Cannot be <code>NULL</code>.
     * @return Setting, which corresponds to full type name, or <code>NULL</code>, if not found.
     */
    public @Nullable ISetting find(String... typeId) {
        // Walks the dotted path one part at a time. For example, find("a", "b") looks up "a" at
        // top level, then "b" inside "a". An empty argument list returns null.
        ISetting refType = null;

        for (String splitIdPart : typeId) {
            // Each part after the first must be a child of a structured setting.
            if (refType instanceof IStructuredSettingModel) {
                refType = ((IStructuredSettingModel) refType).getSetting(splitIdPart);
            }
            else {
                // A null refType can only occur on the first part, because the loop stops on null.
                // Reaching a non-structured setting with parts still left yields null. The
                // single-String call resolves to the private overload, not back to this varargs
                // method.
                refType = (refType == null) ? find(splitIdPart) : null;
            }

            if (refType == null) {
                break;
            }
        }

        return refType;
    }

    /**
     * Find single user setting based on type name specified as a parameter.
     * 
     * @param typeId
     *            Type name to search. Cannot be <code>NULL</code>.
     * @return Instance of setting, if type is found. Otherwise <code>NULL</code>;
     */
    private @Nullable ISetting find(String typeId) {
        ISetting type = null;

        // Definitions take precedence; a user type with the same ID is only found when no
        // definition has it.
        type = definition.get(typeId);

        if (type == null) {
            type = userTypes.get(typeId);
        }

        return type;
    }

    /**
     * @return the data
     */
    public ResourceTableData getData() {
        return data;
    }

    /**
     * @return the definition unmodifiable
     */
    public Map<String, ISetting> getDefinition() {
        return CollectionsUtils.unmodifiableMap(definition);
    }

    /**
     * @return the id
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * Get schema location of the component xml along with namespace,
     * e.g.:
     * <code>[NAMESPACE] [PATH_TO_FILE]res_ct1.0.xsd </code>
     * this getter will return part with the <code>[PATH_TO_FILE]res_ct1.0.xsd</code> in this example.
     *
     * @return path to local version of *.xsd file as stated in
     *         file location. Or empty string if not found.
     */
    public String getSchemaLocation() {
        // The attribute must be exactly "NAMESPACE LOCATION" separated by one space. Two spaces,
        // or a location alone, give a split length other than 2, so "" is returned. For example,
        // "NS dir/res.xsd" gives "dir/res.xsd".
        String[] locPair = schemaLocation.split(" ");
        if (2 != locPair.length) {
            // Logged only when verification is on; otherwise an invalid location silently yields
            // "".
            if (SWToolsProperties.isVerificationOn()) {
                LOGGER.severe(MessageFormat.format("[DATA] Component resource with ID \"{0}\" specifies an invalid schema location: {1}", id, schemaLocation));
            }
            return "";
        }

        return locPair[1];
    }

    @Override
    public String toString() {
        // Limits each map to three entries, keeping the duplicate-ID log messages short.
        final int maxNumberConst = 3;

        return getClass().getSimpleName() +
                " [id=" + id +
                ", userTypes(fst " + maxNumberConst + ")=" + CollectionsUtils.firstN(getUserTypesList(), maxNumberConst) +
                ", definition(fst " + maxNumberConst + ")=" + CollectionsUtils.firstN(getDefinitionList(), maxNumberConst) +
                "data=" + data +
                "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Covers the same four fields as equals; schemaLocation is left out of both. The maps can
        // change, so the hash changes after add calls.
        result = prime * result + id.hashCode();
        result = prime * result + userTypes.hashCode();
        result = prime * result + definition.hashCode();
        result = prime * result + data.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance is never equal to a ResourceTable.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResourceTable other = (ResourceTable) obj;
        if (!id.equals(other.id)) {
            return false;
        }
        // Map equality ignores insertion order, so tables with the same entries in a different
        // order are equal.
        if (!userTypes.equals(other.userTypes)) {
            return false;
        }
        if (!definition.equals(other.definition)) {
            return false;
        }
        if (!data.equals(other.data)) {
            return false;
        }
        return true;
    }

    /**
     * Create Resource table instance from given resource file {@link File}.
     * 
     * @param source Resource file. Cannot be <code>NULL</code>.
     * @return Instance of {@link ResourceTable} or <code>NULL</code> if an error occurred.
     */
    public static @Nullable ResourceTable loadResourceFromFile(final File source) {
        try {
            try (InputStream rtIs = UtilsDecryption.getFileInputStream(source)) {
                // READ ResourceTable
                final Serializer s = new Persister();
                // Any parse failure propagates to the outer catch, and the method returns null.
                final ResourceTable result = s.read(ResourceTable.class, rtIs);

                // Schema checks only log problems. The parsed table is still returned even when
                // validation fails.
                if (SWToolsProperties.isVerificationOn()) {
                    // XSD verify schema version
                    try {
                        URL schema;
                        try {
                            // An empty string from getSchemaLocation cannot form a URL, so an
                            // invalid schema location also ends up in the fallback branch.
                            schema = new URL(result.getSchemaLocation());
                            XSDUtils.verifySchemaVersion(schema, source);
                        } catch (MalformedURLException e) {
                            LOGGER.log(SEVERE,
                                    MessageFormat.format("[DATA] Invalid schema URL in component resource file: {0}", source.getAbsolutePath()), e);
                            schema = null; //validation will be performed against the fallback schema file.
                        }
                        // XSD verify XML
                        UtilsXML.validXml(UtilsDecryption.getFileInputStream(source), schema, getFallbackSchemaLocation());
                    } catch (IOException e) {
                        LOGGER.log(SEVERE, MessageFormat.format("[DATA] Missing schema for component resource file: {0}", source.getAbsolutePath()), e);
                    } catch (SAXException e) {
                        LOGGER.log(SEVERE, MessageFormat.format("[DATA] Invalid component resource file: {0}", source.getAbsolutePath()), e);
                    }
                }

                return result;
            }
        } catch (Exception e) {
            // Catches every exception, including runtime errors from parsing, so callers only see
            // null on failure.
            LOGGER.log(SEVERE, MessageFormat.format("[TOOL] Error loading component resource file: {0}", source.getAbsolutePath()), e);
        }

        return null;
    }

    private static java.nio.file.Path getFallbackSchemaLocation() {
        // When the platform is not running, the first element is "", giving the relative path
        // resources/schemas/<LOCAL_SCHEMA> against the working directory.
        return Paths.get(Platform.isRunning() ? PEConfiguration.getSystemDirectory() : "", "resources", "schemas",
                LOCAL_SCHEMA);
    }

    /**
     * Resolves references of the API definitions of this resource table using the given resolver.
     *
     * @param sdkRefResolver Resolver of references to available resource tables
     */
    public void resolve(AvailableResourceTablesRefResolver sdkRefResolver) {
        // Only the API definitions are resolved; user types are not passed to the resolver.
        sdkRefResolver.resolve(this, definition);
    }
}
