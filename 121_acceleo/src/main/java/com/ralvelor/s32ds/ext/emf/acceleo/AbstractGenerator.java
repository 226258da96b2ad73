package com.ralvelor.s32ds.ext.emf.acceleo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.acceleo.engine.service.AbstractAcceleoGenerator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

/**
 * Base of the Acceleo generators of the tools. Besides the properties files of the module, a
 * generator takes properties given as key-value pairs, such as those of a command line: they are
 * written to a properties file of their own, added before any other, so that they come first.
 */
public abstract class AbstractGenerator extends AbstractAcceleoGenerator {

	/**
	 * @param properties the properties given as key-value pairs, or null for none
	 */
	protected AbstractGenerator(Map<String, String> properties) {
		if (properties != null && !properties.isEmpty()) {
			addPropertiesFile(writePropertiesFile(properties));
		}
	}

	/**
	 * @param model        the model to generate from
	 * @param targetFolder the folder the files are generated in
	 * @param arguments    the arguments of the main templates
	 * @param properties   the properties given as key-value pairs, or null for none
	 */
	public AbstractGenerator(EObject model, File targetFolder, List<? extends Object> arguments,
			Map<String, String> properties) throws IOException {
		this(properties);
		initialize(model, targetFolder, arguments);
	}

	/**
	 * @param modelURI     the URI of the model to generate from
	 * @param targetFolder the folder the files are generated in
	 * @param arguments    the arguments of the main templates
	 * @param properties   the properties given as key-value pairs, or null for none
	 */
	public AbstractGenerator(URI modelURI, File targetFolder, List<? extends Object> arguments,
			Map<String, String> properties) throws IOException {
		this(properties);
		initialize(modelURI, targetFolder, arguments);
	}

	/**
	 * Writes the properties to a temporary properties file, deleted when the VM exits.
	 *
	 * @return the path of the file
	 */
	private static String writePropertiesFile(Map<String, String> properties) {
		Properties fileProperties = new Properties();
		fileProperties.putAll(properties);
		try {
			Path file = Files.createTempFile("generator", ".properties"); //$NON-NLS-1$ //$NON-NLS-2$
			file.toFile().deleteOnExit();
			try (OutputStream stream = Files.newOutputStream(file)) {
				fileProperties.store(stream, null);
			}
			return file.toAbsolutePath().toString();
		} catch (IOException e) {
			throw new IllegalStateException("The generator properties cannot be written: " + e.getMessage(), e); //$NON-NLS-1$
		}
	}
}
