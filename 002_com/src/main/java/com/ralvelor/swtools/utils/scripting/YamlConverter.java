/*
 * Turns profile and function objects into YAML text framed by marker comment lines, and reads such
 * framed sections back out of a stream. Dumping runs the object through a tag-aware Yaml instance,
 * then wrap adds the begin and end markers. Parsing collects the lines between start and end
 * markers and lets subclasses adjust the sections. It then loads each one and keeps one profile
 * plus a list of functions, handing everything else to processUnknownSections. Tags are registered
 * only for classNames entries present when the constructor runs.
 */
package com.ralvelor.swtools.utils.scripting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.SwToolsConstructor;
import com.ralvelor.swtools.provider.importer.YamlNotFoundException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.TypeDescription;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/**
 * P is the profile type, whose getProduct value filters loaded profiles; F is the function type,
 * tested at runtime through functionClass because the type parameter is erased.
 */
public class YamlConverter<P extends ProfileInfo, F> {  // NOPMD - Too many methods

	/**
	 * Passed to DumperOptions.setWidth, so dumped lines longer than this are folded.
	 */
	protected static final int YAML_PREFERRED_LINE_WIDTH = 160;

	@NonNull
	protected static final Logger LOGGER = LogManager.getLogger(YamlConverter.class);

	@NonNull
	protected final Class<P> profileClass;
	@NonNull
	private final Class<F> functionClass;

	@NonNull
	protected final Map<Class<?>, String> classNames;

	@NonNull
	public static final String YAML_BEGIN = "* TEXT BELOW IS USED AS SETTING FOR TOOLS *************************************";
	@NonNull
	public static final String YAML_END = " * BE CAREFUL MODIFYING THIS COMMENT - IT IS YAML SETTINGS FOR TOOLS **********";
	/**
	 * A prefix of YAML_BEGIN without its tool-specific tail, so begin markers that name other
	 * tools also match.
	 */
	@NonNull
	public static final String YAML_BEGIN_PATTERN = "* TEXT BELOW IS USED AS SETTING FOR ";
	/**
	 * Has no leading space, unlike YAML_END, because matchesEndSection compares trimmed lines.
	 */
	@NonNull
	public static final String YAML_END_PATTERN = "* BE CAREFUL MODIFYING THIS COMMENT - IT IS";

	/**
	 * Tag name for profileClass, giving the full tag tag:yaml.org,2002:GlobalInfo in both loading
	 * and dumping.
	 */
	@NonNull
	protected static final String PROFILE = "GlobalInfo";

	@NonNull
	protected Yaml profileYamlCreator;
	@NonNull
	protected Yaml functionYamlCreator;

	@NonNull
	private final Yaml yamlParser;

	@Nullable
	protected final ClassLoader defaultClassLoader;

	private final boolean wrapToSlashes;

	@NonNull
	private final String product; // Prefix the product of a loaded profile must start with to be used

	public YamlConverter(final boolean wrapToSlashes, final @NonNull Map<Class<?>, String> classNames, final @NonNull Class<P> profileClass,
			final @NonNull Class<F> functionClass, final @Nullable ClassLoader defaultClassLoader, final @NonNull String product) {
		this.classNames = classNames;
		this.profileClass = profileClass;
		this.functionClass = functionClass;
		// Falls back to this class's loader so SwToolsConstructor always gets a loader to resolve
		// classes with.
		this.defaultClassLoader = (defaultClassLoader == null) ? getClass().getClassLoader() : defaultClassLoader;

		this.profileYamlCreator = createYaml(true);
		this.functionYamlCreator = createYaml(false);

		// Separate instance for loading; its forceBlockStyle value only affects dumping.
		this.yamlParser = createYaml(true);

		this.wrapToSlashes = wrapToSlashes;
		this.product = product;
	}

	public @NonNull String createYamlProfile(final @NonNull P profileInfo) {
		return wrap(UtilsText.safeString(profileYamlCreator.dump(profileInfo)));
	}

	public @NonNull String createYamlFunction(final @NonNull F function) {
		return wrap(UtilsText.safeString(functionYamlCreator.dump(function)));
	}

	/**
	 * With wrapToSlashes the result starts with a slash followed by the asterisk of YAML_BEGIN and
	 * ends with the asterisks of YAML_END followed by a slash, forming a block comment. Otherwise
	 * it starts with " *" and ends with an extra asterisk, fitting inside an existing comment.
	 */
	public @NonNull String wrap(final @NonNull String text) {
		final String wrapped = new StringBuilder(YAML_BEGIN).append("\n").append(text).append(YAML_END).toString();
		if (wrapToSlashes) {
			return new StringBuilder("/").append(wrapped).append("/").toString();
		}
		return new StringBuilder(" ").append(wrapped).append("*").toString();
	}

	/**
	 * Throws when no marked section exists, but returns null when sections exist and none yields a
	 * profile whose product matches.
	 */
	public @Nullable FileYamlContent<P, F> parse(final @NonNull InputStream inputStream) throws IOException, YamlNotFoundException {
		Collection<@NonNull String> yamlSections = extractYamls(inputStream);
		if (yamlSections.isEmpty()) {
			throw new YamlNotFoundException("No valid yaml sections found");
		}
		yamlSections = prepareForParseYamls(yamlSections);
		return parseYamls(yamlSections);
	}

	protected @NonNull Collection<@NonNull String> prepareForParseYamls(final @NonNull Collection<@NonNull String> sections) {
		return sections;
	}

	private @NonNull Collection<@NonNull String> extractYamls(final @NonNull InputStream inputStream) throws IOException {
		// Uses the platform default charset, so files must be in that encoding.
		final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
		String line;

		boolean isInYamlSection = false;
		StringBuilder yamlSectionBuilder = new StringBuilder();
		StringBuilder postProcessBuilder = new StringBuilder();

		final List<@NonNull String> yamlSections = new ArrayList<>();

		while ((line = reader.readLine()) != null) {
			// Every line, marker lines included, is kept for postProcess.
			postProcessBuilder.append(line).append("\n");
			// The start check runs first, so a second start line inside an open section is skipped
			// without resetting the builder.
			if (matchesStartSection(line)) {
				isInYamlSection = true;
				continue;
			}
			if (isInYamlSection) {
				if (matchesEndSection(line)) {
					isInYamlSection = false;
					yamlSections.add(UtilsText.safeString(yamlSectionBuilder.toString()));
					yamlSectionBuilder = new StringBuilder();
				} else {
					yamlSectionBuilder.append(line).append("\n");
				}
			}
		}
		// The full text and the mutable section list go to the hook; a section left open at end of
		// input is never added.
		postProcess(postProcessBuilder.toString(), yamlSections);
		return yamlSections;
	}

	protected void postProcess(final @NonNull String content, final List<@NonNull String> yamlSections) {
		// NOPMD - Empty block
	}

	protected boolean matchesStartSection(final @NonNull String line) {
		final String trimmedLine = line.trim();
		// A line starting with a slash matches only in the slash-asterisk form written by wrap;
		// any other slash line is rejected.
		if (trimmedLine.startsWith("/")) {
			return trimmedLine.startsWith(new StringBuilder("/").append(YAML_BEGIN_PATTERN).toString());
		}
		return trimmedLine.startsWith(YAML_BEGIN_PATTERN);
	}

	protected boolean matchesEndSection(final @NonNull String line) {
		final String trimmedLine = line.trim();
		return trimmedLine.startsWith(YAML_END_PATTERN);
	}

	private @Nullable FileYamlContent<P, F> parseYamls(final @NonNull Collection<@NonNull String> yamls) {
		@Nullable
		P profileInfo = null;
		final List<F> configs = new ArrayList<>();
		final List<String> unknownSections = new ArrayList<>();

		for (final String yamlSection : yamls) {
			try {
				final Object parsedObject = this.yamlParser.load(yamlSection);
				// Function type is tested before profile type, so an object of both types is kept
				// as a function.
				if (this.functionClass.isInstance(parsedObject)) {
					@SuppressWarnings("unchecked")
					final F storageConfig = (F) parsedObject;
					configs.add(storageConfig);
				} else if (this.profileClass.isInstance(parsedObject)) {
					if (profileInfo != null) {
						LOGGER.warning("More than one profile info loaded. The last profile info will be used.");
					}
					@SuppressWarnings("unchecked")
					final P profile = (P) parsedObject;
					// A profile with a non-matching product is dropped without being reported as
					// unknown, but it still triggers the warning above on a later profile.
					if (profile.getProduct().startsWith(this.product)) {
						profileInfo = profile;
					}
				} else {
					unknownSections.add(yamlSection);
				}
			} catch (final Exception e) { // NOPMD AvoidCatchingGenericException - Well if something gets wrong then store it as unrecognized YAML section
				unknownSections.add(yamlSection);
			}
		}

		FileYamlContent<P, F> fileContent = null;
		// Without a matching profile, the collected functions are discarded and null is passed on.
		if (profileInfo != null) {
			fileContent = new FileYamlContent<>(profileInfo, configs);
		}
		return processUnknownSections(fileContent, unknownSections);
	}

	/**
	 * Hook for subclasses; the default only logs each section at severe level and returns the
	 * content unchanged.
	 */
	protected @Nullable FileYamlContent<P, F> processUnknownSections(final @Nullable FileYamlContent<P, F> fileContent, final @NonNull List<String> unknownSections) {
		for (final String section : unknownSections) {
			LOGGER.severe(new StringBuilder("Unknown YAML section: ").append(section).toString());
		}
		return fileContent;
	}

	@SuppressWarnings("unchecked")
	protected @NonNull Yaml createYaml(final boolean forceBlockStyle) {

		final TypeDescription typeDescrProfile = new TypeDescription(profileClass);

		typeDescrProfile.setTag(new Tag(new StringBuilder("tag:yaml.org,2002:").append(PROFILE).toString()));

		// SwToolsConstructor receives the registered classes and the loader used to resolve them.
		final Constructor constructor = new SwToolsConstructor(this.classNames.keySet(), this.defaultClassLoader);
		constructor.addTypeDescription(typeDescrProfile);
		this.classNames.forEach((type, tagName) -> {
			final TypeDescription typeDescr = new TypeDescription(type);
			typeDescr.setTag(new Tag(new StringBuilder("tag:yaml.org,2002:").append(tagName).toString()));
			// Lets loading ignore YAML keys that the target class lacks; if classNames is empty
			// this flag is never set on the constructor.
			constructor.getPropertyUtils().setSkipMissingProperties(true);
			constructor.addTypeDescription(typeDescr);
		});

		final Representer representer = new SwToolsRepresenter();
		representer.addClassTag(profileClass, new Tag(new StringBuilder("tag:yaml.org,2002:").append(PROFILE).toString()));
		this.classNames.forEach((type, tagName) -> representer.addClassTag(type, new Tag(new StringBuilder("tag:yaml.org,2002:").append(tagName).toString())));
		// The representer skips missing properties regardless of classNames.
		representer.getPropertyUtils().setSkipMissingProperties(true);

		final DumperOptions dumperOptions = new DumperOptions();
		dumperOptions.setDefaultScalarStyle(DumperOptions.ScalarStyle.PLAIN);
		// Block style forces one key per line; AUTO lets SnakeYAML pick flow style for simple
		// collections.
		dumperOptions.setDefaultFlowStyle(forceBlockStyle ? DumperOptions.FlowStyle.BLOCK : DumperOptions.FlowStyle.AUTO);
		dumperOptions.setWidth(YAML_PREFERRED_LINE_WIDTH);

		return new Yaml(constructor, representer, dumperOptions);
	}
}
