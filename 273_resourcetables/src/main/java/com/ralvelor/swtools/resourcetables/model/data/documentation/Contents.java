/*
 * Reads a menu contents XML file into a tree of Section objects using Simple XML, where the root
 * contents element holds inline section elements. loadContent opens the file with
 * UtilsDecryption.getFileInputStream and deserializes it. On any failure it logs the component
 * currently being loaded and the file's path, then returns null.
 */
package com.ralvelor.swtools.resourcetables.model.data.documentation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.resourcetables.model.data.ComponentLoadingStatus;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Data class containing information for menu contents
 */
@Root(name = "contents", strict = false)
public class Contents implements ISectionsProvider {

	/**
	 * The list starts empty, so a file with no section elements yields an empty list instead of
	 * null; strict=false makes the parser skip unknown elements.
	 */
	@ElementList(inline = true, required = false)
	private List<Section>						sections	= new ArrayList<>();

	/** Logger for Contents */
	private static final Logger					LOGGER		= LogManager.getLogger(Contents.class);

	/**
	 * Method is used as an entry point to unmarshall contents from file
	 *
	 * @param source
	 *            file to unmarshall
	 * @return unmarshalled contents
	 */
	public static @Nullable Contents loadContent(File source) {
		// The try-with-resources block closes the stream whether reading succeeds or throws.
		try (InputStream inputStream = UtilsDecryption.getFileInputStream(source)) {
			Serializer serializer = new Persister();
			return serializer.read(Contents.class, inputStream);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, MessageFormat.format("[DATA] [MENU_CONTENTS] [{0}] Error loading menu contents file {1}", //$NON-NLS-1$
					ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
					source.getAbsolutePath()),
					e);
			// Callers must handle null, because every exception ends here, including a missing
			// file or malformed XML.
			return null;
		}
	}

	@Override
	public List<Section> getSections() {
		return CollectionsUtils.unmodifiableList(sections);
	}

	@Override
	public boolean hasSubSections() {
		// True as soon as there is one top-level section.
		return !sections.isEmpty();
	}

}
