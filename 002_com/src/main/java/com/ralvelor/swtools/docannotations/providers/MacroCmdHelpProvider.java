/*
 * Builds the help tree for macro commands from the public fields of MacroDefinitions and renders
 * one HTML page per command. getHelpTopic turns each visible field carrying MacroCmdDocumentation
 * into a topic titled with the field's String value. It also records, in a shared static map,
 * which field each command came from. getAsHTML reverses the topic href and uses that map to fetch
 * the field's documentation text, so it finds commands only after getHelpTopic has run.
 */
package com.ralvelor.swtools.docannotations.providers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.docannotations.DynamicHelpProvider;
import com.ralvelor.swtools.docannotations.Helper;
import com.ralvelor.swtools.docannotations.Topic;
import com.ralvelor.swtools.docannotations.documentation.MacroCmdDocumentation;
import com.ralvelor.swtools.docannotations.documentation.SubtopicOf;
import com.ralvelor.swtools.docannotations.macrodefinitions.MacroDefinitions;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class MacroCmdHelpProvider extends DynamicHelpProvider {

	public MacroCmdHelpProvider(@NonNull Class<?> fileToDocument) {
		super(MacroDefinitions.class);
	}

	public MacroCmdHelpProvider() {
		super(MacroDefinitions.class);
	}

	/**
	 * Format of the HTML heading of a macro command page.
	 */
	public static final @NonNull String HTML_HEADING = "<h1>%s</h1><hr/><br/>";
	
	/**
	 * Maps each command returned by this help provider to the name of its field in the documented class.
	 */
	private static @NonNull Map<String, String> commandsNameMap = new TreeMap<String, String>();

	@Override
	public Topic getHelpTopic() {
		SortedSet<Topic> allCommands = new TreeSet<Topic>();
		Field[] fields = this.fileToDocument.getFields();

		for (int i = 0; i < fields.length; i++) {
			for (Annotation annotation : fields[i].getDeclaredAnnotations()) {
				if (annotation instanceof MacroCmdDocumentation) {
					if (MacroDefinitions.isVisible(fields[i])) {
						String command = null;	
						String fieldName = fields[i].getName();
						try {
							// For a static field the argument is ignored, and an access or
							// argument failure skips only this field.
							command = (String) fields[i].get(this.fileToDocument);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
							continue;
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							continue;
						}

						if (command != null && fieldName != null) {
							// The map is keyed by command text, so a later field with the same
							// command replaces the earlier field name.
							MacroCmdHelpProvider.commandsNameMap.put(command, fields[i].getName());
							// For command foo this builds MacroDefinitions.foo.html, which is then
							// URL-encoded here and decoded again by getAsHTML.
							String href = new StringBuilder(this.fileToDocument.getSimpleName()).
									append('.').append(command).append(".html").toString();
							href = Helper.encodeURLNonValidCharacters(href);
							Topic topic = new Topic(command, href, getKeywords(command));
							// A field marked SubtopicOf asks to be placed under the topic with
							// that UUID.
							final SubtopicOf subtopicOf = fields[i]. getAnnotation(SubtopicOf.class); 
							if (subtopicOf != null) {
								topic.setExpectedParent(subtopicOf.topicUUID());
							}
							allCommands.add(topic);
						}
					}
				}
			}
		}
		return new Topic("Macro-language commands and functions", allCommands);
	}

	private static @NonNull List<String> getKeywords(@Nullable String command) {
		List<String> keywords = new ArrayList<String>();
		keywords.add(command);
		return keywords;
	}

	@Override
	public String getAsHTML(@Nullable String requestedHref) {
		if (requestedHref == null) {
			return null;
		}

		requestedHref = Helper.decodeURLNonValidCharacters(requestedHref);

		// Cuts from the last .html onward, so MacroDefinitions.a.b.html becomes
		// MacroDefinitions.a.b.
		int htmlPos = requestedHref.lastIndexOf(".html");
		if (-1 != htmlPos) {
			requestedHref = requestedHref.substring(0, htmlPos);
		}

		int index = requestedHref != null ? requestedHref.indexOf('.') : -1;

		// Requires a non-empty class part, and the command is everything after the first dot, so
		// the example above yields class MacroDefinitions and command a.b.
		if (index > 0) {
			assert(requestedHref != null);
			String className = requestedHref.substring(0, index);
			String commandName = requestedHref.substring(index + 1, requestedHref.length());

			if (className.equals(this.fileToDocument.getSimpleName())) {
				// The map turns the command back into its field name, and MacroDefinitions
				// supplies that field's documentation text; an unknown command has no map entry,
				// so null is passed on.
				String content = MacroDefinitions.getMacroCommandAnnotation(commandsNameMap.get(commandName));

				if (content != null) {
					// Escapes angle brackets so the command shows as text in the heading instead
					// of being parsed as markup.
					commandName = commandName.replaceAll(">", "&gt;");
					commandName = commandName.replaceAll("<", "&lt;");
					content = new StringBuilder("<html><head></head><body>").append(String.format(HTML_HEADING, commandName)).
							append(content).toString();
					content = new StringBuilder(content).append("<br/><hr/><footer>&copy " + 
							"Sample Vendor Ltd. All rights reserved.</footer></body></html>").toString();
				}
				// Null when no documentation text was found for the command.
				return content;
			} else {
				return null;
			}

		} else {
			// Null when the href has no dot or starts with one.
			return null;
		}
	}


	@Override
	public String toString() {
		return new StringBuilder("MacroCmdHelpProvider [fileToDocument=").
				append(this.fileToDocument).append("]").toString();
	}

}
