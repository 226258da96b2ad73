package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * 
 * Processor core holder.
 */
@Root(name="core", strict = false)
public class ProcessorCore {
	static final long serialVersionUID = 1L;

	/** core keyword for xml */
	@NonNull
	public static final String KWD_CORE = "core";
	/** cores keyword for xml */
	@NonNull
	public static final String KWD_CORES = "cores";

	/** core's name field */
	@Attribute
	@NonNull
	String name = "";
	/** field name in core tag*/
	@NonNull
	public static final String KWD_NAME = "name";

	/** core's ID field */
	@Attribute(name = "id")
	@NonNull
	String id = "";
	/** id keyword*/
	@NonNull
	public static final String KWD_ID = "id";

	/** core's description field */
	@Attribute(required=false)
    @NonNull
    String description = "";

    /** Description keyword*/
    @NonNull
    public static final String KWD_DESCRIPTION = "description";
    
	/** master variable */
	@Attribute(name = "master", required = false)
	Boolean masterInfos = null;
	
	/**
	 * Effective master flag; it is not an XML attribute itself and is filled from masterInfos in
	 * commit.
	 */
	boolean master = false;
	/** master default * variable */
	@Attribute(name = "master_default", required = false)
	Boolean masterDefaultInfos = null;
	
	/**
	 * Effective default-master flag; defaults to true when the XML has neither master attribute.
	 */
	boolean masterDefault = true;
	
	/** field attribute for the enabled in cores tag **/
	@NonNull
	public static final String KWD_ENABLED = "enabled";
	
	/** default value for processor core */
	@NonNull
	public static final ProcessorCore EMPTY_CORE = new ProcessorCore();
	
	/** processor core value to indicate that core is not selected */
	@NonNull
	public static final ProcessorCore CORE_NOT_SELECTED = new ProcessorCore("not_selected",
			"Not Selected",
			"No core selected in the configuration",
			false,
			true);

	/**
	 * initialize defaults
	 */
	public ProcessorCore() {
		//nothing to do here...
	}

	/**
	 * 
	 * The ProcessorCore class constructor.
	 * 
	 * @param ID of the processor core used.
	 * @param name of the processor.
	 * @param description of the processor.
	 * @param master true if the core is master, false otherwise.
	 * @param masterByDefault true if the core is by default a master.
	 */
	public ProcessorCore(@NonNull String ID, @NonNull String name, @NonNull String description, boolean master, boolean masterByDefault) {
		// Goes through the setters so the fields are set the same way as by later edits in this
		// package.
		this();
		setID(ID);
		setName(name);
		setDescription(description);
		setMaster(master);
		setMasterDefault(masterByDefault);
	}

	@Commit
	public void commit() {
		// If either master attribute is present, both flags reset to false first. So a core with
		// only master="true" ends with masterDefault false, not the default true.
		if (masterInfos != null || masterDefaultInfos != null) {
			master = false;
			masterDefault = false;
		}
		if (masterInfos != null) {
			master = masterInfos;
			// The read values are cleared after use, so these attribute fields stay null from now
			// on.
			masterInfos = null;
		}
		if (masterDefaultInfos != null) {
			masterDefault = masterDefaultInfos;
			masterDefaultInfos = null;
		}
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public @NonNull
    String getName() {
		return name;
	}

	/** 
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	final void setName(@NonNull final String name) {
		this.name = name;
	}

	/**
	 * Gets the ID.
	 *
	 * @return the ID
	 */
	public @NonNull
    String getID() {
		return id;
	}
	
	/**
	 * Sets the ID.
	 *
	 * @param id the new ID
	 */
	final void setID(@NonNull final String id) {
		this.id = id;
	}
	
	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public @NonNull
    String getDescription() {
		return description;
	}
		
	/**
	 * Sets the description.
	 * 
	 * @param description
	 */
	final void setDescription(@NonNull final String description) {
		this.description = description;
	}

	/**
	 * Gets if the core is set to master.
	 * 
	 * @return true if the core is master, false otherwise
	 */
	public boolean isMaster() {
		return master;
	}
	
	/**
	 * Sets the master status of the core.
	 * 
	 * @param master true if the core is master, false other, 
	 */
	final void setMaster(boolean master) {
		this.master = master;
	}

	/**
	 * Gets if the core is set to master by default.
	 * 
	 * @return true if the core is master by default, false otherwise
	 */
	public boolean isMasterDefault() {
		return masterDefault;
	}
	
	/**
	 * Sets the default master status of the core.
	 * 
	 * @param masterDefault true if the core is master by default, false other, 
	 */
	final void setMasterDefault(boolean masterDefault) {
		this.masterDefault = masterDefault;
	}
	
	@Override
	public String toString() {
		return "ProcessorCore [name=" + name + ", ID=" + id + "]";
	}
	
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal cores hash alike.
		return Objects.hash(id, description, master, masterDefault, name);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass is never equal to a ProcessorCore.
		if (getClass() != obj.getClass())
			return false;
		ProcessorCore other = (ProcessorCore) obj;
		if (Objects.equals(id, other.id)
				&& Objects.equals(description, other.description)
				&& master == other.master
				&& masterDefault == other.masterDefault
				&& Objects.equals(name, other.name)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Tests if a ProcessorCore is equal to another. Compare only the core id and the core name.
	 * 
	 * @param obj the object to compare with
	 * @return true if the softly compared object is equal to this
	 */
	public boolean softEquals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ProcessorCore other = (ProcessorCore) obj;
		// Ignores description and both master flags; two cores can be softEquals but not equals.
		if (Objects.equals(id, other.id)
				&& Objects.equals(name, other.name)) {
			return true;
		}
		return false;
	}
	
	

}
