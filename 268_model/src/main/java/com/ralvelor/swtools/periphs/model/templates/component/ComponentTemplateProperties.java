package com.ralvelor.swtools.periphs.model.templates.component;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.expert.processordb.ComponentInfo;
import com.ralvelor.swtools.kex.api.IComponentReference;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Version;

/**
 * A class containing properties of a component template.
 * <p>
 * A component template properties file is a file that contain the same properties as the component template. The
 * difference is that the representation in the properties file does not have the same format as the template itself is
 * actually stored in template's file.
 * <p>
 * The properties file is there to help with the manipulation with a template properties without loading the whole
 * template. It also contains the references to SW components the template depends on.
 */
public class ComponentTemplateProperties
{
    /** Name of properties file of templates */
    public static final String FILENAME_OF_TEMPLATE_PROPERTIES = "usecase.properties";
    /** Name of attribute containing TypeId of the component being stored */
    public static final String ATTRIBUTE_TYPE_ID = "type_id";
    /** Name of attribute containing the type of the component being stored */
    public static final String ATTRIBUTE_TYPE = "type";
    /** Name of attribute containing the description of the component being stored */
    public static final String ATTRIBUTE_DESCRIPTION = "description";
    /** Name of attribute containing the name of the component being stored */
    public static final String ATTRIBUTE_NAME = "name";
    /** Name of attribute containing the package name which the component was created for */
    public static final String ATTRIBUTE_ORIGINAL_PACKAGE = "original_package";
    /** Name of attribute containing the core name which the component was created for */
    public static final String ATTRIBUTE_ORIGINAL_CORE = "original_core";
    /** Name of attribute containing the sw components the component depends on */
    public static final String ATTRIBUTE_SW_COMP_REFS = "sw_comp_refs";

    /** Symbolic logger of this Java class */
    private final static Logger LOGGER = LogManager.getLogger(ComponentTemplateProperties.class);

    /** Name of the component */
    private String name;
    /** Description of the component */
    private String description;
    /** Type of the component to be created from this template */
    private String type;
    /** TypeId of the component */
    private String typeid;
    /** Original package string */
    private String originalPackage;
    /** Original core string */
    private String originalCore;
    /** The path of the folder containing the template */
    private String folderPath;

    /** The list of references to SW components that this component requires */
    private List<SWComponent> swCompRefs = Collections.emptyList();

    /**
     * Constructs new instance of component properties class.
     *
     * @param name name of component
     * @param description description of component
     * @param type type of component
     * @param typeid type id of component
     * @param originalPackage original package of the component
     * @param originalCore original core of the component
     * @param pathToTemplate absolute path to the folder containing the component template
     * @param swCompRefs list of SW components that this component depends on
     */
    public ComponentTemplateProperties(String name, String description, String type, String typeid,
            String originalPackage, String originalCore, String pathToTemplate, List<SWComponent> swCompRefs)
    {
        this.name = name;
        // we have to escape newlines so they survive load/save process
        this.description = description.replaceAll("\\r\\n|\\n", "\\\\n");
        this.type = type;
        this.typeid = typeid;
        this.originalPackage = originalPackage;
        this.originalCore = originalCore;
        this.folderPath = pathToTemplate;
        this.swCompRefs = swCompRefs;
    }

    /**
     * Returns {@link #name}.
     *
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns {@link #description}.
     *
     * @return the description
     */
    public String getDescription()
    {
        // This reverses the constructor's escaping. For example, stored "a\nb" (backslash, n)
        // comes back as "a", newline, "b". A CRLF in the original comes back as LF only.
        return description.replaceAll("\\\\n", "\n");
    }

    /**
     * Returns {@link #description} without removal of the formatting.
     *
     * @return the description we currently have in this properties file, if storing use this
     */
    private String getDescriptionWithoutFormatting()
    {
        // saveToFile must write this escaped form. Writing getDescription() would put raw newlines
        // into the file and split the value across lines.
        return description;
    }

    /**
     * Returns {@link #type}.
     *
     * @return the type
     */
    public String getType()
    {
        return type;
    }

    /**
     * Returns {@link #typeid}.
     *
     * @return the typeid
     */
    public String getTypeId()
    {
        return typeid;
    }

    /**
     * Returns {@link #originalPackage}.
     *
     * @return the originalPackage
     */
    public String getOriginalPackage()
    {
        return originalPackage;
    }

    /**
     * Returns {@link #originalCore}.
     *
     * @return the originalCore
     */
    public String getOriginalCore()
    {
        return originalCore;
    }

    /**
     * Returns {@link #swCompRefs}.
     *
     * @return the swCompRefs
     */
    public List<SWComponent> getSwCompRefs()
    {
        return swCompRefs;
    }

    /**
     * @return <i>component name</i>_<i>type id</i>
     */
    public String getNameWithTypeId()
    {
        // String.valueOf and append both turn null into "null". For example, name "UART0" with
        // typeid "uart_1" gives "UART0_uart_1".
        return new StringBuilder(String.valueOf(name)).append("_").append(typeid).toString();
    }

    /**
     * Returns the template itself loaded from file specified in {@link #folderPath} in this class.
     *
     * @return the component template loaded from {@link #folderPath}, may be null
     * @see #folderPath
     */
    public @Nullable ComponentTemplate getTemplate()
    {
        // The template file name inside folderPath is fixed. A null result from the loader is
        // passed straight back.
        return ComponentTemplate.loadTemplateFromFile(new File(this.folderPath, "component.usecase"));
    }

    @Override
    public int hashCode()
    {
        // folderPath is left out, matching equals, so the same template stored in two folders
        // compares equal.
        return Objects.hash(this.name, this.description, this.type, this.typeid, this.originalPackage,
                this.originalCore, this.swCompRefs);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof ComponentTemplateProperties))
        {
            return false;
        }
        ComponentTemplateProperties other = (ComponentTemplateProperties) obj;
        if (!Objects.equals(this.name, other.name))
        {
            return false;
        }
        // Descriptions are compared in escaped form, so CRLF and LF versions of the same text are
        // equal.
        if (!Objects.equals(this.description, other.description))
        {
            return false;
        }
        if (!Objects.equals(this.type, other.type))
        {
            return false;
        }
        if (!Objects.equals(this.typeid, other.typeid))
        {
            return false;
        }
        if (!Objects.equals(this.originalPackage, other.originalPackage))
        {
            return false;
        }
        if (!Objects.equals(this.originalCore, other.originalCore))
        {
            return false;
        }
        if (!Objects.equals(this.swCompRefs, other.swCompRefs))
        {
            return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @SuppressWarnings("javadoc")
    @Override
    public String toString()
    {
        // This shows the escaped description, with \n as two characters.
        return MessageFormat.format("{0}[name={1}, description={2}, type={3}]", getClass().getSimpleName(), this.name,
                this.description, this.type);
    }

    /**
     * Parses template properties from the given file of <code>key=value</code> lines.
     *
     * @param file description file
     * @return a template properties loaded from the given file, may be null
     */
    public static @Nullable ComponentTemplateProperties loadFromFile(File file)
    {
        // Keys missing from the file keep "". Only name, type and typeid are checked below; the
        // others may stay empty.
        String name = "", description = "", type = "", typeid = "", originalPackage = "", originalCore = "";
        ArrayList<SWComponent> swCompRefs = new ArrayList<>();
        try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);)
        {
            String line = "";
            String[] splitLine;
            while ((line = reader.readLine()) != null)
            {
                // The limit of 2 keeps any further '=' inside the value. Lines without '=' are
                // skipped, and so are unknown keys. Keys are not trimmed, so " name=x" does not
                // match. A repeated key overwrites its earlier value.
                splitLine = line.split("=", 2);
                if (splitLine.length != 2)
                {
                    continue;
                }
                String property = splitLine[0];
                String value = splitLine[1];
                switch (property) {
                case ATTRIBUTE_NAME:
                {
                    name = value;
                    break;
                }
                case ATTRIBUTE_DESCRIPTION:
                {
                    description = value;
                    break;
                }
                case ATTRIBUTE_TYPE:
                {
                    type = value;
                    break;
                }
                case ATTRIBUTE_TYPE_ID:
                {
                    typeid = value;
                    break;
                }
                case ATTRIBUTE_ORIGINAL_PACKAGE:
                {
                    originalPackage = value;
                    break;
                }
                case ATTRIBUTE_ORIGINAL_CORE:
                {
                    originalCore = value;
                    break;
                }
                case ATTRIBUTE_SW_COMP_REFS:
                {
                    // This gets the name read so far, which is empty if this line comes before the
                    // name line. saveToFile writes name first. References from repeated
                    // sw_comp_refs lines accumulate rather than replace each other.
                    List<IComponentReference> parsedReferences = ComponentInfo.parseReferences(value, name);
                    for (IComponentReference ref : parsedReferences)
                    {
                        String matchString = ref.getDriverMatch();
                        SWComponent.Match m = SWComponent.Match.getMatchByName(matchString);
                        // A missing or unrecognised match string falls back to EQUIVALENT.
                        // Version.parseVersion throws IllegalArgumentException on a malformed
                        // version, and only IOException is caught below.
                        if (m == null)
                        {
                            m = SWComponent.Match.EQUIVALENT;
                        }
                        swCompRefs.add(new SWComponent(ref.getDriverName(),
                                Version.parseVersion(ref.getDriverVersion()), m, null, ref.isDriverRequired()));
                    }
                    break;
                }
                }
            }
            // name, type and typeid are required. If any is empty, null is returned without
            // logging.
            if ("".equals(name))
            {
                return null;
            }
            if ("".equals(type))
            {
                return null;
            }
            if ("".equals(typeid))
            {
                return null;
            }
            // The template folder is the parent of the properties file. It is made absolute first,
            // so a bare file name still has a parent.
            return new ComponentTemplateProperties(name, description, type, typeid, originalPackage, originalCore,
                    UtilsText.safeString(file.getAbsoluteFile().getParent()), swCompRefs);
        }
        catch (FileNotFoundException e)
        {
            LOGGER.log(Level.SEVERE, "Given file \"{0}\" was not found", file.getAbsolutePath());
        }
        catch (IOException e)
        {
            LOGGER.log(Level.SEVERE, "I/O exception occurred during loading of component template properties: {0}",
                    e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Save the component properties to this file specified by <code>file</code> argument.
     *
     * @param properties the properties to save
     * @param file the file to save
     *
     * @return <code>true</code> if saving the properties to the file succeeded, <code>false</code> otherwise
     */
    public static boolean saveToFile(ComponentTemplateProperties properties, File file)
    {
        // CRLF separates lines, and the loader's readLine accepts it. The name line must stay
        // ahead of sw_comp_refs because the loader passes the name when parsing references.
        StringJoiner builder = new StringJoiner("\r\n");
        builder.add(ATTRIBUTE_NAME + "=" + properties.getName());
        builder.add(ATTRIBUTE_DESCRIPTION + "=" + properties.getDescriptionWithoutFormatting());
        builder.add(ATTRIBUTE_TYPE + "=" + properties.getType());
        builder.add(ATTRIBUTE_TYPE_ID + "=" + properties.getTypeId());
        builder.add(ATTRIBUTE_ORIGINAL_PACKAGE + "=" + properties.getOriginalPackage());
        builder.add(ATTRIBUTE_ORIGINAL_CORE + "=" + properties.getOriginalCore());
        // Each reference is written as name;version;match;required, and references are separated
        // by ','. With no references, the line is "sw_comp_refs=".
        StringJoiner propertyJoiner = new StringJoiner(",");
        for (SWComponent swCompRef : properties.getSwCompRefs())
        {
            StringJoiner swCompRefJoiner = new StringJoiner(";");
            swCompRefJoiner.add(swCompRef.getName());
            swCompRefJoiner.add(swCompRef.getVersionStr());
            swCompRefJoiner.add(swCompRef.getMatchString());
            swCompRefJoiner.add(String.valueOf(swCompRef.getRequired()));
            propertyJoiner.add(swCompRefJoiner.toString());
        }
        builder.add(ATTRIBUTE_SW_COMP_REFS + "=" + propertyJoiner.toString());
        // String concatenation writes a null field as the text "null", which the loader reads back
        // as that literal value.
        try (BufferedWriter writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);)
        {
            writer.write(builder.toString());
        }
        catch (IOException e)
        {
            LOGGER.log(Level.SEVERE, "Writing component template properties file failed because of: {0}",
                    e.getLocalizedMessage());
            return false;
        }
        return true;
    }

    /**
     * Prepare {@link ComponentTemplateProperties} object from template <code>componentTemplate</code>.
     *
     * @param template definition template
     * @param pathToFolder path to folder where the component template is located
     * @return the new {@link ComponentTemplateProperties} object corresponding to given
     *         <code>componentTemplate</code>.
     */
    public static ComponentTemplateProperties createPropertiesFromTemplate(ComponentTemplate template,
            String pathToFolder)
    {
        // The description goes through the constructor, so it is escaped here like any other
        // input.
        return new ComponentTemplateProperties(template.getName(), template.getDescription(), template.getType(),
                template.getTypeId(), template.getOriginalPackage(), template.getOriginalCore(), pathToFolder,
                template.getSwCompRefs());
    }
}
