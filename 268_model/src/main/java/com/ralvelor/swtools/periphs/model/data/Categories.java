package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;
import com.ralvelor.swtools.configuration.PEConfiguration;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.resourcetables.model.XSDUtils;
import com.ralvelor.swtools.resourcetables.model.data.Category;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;
import org.xml.sax.SAXException;

/**
 * strict = false lets reading ignore elements and attributes this class does not map.
 */
@Root(name = "categories", strict = false)
@Namespace(prefix = "categories", reference = "http://swtools.elnerix.net/XSD/categories/1.0")
public class Categories {

	private static final Logger LOGGER = LogManager.getLogger(Categories.class);

	// Local copy for schema
	private static final String LOCAL_SCHEMA = XMLConstants.CATEGORIES_SCHEMA_FILENAME;
	/**
	 * The dot before "*" matches any character, so both "categories.xml" and "categories_x.xml"
	 * match.
	 */
	public static final String CATEGORIES_FILE_NAME_REGEX = "categories.*\\.xml";
	
	@ElementList(inline = true, required = true)
	private List<Category> categories;

	@Attribute(name = "schemaLocation", required = false)
	@Namespace(prefix = "xsi", reference = "http://www.w3.org/2001/XMLSchema-instance")
	private String schemaLocation;

	/**
	 * Instantiates a new categories.
	 */
	@Deprecated
	protected Categories() {
		this(new ArrayList<>());
	}

	public Categories(List<Category> categories) {
		this.categories = categories;
		this.schemaLocation = XMLConstants.CATEGORIES_SCHEMA_LOC;
	}

	public boolean addCategory(Category category) {
		return this.categories.add(category);
	}

	/**
	 * Gets the categories.
	 *
	 * @return the categories (unmodifiable)
	 */
	public List<Category> getCategories() {
		return CollectionsUtils.unmodifiableList(this.categories);
	}

	/**
	 * Returns the UI name for a given category id.
	 *
	 * @param id the category ID
	 * @param context the context used to get the UI name
	 * @return UI name for a given category id
	 */
	public @Nullable String getCategoryLabel(String id, IContext context) {
		return CollectionsUtils.nullableOptionalGet(this.getCategories().stream().filter(cat -> id.equals(cat.getId())).map(cat -> cat.getUIName(context)).findAny());
	}

	/**
	 * Gets the schema location.
	 *
	 * @return the schema location or an empty string if the attribute is invalid.
	 * 		The empty string is needed for proper save-load of components
	 */
	public String getSchemaLocation() {
		// The attribute is expected as exactly two space-separated parts, namespace then location.
		// For "N L" this returns "L". One part, three parts, or a double space gives "" instead.
		String[] locPair = this.schemaLocation.split(" ");
		if (2 != locPair.length) {
			if(SWToolsProperties.isVerificationOn()) {
				LOGGER.severe(() -> MessageFormat.format("[DATA] Component categories file specifies an invalid schema location {0}", this.schemaLocation));
			}
			return "";
		}
		return locPair[1];
	}

	@Override
	public String toString() {
		// Prints at most the first three categories.
		return getClass().getSimpleName() + " [categories(fst " + 3 + ")=" + CollectionsUtils.firstN(getCategories(), 3) + "]";
	}

	/**
	 * Only the category list counts; schemaLocation is left out of equals and hashCode alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.categories.hashCode();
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		Categories other = (Categories) obj;
		if (!this.categories.equals(other.categories)) {
			return false;
		}
		return true;
	}

	/**
	 * Save to file.
	 *
	 * @param fileName the file name
	 * @return true, if successful
	 */
	public boolean saveToFile(String fileName) {
		// Any failure, including one while serialising, is logged and gives false; the stream is
		// closed in every case.
		try (OutputStream out = new FileOutputStream(fileName);) {
			saveToStream(out);
			return true;
		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Error saving component file: {0}", fileName), e);
			return false;
		}
	}

	/**
	 * Save to stream.
	 *
	 * @param out the out output stream
	 */
	public void saveToStream(OutputStream out) throws Exception {
		// Output is indented by four spaces and starts with this fixed prolog.
		final Format format = new Format(4, "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");
		final Strategy strategy = new AnnotationStrategy();
		final Serializer serializer = new Persister(strategy, format);
		serializer.write(this, out);
	}

	/**
	 * Load categories from a given file.
	 *
	 * @param source the file location
	 * @return the loaded categories or null if loading failed
	 */
	public static @Nullable Categories loadCategoriesFromFile(final File source) {

		try (InputStream categoriesInStr = UtilsDecryption.getFileInputStream(source)) {
			final Serializer serializer = new Persister();
			final Categories result = serializer.read(Categories.class, categoriesInStr);

			// Validation runs only with verification on, and its failures are only logged; the
			// parsed categories are still returned.
			if(SWToolsProperties.isVerificationOn()) {
				try {
					URL schema;
					
					try {
						// An unusable location lands in the catch with schema null, so validation
						// relies on the fallback schema.
						schema = new URL(result.getSchemaLocation());
						XSDUtils.verifySchemaVersion(schema, source);
					}
					catch(MalformedURLException urlEx) {
						LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Invalid schema URL in component categories file: {0}", source.getAbsolutePath() ),urlEx);
						schema = null;
					}
					//If URL is erroneous, schema is null and the fallback schema location is passed as well
					UtilsXML.validXml(UtilsDecryption.getFileInputStream(source), schema, getFallbackSchemaLocation());
				} catch (final IOException ioEx) {
					LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Missing schema for component categories file: {0}", source.getAbsolutePath() ),ioEx);
				} catch (final SAXException saxEx) {
					LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Invalid component categories file: {0}", source.getAbsolutePath() ),saxEx);
				}
			}
			return result;
		} catch (final Exception e) {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] Error loading component categories file: {0}", source.getAbsolutePath() ),e);
		}
		// Reached only when reading or parsing fails.
		return null;
	}

	private static Path getFallbackSchemaLocation() {
		// When the platform is not running the path is relative to the working directory.
		return Paths.get(Platform.isRunning()?PEConfiguration.getSystemDirectory():"", "categories", "schemas", LOCAL_SCHEMA);
	}
}
