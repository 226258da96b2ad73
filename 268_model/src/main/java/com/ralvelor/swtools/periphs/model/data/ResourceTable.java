/*
 * Models a resource table read from XML: an id, two id-keyed setting maps (user_types and
 * definition) and a data block of stored setting values. Simple XML reads and writes each setting
 * group through a private list getter and setter that convert to and from an insertion-ordered
 * map. find resolves a multi-part id by looking up its first part in definition, then userTypes,
 * and descending into structured settings for the rest. loadResourceFromFile deserializes a file
 * and, when verification is on, validates it against the URL from schemaLocation with a local
 * fallback schema. resolve hands the live definition map to a reference resolver.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.model.data.setting.ASetting;
import com.ralvelor.swtools.periphs.model.data.setting.ArraySetting;
import com.ralvelor.swtools.periphs.model.data.setting.BoolSetting;
import com.ralvelor.swtools.periphs.model.data.setting.DynamicEnumSetting;
import com.ralvelor.swtools.periphs.model.data.setting.EnumSetting;
import com.ralvelor.swtools.periphs.model.data.setting.FloatSetting;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;
import com.ralvelor.swtools.periphs.model.data.setting.ISetting;
import com.ralvelor.swtools.periphs.model.data.setting.IStructuredSettingModel;
import com.ralvelor.swtools.periphs.model.data.setting.InfoSetting;
import com.ralvelor.swtools.periphs.model.data.setting.IntegerSetting;
import com.ralvelor.swtools.periphs.model.data.setting.ReferenceSetting;
import com.ralvelor.swtools.periphs.model.data.setting.SetSetting;
import com.ralvelor.swtools.periphs.model.data.setting.StringSetting;
import com.ralvelor.swtools.periphs.model.data.setting.StructSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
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

@Root(name = "resource_table", strict = false)
@Namespace(prefix="resource", reference="http://swtools.elnerix.net/XSD/resource/1.0")
@Order(attributes = {"id"})
public class ResourceTable implements IID {

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(ResourceTable.class);
	
	// getFallbackSchemaLocation joins this file name to the resources/schemas folder.
	@NonNull
	private static final String LOCAL_SCHEMA = "resource.xsd";	//NOTE: Must be in $SYSTEM_DIR$\resources\schemas
	
	@Attribute(name = "id")
	private @NonNull String id;
	
	@Path("user_types")
	@ElementListUnion({
			// Each child of user_types may be any of these eleven setting kinds; the getter and
			// the setter must declare the same list, and the definition group uses the same one.
			@ElementList(type=ArraySetting.class, required=false, inline=true),
			@ElementList(type=SetSetting.class, required=false, inline=true),
			@ElementList(type=DynamicEnumSetting.class, required=false, inline=true),
			@ElementList(type=InfoSetting.class, required=false, inline=true),
			@ElementList(type=EnumSetting.class, required=false, inline=true),
			@ElementList(type=ReferenceSetting.class, required=false, inline=true),
			@ElementList(type=StructSetting.class, required=false, inline=true),
			@ElementList(type=BoolSetting.class, required=false, inline=true),
			@ElementList(type=FloatSetting.class, required=false, inline=true),
			@ElementList(type=StringSetting.class, required=false, inline=true),
			@ElementList(type=IntegerSetting.class, required=false, inline=true)
	})
	
	@NonNull
	private List<@NonNull ISetting> getUserTypesList() {
		// When writing, the map values are flattened to a list in insertion order.
		return CollectionsUtils.listFromMapValues(userTypes);
	}
	
	@Path("user_types")
	@ElementListUnion({
		@ElementList(type=ArraySetting.class, required=false, inline=true),
		@ElementList(type=SetSetting.class, required=false, inline=true),
		@ElementList(type=DynamicEnumSetting.class, required=false, inline=true),
		@ElementList(type=InfoSetting.class, required=false, inline=true),
		@ElementList(type=EnumSetting.class, required=false, inline=true),
		@ElementList(type=ReferenceSetting.class, required=false, inline=true),
		@ElementList(type=StructSetting.class, required=false, inline=true),
		@ElementList(type=BoolSetting.class, required=false, inline=true),
		@ElementList(type=FloatSetting.class, required=false, inline=true),
		@ElementList(type=StringSetting.class, required=false, inline=true),
		@ElementList(type=IntegerSetting.class, required=false, inline=true)
	})
	private void setUserTypesList(@NonNull List<@NonNull ISetting> userTypesList) {
		// The parsed list is passed to SettingUtils.addListValuesToMap along with the existing map
		// field, which is never replaced.
		SettingUtils.addListValuesToMap(userTypes, userTypesList);
	}
	// Keyed by setting id; LinkedHashMap keeps read and insertion order for writing and for the
	// first three items shown by toString.
	@NonNull
	private Map<String, ISetting> userTypes = new LinkedHashMap<>();
	
	@Path("definition")
	@ElementListUnion({
			@ElementList(type=ArraySetting.class, required=false, inline=true),
			@ElementList(type=SetSetting.class, required=false, inline=true),
			@ElementList(type=DynamicEnumSetting.class, required=false, inline=true),
			@ElementList(type=InfoSetting.class, required=false, inline=true),
			@ElementList(type=EnumSetting.class, required=false, inline=true),
			@ElementList(type=ReferenceSetting.class, required=false, inline=true),
			@ElementList(type=StructSetting.class, required=false, inline=true),
			@ElementList(type=BoolSetting.class, required=false, inline=true),
			@ElementList(type=FloatSetting.class, required=false, inline=true),
			@ElementList(type=StringSetting.class, required=false, inline=true),
			@ElementList(type=IntegerSetting.class, required=false, inline=true)
	})
	
	@NonNull
	private List<@NonNull ISetting> getDefinitionList() {
		// Same conversion as for user types, for the definition group.
		return CollectionsUtils.listFromMapValues(definition);
	}
	
	@Path("definition")
	@ElementListUnion({
		@ElementList(type=ArraySetting.class, required=false, inline=true),
		@ElementList(type=SetSetting.class, required=false, inline=true),
		@ElementList(type=DynamicEnumSetting.class, required=false, inline=true),
		@ElementList(type=InfoSetting.class, required=false, inline=true),
		@ElementList(type=EnumSetting.class, required=false, inline=true),
		@ElementList(type=ReferenceSetting.class, required=false, inline=true),
		@ElementList(type=StructSetting.class, required=false, inline=true),
		@ElementList(type=BoolSetting.class, required=false, inline=true),
		@ElementList(type=FloatSetting.class, required=false, inline=true),
		@ElementList(type=StringSetting.class, required=false, inline=true),
		@ElementList(type=IntegerSetting.class, required=false, inline=true)
	})
	private void setDefinitionList(@NonNull List<@NonNull ISetting> definitionList) {
		SettingUtils.addListValuesToMap(definition, definitionList);
	}
	@NonNull
	private Map<String, ISetting> definition = new LinkedHashMap<>();
	
	@Deprecated() 
	protected ResourceTable() {
		// Leaves id as "" until the id attribute is read into the field.
		this("");
	}
	public ResourceTable(@NonNull String id) {
		this.id = id;
	}

	@Deprecated
	public void addUserType(@NonNull ASetting newType) {
		// Keyed by getId; an existing entry with the same id is replaced but keeps its original
		// position in the map.
		this.userTypes.put(newType.getId(), newType);
	}
	
	@Deprecated
	public void addUserTypes(@NonNull LinkedHashMap<String, ISetting> newUserTypes) {
		this.userTypes.putAll(newUserTypes);
	}
	
	@Deprecated
	public void addData(@NonNull AStoragePeriphsSetting newData) {
		// Goes straight to the data block, whose collection keeps duplicates.
		this.data.addSetting(newData);
	}
	
	@Deprecated
	public void addData(@NonNull  Collection<@NonNull AStoragePeriphsSetting> newData) {
		this.data.addSettings(newData);
	}
	
	@Deprecated
	public void addDefinition(@NonNull ASetting newDef) {
		// As with user types, a repeated id overwrites the earlier definition.
		this.definition.put(newDef.getId(), newDef);
	}
	
	@Deprecated
	public void addDefinitions(@NonNull LinkedHashMap<String, ISetting> newDefs) {
		this.definition.putAll(newDefs);
	}
	
	/**
	 * Searches for the setting of type <b>typeId</b> in <b>definition</b> and <b>userTypes</b>,
	 * following further id parts into structured settings.
	 * @param typeId - the id parts of the searched type 
	 * @return the searched setting or null if there is not such type
	 */
	public @Nullable ISetting find(@NonNull String... typeId) {
		// Each part narrows the search. With find("A", "b"), "A" is looked up at the top level; if
		// that gives a structured setting, "b" is taken from it with getSetting. If any step finds
		// nothing, or a non-structured setting still has parts after it, the result is null. An
		// empty argument list returns null.
		ISetting refType = null;
		for(String splitIdPart : typeId) {
			if(refType instanceof IStructuredSettingModel) {
				refType = ((IStructuredSettingModel)refType).getSetting(splitIdPart);
			} else {
				// Passing one String picks the private single-String overload, not this varargs
				// method, so only the first part does a top-level lookup; any later part reached
				// with a non-structured setting yields null.
				refType = ((refType == null) ? find(splitIdPart) : null);
			}
			// Stopping at the first miss keeps later parts from being read as top-level ids.
			if(refType == null) {
				break;
			}
		}
		return refType;
	}
	
	// Definition wins over userTypes when both hold the same id.
	private @Nullable ISetting find(@NonNull String typeId) {
		ISetting type = null;
		/* at first search definition */
		type = definition.get(typeId);
		if(type == null) {
			/* if there is not such type in definition, search userTypes */
			type = userTypes.get(typeId);
		}
		
		return type;
	}
	
	// Simple XML's @Element is required by default, so a file without a data element fails to read
	// and loadResourceFromFile returns null.
	@Element(name = "data")
	private @NonNull ResourceTableData data = new ResourceTableData();
	public @NonNull ResourceTableData getData() {
		return data;
	}
	
	public @NonNull Map<String, ISetting> getDefinition() {
		// Read-only view; definition changes only through addDefinition, addDefinitions or
		// deserialization.
		return CollectionsUtils.unmodifiableMap(definition);
	}
	
	@Override
	public @NonNull String getId() {
		return id;
	}

	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
	private @NonNull String schemaLocation = "http://swtools.elnerix.net/XSD/resource/1.0 http://swtools.elnerix.net/XSD/resource/1.0/resource.xsd";

	/**
	 * @return URL part of the schema location, or empty string if the schema location is invalid 
	 */
	@SuppressWarnings("nls")
	public @NonNull String getSchemaLocation() {
		// Splitting on single spaces: the default gives two parts and returns the .xsd URL. One
		// part, or three or more (say, from a double space), returns "" instead.
		String[] locPair = schemaLocation.split(" ");
		if (2 != locPair.length) {
			if (SWToolsProperties.isVerificationOn()) { 
				LOGGER.severe(MessageFormat.format("Component resource with ID {0} specifies an invalid schema location {1}", id, schemaLocation));
			}
			// With "", the new URL call in loadResourceFromFile throws MalformedURLException,
			// which that method logs.
			return "";
		}
		@NonNull String loc = locPair[1];
		return loc; 
	}
	
	@Override
	@SuppressWarnings("nls")
	public String toString() {
		// Only the first three settings of each map are listed, to keep the text short.
		return getClass().getSimpleName() + " [id=" + id + ", userTypes(fst " + 3 + ")="
				+ CollectionsUtils.firstN(getUserTypesList(), 3) + ", definition(fst " + 3 + ")="
				+ CollectionsUtils.firstN(getDefinitionList(), 3)
				+ "data=" + data + "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id.hashCode();
		// Map equality compares entries regardless of order, matching equals.
		result = prime * result + userTypes.hashCode();
		result = prime * result + definition.hashCode();
		result = prime * result + data.hashCode();
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResourceTable other = (ResourceTable)obj;
		if (!id.equals(other.id))
			return false;
		if (!userTypes.equals(other.userTypes))
			return false;
		if (!definition.equals(other.definition))
			return false;
		if (!data.equals(other.data))
			return false;
		return true;
	}

	// Any exception from reading is logged and gives null. Schema validation problems are only
	// logged, and the parsed table is still returned.
	public static @Nullable ResourceTable loadResourceFromFile(@NonNull File source) {

		try {
			// A new Persister is made for each call, so the method keeps no state between calls.
			Serializer serializer = new Persister();
			ResourceTable result = serializer.read(ResourceTable.class, source);

			if (SWToolsProperties.isVerificationOn()) {
				try {
					URL schema = null;
					try {
						// On a malformed URL, schema stays null and validation still goes ahead
						// with the fallback path.
						schema = new URL(result.getSchemaLocation());
					} catch (MalformedURLException e) {
						LOGGER.log(Level.SEVERE, "Invalid schema URL in component resource file " + source.getAbsolutePath(), e);
					}
					
					UtilsXML.validXml(source, schema, getFallbackSchemaLocation());					
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "Missing schema for component resource file " + source.getAbsolutePath(), e);
				} catch (SAXException e) {
					LOGGER.log(Level.SEVERE, "Invalid component resource file " + source.getAbsolutePath(), e);
				}
			}
			return result;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error loading component resource file " + source.getAbsolutePath(), e);
			return null;
		}
	}

	private static java.nio.file.@NonNull Path getFallbackSchemaLocation() {
		// When the platform is not running, the first part is "", so the path is the relative
		// resources/schemas/resource.xsd, resolved against the working directory.
		return Paths.get(Platform.isRunning() ?  PEConfiguration.getSystemDirectory() : "",
				"resources",
				"schemas",
				LOCAL_SCHEMA);
	}
	
	/**
	 * Resolve all the reference settings in this resource table.
	 * @param sdkRefResolver resolver of references to the available resource tables
	 */
	public void resolve(@NonNull AvailableResourceTablesRefResolver sdkRefResolver) {
		// Only definition is passed; userTypes is not given to the resolver.
		sdkRefResolver.resolve(this, definition);
	}
}
