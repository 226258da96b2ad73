package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Class representing an instance of GTM xml definition.
 */
@Root(name = "config_module", strict = false)
@Namespace(prefix = "gtm", reference = "http://swtools.elnerix.net/XSD/gtm/1.0")
public class GtmModuleXmlConfiguration {
	
    private static final Logger LOGGER = LogManager.getLogger(GtmModuleXmlConfiguration.class);
	
    /**
     * Optional, so a file without xsi:schemaLocation still loads. The default constructor leaves
     * it as "".
     */
    @Attribute(name = "schemaLocation", required = false)
    @Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
    private String schemaLocation;
    /**
     * A missing id makes the read fail, and loadGtmXmlConfig then returns null.
     */
    @Attribute(name = "id", required = true)
    private String id;
    @Attribute(name = "label", required = false)
    private String label;
    
    /**
     * Required: a file without layout_components fails to load. Constraints and module_entities
     * may be absent and then keep the defaults from the default constructor.
     */
    @Element(name = "layout_components", required = true)
    private GtmLayoutComponents layoutComponents;
    @Element(name = "constraints", required = false)
    private GtmConstraintsTable constraints;
    @Element(name = "module_entities", required = false)
    private GtmEntities moduleEntities;
    
	/**
     * This is the class constructor.
     * @param id GTM instance id
     * @param label GTM instance label
     * @param layoutComponents {@link GtmLayoutComponents}
     * @param constraints {@link GtmConstraintsTable}
     * @param moduleEntities {@link GtmEntities}
     */
	public GtmModuleXmlConfiguration(String id, String label, GtmLayoutComponents layoutComponents, 
	        GtmConstraintsTable constraints, GtmEntities moduleEntities) {
	    
	    // The value follows the xsi:schemaLocation pair format: the namespace URI, one space, then
	    // the schema document location.
	    this.schemaLocation = "http://swtools.elnerix.net/XSD/gtm/1.0 "
	            + "http://swtools.elnerix.net/XSD/gtm/1.0/gtm.xsd";
	    this.id = id;
	    this.label = label;
	    this.layoutComponents = layoutComponents;
	    this.constraints = constraints;
	    this.moduleEntities = moduleEntities;
	}
	
	/**
     * This is the class constructor. Mandatory by Simple XML framework.
     */
    public GtmModuleXmlConfiguration() {
        // Simple XML builds the object through this constructor before filling in fields. These
        // defaults are what optional attributes and elements keep when absent.
        this.schemaLocation = "";
        this.id = "";
        this.label = "";
        this.layoutComponents = new GtmLayoutComponents();
        this.constraints = new GtmConstraintsTable();
        this.moduleEntities = new GtmEntities();
    }
    
    /**
     * get Layout component defined in the xml.
     *
     * @return the gtm layout components element
     */
    public GtmLayoutComponents getLayoutComponents() {
        return this.layoutComponents;
    }
    
    /**
     * Returns the constraints configured for the specific element.
     * 
     * @return the constraints table element
     */
    public GtmConstraintsTable getConstraints() {
        return this.constraints;
    }
    
    /**
     * Returns the entities declared at the module level.
     * 
     * @return the gtm module entities
     */
    public GtmEntities getModuleEntities() {
        return this.moduleEntities;
    }

    /**
     * Generic xml config loader.
     *
     * @param xmlFile the InputStream of a valid Config_Module XML .
     * @return a populated GtmModuleXmlConfiguration instance, or null in case of an error.
     */
	public static @Nullable GtmModuleXmlConfiguration loadGtmXmlConfig(InputStream xmlFile) {
	    try {
	        // A new Persister is created on each call, so concurrent loads share no serializer
	        // state.
	        Serializer serializer = new Persister();
	        // The stream is not closed here; the caller owns it.
	        return serializer.read(GtmModuleXmlConfiguration.class,
	                xmlFile);

	    } catch (Exception ex) {
	        
	        // Any failure, including malformed XML or a missing required id or layout_components,
	        // ends here. Only the exception text is logged, and the caller must handle the null
	        // result.
	        LOGGER.log(Level.SEVERE, new StringBuilder(
	                "Error loading the GTM definition xml. Exception: ").append(ex).toString());
	        return null;
	    }
	}

}
