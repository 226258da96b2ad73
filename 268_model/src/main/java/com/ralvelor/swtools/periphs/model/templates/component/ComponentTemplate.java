package com.ralvelor.swtools.periphs.model.templates.component;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.expert.processordb.SupportedDerivativesForSwTools;
import com.ralvelor.swtools.periphs.model.data.AvailableComponents;
import com.ralvelor.swtools.periphs.model.data.XMLConstants;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.resourcetables.model.XSDUtils;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;
import org.xml.sax.SAXException;

/**
 * This class represents Component Template in the memory, it can load template from the xml file,
 * create file from the template, export component and import component from file
 */
@Root(name = "component_template", strict = false)
@Namespace(prefix = "component_template", reference = "http://swtools.elnerix.net/XSD/component_template/1.0")
@Order(attributes = { "name", "description", "type", "type_id", "original_package", "original_core" })
public class ComponentTemplate {

	// used for template files (component.usecase) created on the disk
	public static final String EXTENSION_OF_COMPONENT_TEMPLATE = "usecase";
	// Every template folder holds its template under this fixed name, "component.usecase". Only
	// export names the file "<name>_<typeId>.usecase".
	public static final String FILENAME_OF_COMPONENT_TEMPLATE= "component."+EXTENSION_OF_COMPONENT_TEMPLATE;

	// logger
	private static final Logger LOGGER = LogManager.getLogger(ComponentTemplate.class);
	// persister to read and write template from file
	private static final Persister PERSISTER = new Persister();
	// local schema used for validation of component template files
	private static final String LOCAL_SCHEMA = XMLConstants.COMPONENT_TEMPLATE_SCHEMA_FILENAME;

	// the name of the default directory storing component templates, inside the mcu data directory
	private static final String DEFAULT_COMPONENT_TEMPLATES_FOLDER_NAME = "component_use_cases";
	// this pattern is used for replacing characters in folder name of a component template that are not allowed in folder names
	private static final Pattern replaceInvalidCharactersInFolderNamePattern = Pattern.compile("[ .<>$\\/:?\"|*!^'&@%]"); // NON-NLS-1
	// maximum length of the template name used in the folder name of a component template
	private static final int FOLDERNAME_TEMPLATE_NAME_MAX_LENGTH = 20;

	// XML schema location
	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
	private String schemaLocation = XMLConstants.COMPONENT_TEMPLATE_SCHEMA_LOC;

	// name of component template
	@Attribute(name = "name", required = true)
	private String name = ""; // NON-NLS-1
	// description of component template
	@Attribute(name = "description", required = true)
	private String description = ""; // NON-NLS-1
	// type of used component
	@Attribute(name = "type", required = true)
	private String type = ""; // NON-NLS-1
	// type id of used component
	@Attribute(name = "type_id", required = true)
	private String typeId = ""; // NON-NLS-1
	// microcontroller for which component template was defined
	@Attribute(name = "original_package", required = false)
	private String originalPackage = ""; // NON-NLS-1
	// core name for which component template was defined
	@Attribute(name = "original_core", required = false)
	private String originalCore = ""; // NON-NLS-1

	// software component data (where to find component data in tool)
	@ElementList(name = "sw_comp_ref", type = SWComponent.class, inline = true, required = false)
	private List<SWComponent> swCompRefs = new ArrayList<>(1);
	// settings of the component
	@Element(name = "instance", required = true)
	private StoragePeriphsComponentInstance instance = new StoragePeriphsComponentInstance();

	/**
	 * used by serializer, should not be used anywhere else
	 */
	@Deprecated
	public ComponentTemplate() {
	}


	/**
	 * create new ComponentTemplate with given parameters
	 * 
	 * @param name name of template component
	 * @param description description of template component
	 * @param type type of used component
	 * @param typeId type id of used component
	 * @param originalPackage microcontroller for which the template was created
	 * @param originalCore core for which the template was created
	 * @param instance in-memory data used to create the output file with the same settings for the component as specified by given parameters
	 * @param swComponents in-memory data used to create list of software component references
	 */
	public ComponentTemplate(String name, String description, String type, String typeId, String originalPackage,
			String originalCore, StoragePeriphsComponentInstance instance, List<SWComponent> swComponents) {
		super();
		this.name = name;
		// Line breaks are stored as the two characters backslash and n, so "a\r\nb" becomes "a\nb"
		// on one line. getDescription reverses this.
		this.description = description.replaceAll("\\r\\n|\\n","\\\\n"); // NON-NLS-1
		this.type = type;
		this.typeId = typeId;
		this.originalPackage = originalPackage;
		this.originalCore = originalCore;
		this.instance = instance;
		// The given list is stored as is, not copied, so later changes to it show up here.
		swCompRefs = swComponents;
	}

	/**
	 * used to retrieve instance of component
	 * 
	 * @return the instance of the component
	 */
	public StoragePeriphsComponentInstance getInstance() {
		return instance;
	}

	/**
	 * used to get name of the component
	 * 
	 * @return name of the component
	 */
	public String getName() {
		return name;
	}

	/**
	 * used to get description of the component
	 * 
	 * @return description of the component
	 */
	public String getDescription() {
		// Every stored backslash-n comes back as a real line break. This includes one the user
		// typed literally.
		return description.replaceAll("\\\\n", "\n"); // NON-NLS-1
	}

	/**
	 * used to get type of the component
	 * 
	 * @return type of the component
	 */
	public String getType() {
		return type;
	}

	/**
	 * used to get type id of the component
	 * 
	 * @return type id of the component
	 */
	public String getTypeId() {
		return typeId;
	}

	/**
	 * used to get software component references
	 * 
	 * @return list of software component references
	 */
	public List<SWComponent> getSwCompRefs() {
		return swCompRefs;
	}

	/**
	 * Used to get package for which component was created
	 * 
	 * @return package for which component was created
	 */
	public String getOriginalPackage() {
		return originalPackage;
	}

	/**
	 * Used to get core for which component was created
	 * 
	 * @return core for which component was created
	 */
	public String getOriginalCore() {
		return originalCore;
	}

	/**
	 * Returns the location for the XML schema used for validation of component template files
	 * 
	 * @return the location for the XML schema used for validation of component template files
	 */
	public String getSchemaLocation() {
		// The attribute holds a namespace and a location separated by one space. For "ns loc" the
		// result is "loc". Any other number of parts, extra spaces included, gives "".
		String[] locPair = schemaLocation.split(" "); //$NON-NLS-1$

		if (2 != locPair.length) {
			if (SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(() -> MessageFormat
						.format("[DATA] Component template with ID \"{0}\" specifies an invalid schema location \"{1}\"", //$NON-NLS-1$
								name, schemaLocation));
			}
			return ""; //$NON-NLS-1$
		}

		return locPair[1];
	}

	/**
	 * Returns the fallback schema location pointing to the local directory
	 * 
	 * @return the fallback schema location pointing to the local directory
	 */
	private static Path getFallbackSchemaLocation() {
		// Outside a running platform, the path is relative to the working directory:
		// resources/schemas/<LOCAL_SCHEMA>.
		return Paths.get(Platform.isRunning() ? PEConfiguration.getSystemDirectory() : "", "resources", "schemas", //
		                 LOCAL_SCHEMA);
	}

	// swCompRefs and schemaLocation take no part in equality. Descriptions are compared in their
	// stored, escaped form.
	@Override
	public boolean equals(@Nullable Object obj) {
		// reference equality
		if (this == obj) {
			return true;
		}

		// type equality
		if (!(obj instanceof ComponentTemplate)) {
			return false;
		}

		final ComponentTemplate other = (ComponentTemplate) obj;

		// value equality
		// name
		if (!Objects.equals(this.name, other.name)) {
			return false;
		}

		// description
		if (!Objects.equals(this.description, other.description)) {
			return false;
		}

		// type
		if (!Objects.equals(this.type, other.type)) {
			return false;
		}

		// type id
		if (!Objects.equals(this.typeId, other.typeId)) {
			return false;
		}

		// original package
		if (!Objects.equals(this.originalPackage, other.originalPackage)) {
			return false;
		}

		// original core
		if (!Objects.equals(this.originalCore, other.originalCore)) {
			return false;
		}

		// instance
		if (!Objects.equals(this.instance, other.instance)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same seven fields as equals. Keep the two in step, or equal templates may hash
		// differently.
		return Objects.hash(this.name, this.type, this.typeId, this.description, this.originalPackage,
				this.originalCore, this.instance);
	}

	@Override
	public String toString() {
		return MessageFormat.format("{0}[name={1}, description={2}, type={3}]", getClass().getSimpleName(), //$NON-NLS-1$
		                            this.name, this.description, this.type);
	}

	/**
	 * Loads the component template from given file
	 * 
	 * @param file from which the component template will be loaded
	 * 
	 * @return component template which was loaded from given file or null if some error occurred
	 */
	@Nullable
	public static ComponentTemplate loadTemplateFromFile(File file) {
		ComponentTemplate template = null;
		try (InputStream is = UtilsDecryption.getFileInputStream(file);) {
			// Any exception from reading or opening is caught below, and the method then returns
			// null.
			template = PERSISTER.read(ComponentTemplate.class, is);

			// Schema checks run only with verification on. Their failures are logged, and the
			// template is still returned.
			if (template != null && SWToolsProperties.isVerificationOn()) {
				try {
					URL schema = null;

					try {
						schema = new URL(template.getSchemaLocation());
						XSDUtils.verifySchemaVersion(schema, file);
					} catch (MalformedURLException ex) {
						LOGGER.log(Level.SEVERE, String.format(
								"[DATA] Invalid schema URL in component template file \"%1s\"", //$NON-NLS-1$
								file.getAbsolutePath()), ex);
						// With a malformed URL, validation gets null as the schema and relies on
						// the local fallback path.
						schema = null;
					}

					try (InputStream validationStream = UtilsDecryption.getFileInputStream(file)) {
						UtilsXML.validXml(validationStream, schema, getFallbackSchemaLocation());
					}
				} catch (IOException ex) {
					LOGGER.log(Level.SEVERE, String.format("[DATA] Missing schema for component template file \"%1s\"", //$NON-NLS-1$
					                                       file.getAbsolutePath()), ex);
				} catch (SAXException ex) {
					LOGGER.log(Level.SEVERE,
							String.format("[DATA] Invalid component template file \"%1s\"", file.getAbsolutePath()), //$NON-NLS-1$
							ex);
				}
			}
		} catch (InvocationTargetException ex) {
			// A reflective failure is logged with the message of its cause when there is one.
			// Otherwise the whole exception is logged.
			Throwable cause = ex.getCause();
			if (cause != null) {
				LOGGER.log(Level.SEVERE, MessageFormat.format(
						"[DATA] Error loading component template file \"{0}\" caused by exception: {1}", //$NON-NLS-1$
						file.getAbsolutePath(), cause.getLocalizedMessage()));
			} else {
				LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Error loading component template file \"{0}\"", //$NON-NLS-1$
				                                              file.getAbsolutePath()),
						ex);
			}
			return null;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,
					MessageFormat.format("[TOOL] Error loading component template file \"{0}\"", file.getAbsolutePath()), //$NON-NLS-1$
					ex);
			return null;
		}
		return template;
	}

	/**
	 * Saves the component template to given file
	 * 
	 * @param template component template to be serialized to given file
	 * @param file to which component template will be saved
	 * 
	 * @return true if component template was successfully saved to given file, otherwise false
	 */
	public static boolean saveTemplateToFile(ComponentTemplate template, File file) {
		// Writes with an indent of 4 and an explicit UTF-8 XML prolog.
		Format format = new Format(4, "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"); //$NON-NLS-1$
		Strategy strategy = new AnnotationStrategy();
		Serializer serializer = new Persister(strategy, format);
		try {
			serializer.write(template, file);
		} catch (Exception e) {

			// Failures are only logged; callers learn of them through the false result.
			LOGGER.log(Level.SEVERE, "Problem occurred during writing the template to file: {0}", e.getLocalizedMessage()); //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Returns path of storage folder for Component Templates. This method looks up the preferences 
	 * for the Component Templates directory by using 
	 * {@link KEPreferences#getComponentTemplatesFolderPath()}, if not found than it uses the default Component Templates 
	 * directory: {@link SupportedDerivativesForSwTools#getDataDir() dataDir}/component_use_cases/.
	 */
	public static String getComponentTemplatesFolder() {
		// A null preference means none is set. The default folder under the data dir is used then.
		String tmp = KEPreferences.getComponentTemplatesFolderPath();
		if (tmp == null) {
			tmp = SupportedDerivativesForSwTools.getSupportedDerivativesForSwTools().getDataDir() + File.separator
					+ DEFAULT_COMPONENT_TEMPLATES_FOLDER_NAME;
		}

		return tmp;
	}

	/**
	 * Creates template file to the disk and in-memory cache of 
	 * available components. <br/>
	 * All the available passed parameters for template creation are used.
	 * 
	 * @param name name of template
	 * @param description description of template
	 * @param originalPackage microcontroller for which template is created
	 * @param originalCore core for which template is created
	 * @param instance configuration of used component
	 * @param availableComponents available configurations of components
	 * 
	 * @return true if template file and properties file were created successfully and set to the cache, otherwise false
	 */
	public static boolean createAndSaveTemplateFiles(String name, String description, String originalPackage,
			String originalCore, IComponentInstanceConfig instance, AvailableComponents availableComponents) {
		String typeId = instance.getComponentTypeId();

		ComponentTemplate template = new ComponentTemplate(name, description, instance.getType(), typeId, originalPackage,
				originalCore, instance.getStorageComponent(),
				instance.getComponent().getComponents());

		String folderName = createFolderName(name, typeId);
		File componentTemplatesFolder = new File(getComponentTemplatesFolder());


		// Both files must be written before the cache is touched. On failure the cache stays
		// unchanged.
		ComponentTemplateProperties templateProperties = createTemplateAndPropertiesFilesOnDisk(template,
		                                                                                        componentTemplatesFolder,
		                                                                                        folderName);
		if (templateProperties == null) {
			return false;
		}

		availableComponents.addTemplateProperties(templateProperties);

		return true;
	}


	/**
	 * Creates template file to the disk according to given parameters
	 * 
	 *
	 * @param properties properties of saved template
	 * @param folder folder to where template file will be saved
	 * @return true if the save was successful, otherwise false
	 */
	public static boolean createAndSaveTemplateFiles(ComponentTemplateProperties properties, File folder) {
		// The folder name comes from the properties, not from the template they hold.
		String folderName = createFolderName(properties.getName(), properties.getTypeId());
		ComponentTemplate template = properties.getTemplate();
		if (template == null) {
			return false;
		}
		ComponentTemplateProperties templateProperties = createTemplateAndPropertiesFilesOnDisk(template, folder,
		                                                                                        folderName);
		if (templateProperties != null) {
			return true;
		}
		return false;
	}
	/**
	 * Exports the template to the folder with file name restricted to shortened name of the template with underscores replacing invalid characters.<br>
	 * This method uses {@link #createFolderName(String, String)} to create the file name,<br/>
	 * so the file &lt;name&gt;_&lt;typeId&gt;.usecase is created.<br/>
	 * If file can't be created, it will print the SEVERE Error message in the error log
	 * 
	 * @param properties properties of exported template
	 * @param folder folder to where template file will be exported
	 * 
	 * @return true if export of template was successful, otherwise false
	 */
	public static boolean export(ComponentTemplateProperties properties, File folder) {
		ComponentTemplate template = properties.getTemplate();
		if (template == null) {
			return false;
		}
		return export(template, folder);
	}

	/**
	 * Exports given template to given folder
	 * 
	 * @param template to be exported
	 * @param folder to which the exported file will be saved
	 * @return true if the export was successful, otherwise false
	 */
	public static boolean export(ComponentTemplate template, File folder) {
		// typeId is not escaped. So name "My Timer.v2" with typeId "tpm" gives
		// "My_Timer_v2_tpm.usecase", but a typeId holding separators or ".." can lead elsewhere.
		String templateFileName = createFolderName(template.getName(), template.getTypeId())
				+ "." + EXTENSION_OF_COMPONENT_TEMPLATE; //$NON-NLS-1$
		File templateFile = new File(folder, templateFileName);
		// Rejects file names that resolve outside the folder before anything is written.
		if (!isInsideFolder(folder, templateFile)) {
			LOGGER.log(Level.SEVERE, "Component template file name points outside of the target folder"); //$NON-NLS-1$
			return false;
		}
		if (!saveTemplateToFile(template, templateFile)) {
			LOGGER.log(Level.SEVERE, "Component template file was not created on the disk"); //$NON-NLS-1$
			return false;
		}

		return true;
	}

	/**
	 * Checks whether the given file lies strictly inside the given folder
	 * 
	 * @param folder base folder
	 * @param child file to be checked
	 * @return true if the child is located inside the folder, otherwise false
	 */
	private static boolean isInsideFolder(File folder, File child) {
		try {
			// Canonical paths resolve ".." and links before comparing. The folder itself does not
			// count as inside it.
			Path base = folder.getCanonicalFile().toPath();
			Path target = child.getCanonicalFile().toPath();
			return target.startsWith(base) && !target.equals(base);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside.
			return false;
		}
	}

	/**
	 * Creates folder with template file and properties file in the template folder on the disk
	 * 
	 * @param template used to create the template file
	 * @param templatesFolder folder where all templates are stored
	 * @param folderName name of folder for properties and template file
	 * 
	 * @return properties for created template file or null if some file or the folder was not created
	 */
	@Nullable
	private static ComponentTemplateProperties createTemplateAndPropertiesFilesOnDisk(ComponentTemplate template,
			File templatesFolder, String folderName) {
		File templateFolder = new File(templatesFolder, folderName);
		File templateFile = new File(templateFolder, FILENAME_OF_COMPONENT_TEMPLATE);
		File propertiesFile = new File(templateFolder, "usecase.properties"); //$NON-NLS-1$

		// The check comes before mkdirs, so no folder is created outside the templates folder.
		if (!isInsideFolder(templatesFolder, templateFolder)) {
			LOGGER.log(Level.SEVERE, "Folder for template points outside of the templates folder"); //$NON-NLS-1$
			return null;
		}

		//create folder for template file and properties file
		if (!templateFolder.mkdirs()) {
			LOGGER.log(Level.SEVERE, "Folder for template was not created on the disk"); //$NON-NLS-1$
			return null;
		}

		if (!saveTemplateToFile(template, templateFile)) {
			LOGGER.log(Level.SEVERE, "Component template file was not created on the disk"); //$NON-NLS-1$
			return null;
		}

		// The properties record the absolute path of the new folder.
		ComponentTemplateProperties templateProperties = ComponentTemplateProperties.createPropertiesFromTemplate(template, templateFolder.getAbsolutePath());
		// On failure, the folder and template file already written stay on disk.
		if (!ComponentTemplateProperties.saveToFile(templateProperties, propertiesFile)) {
			LOGGER.log(Level.SEVERE, "Component template properties file was not created on the disk"); //$NON-NLS-1$
			return null;
		}
		return templateProperties;
	}

	/**
	 * Gets the escaped template name by replacing invalid characters with underscores. This is useful for folder names and file names.
	 * The name also gets shortened to FOLDERNAME_TEMPLATE_NAME_MAX_LENGTH if necessary.
	 * 
	 * @param name of the template
	 * @return escaped template name
	 */
	public static String getEscapedTemplateName(String name) {
		String shortenedName = name;

		// Only the first 20 characters are kept. Different names sharing those characters, after
		// escaping, map to one folder.
		if (shortenedName.length() > FOLDERNAME_TEMPLATE_NAME_MAX_LENGTH) {
			shortenedName = shortenedName.substring(0, (FOLDERNAME_TEMPLATE_NAME_MAX_LENGTH));

		}
		// Each invalid character becomes exactly one underscore, so the length is kept: "a.b c"
		// becomes "a_b_c".
		return replaceInvalidCharactersInFolderNamePattern.matcher(shortenedName).replaceAll("_"); // NON-NLS-1$
	}

	/**
	 * Method generates the folder name for properties file and selected component type id.
	 * 
	 * @param name name
	 * @param typeId selected component type id.
	 * @return the name for generated template folder
	 */
	public static String createFolderName(String name, String typeId) {
		String safeName = getEscapedTemplateName(name);
		return safeName + '_' + typeId;
	}

	/**
	 * Updates the old properties file with given name and description
	 * 
	 * @param oldProperties to be updated
	 * @param name new name
	 * @param description new description
	 * @param availableComponents in-memory cache
	 * @return an updated properties or null if the update failed
	 */
	@Nullable
	public static ComponentTemplateProperties update(ComponentTemplateProperties oldProperties, String name,
			String description, AvailableComponents availableComponents) {

		ComponentTemplate oldTemplate = oldProperties.getTemplate();
		if (oldTemplate == null) {
			return null;
		}

		// The old folder must be found by the same name rule that created it. Otherwise the check
		// below fails and null is returned.
		String oldFolderName = createFolderName(oldProperties.getName(), oldProperties.getTypeId());
		File componentTemplatesFolder = new File(getComponentTemplatesFolder());
		File oldFolder = new File(componentTemplatesFolder, oldFolderName);
		if (!isInsideFolder(componentTemplatesFolder, oldFolder) || !oldFolder.exists()) {
			return null;
		}
		ComponentTemplate newTemplate = new ComponentTemplate(name, description, oldProperties.getType(),
				oldProperties.getTypeId(), oldProperties.getOriginalPackage(), oldProperties.getOriginalCore(),
				oldTemplate.getInstance(), oldProperties.getSwCompRefs());

		String newFolderName = createFolderName(name, newTemplate.getTypeId());
		boolean oldFolderRemoved = false;

		//in case that the folders would have same name we need to remove the old folder first
		if (oldFolderName.equals(newFolderName)) {
			UtilsFile.deleteDirectory(oldFolder);
			oldFolderRemoved = true;
		}

		ComponentTemplateProperties newProperties = createTemplateAndPropertiesFilesOnDisk(newTemplate,
		                                                                                   componentTemplatesFolder,
		                                                                                   newFolderName);
		if (newProperties == null) {
			return null;
		}
		
		// Otherwise the old folder is deleted only after the new one was fully written.
		if (!oldFolderRemoved) {
			UtilsFile.deleteDirectory(oldFolder);
		}

		// The cache gets the new entry before the old one is removed.
		availableComponents.addTemplateProperties(newProperties);
		availableComponents.removeTemplateProperties(oldProperties);

		return newProperties;
	}

	/**
	 * Deletes the template and properties file from the disk
	 * 
	 * @param properties of template file to be removed
	 * @param availableComponents in-memory cache
	 * @return true if the template was deleted successfully, otherwise false
	 */
	public static boolean delete(ComponentTemplateProperties properties, AvailableComponents availableComponents) {
		File componentTemplatesFolder = new File(getComponentTemplatesFolder());
		// The entry leaves the cache even when the folder check or the deletion below fails.
		availableComponents.removeTemplateProperties(properties);

		String folderName = createFolderName(properties.getName(), properties.getTypeId());
		File folder = new File(componentTemplatesFolder, folderName);
		if (!isInsideFolder(componentTemplatesFolder, folder) || !folder.exists()) {
			return false;
		}
		return UtilsFile.deleteDirectory(folder);
	}

	/**
	 * Imports the component template from file
	 * 
	 * @param template component template to be imported
	 * @param availableComponents in-memory cache
	 * @return properties of imported component template
	 */
	@Nullable
	public static ComponentTemplateProperties importTemplate(ComponentTemplate template,
			AvailableComponents availableComponents) {
		File componentTemplatesFolder = new File(getComponentTemplatesFolder());
		String newFolderName = createFolderName(template.getName(), template.getTypeId());
		// The folder name comes from the template's own name and typeId. An existing folder of
		// that name makes the import return null.
		ComponentTemplateProperties newProperties = createTemplateAndPropertiesFilesOnDisk(template,
		                                                                                   componentTemplatesFolder,
		                                                                                   newFolderName);
		if (newProperties == null) {
			return null;
		}
		availableComponents.addTemplateProperties(newProperties);
		return newProperties;
	}
}
