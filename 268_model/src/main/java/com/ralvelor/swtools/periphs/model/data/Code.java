/*
 * Holds a set of Section objects keyed by their id in insertion order, and maps them to and from
 * an XML "code" element through the Simple XML framework. The framework sees only the private list
 * getter and setter. Reading goes through addSection, so sections with the same id collapse to the
 * last one and a severe message is logged. Writing flattens the map's values back into a list.
 * Equality and hash depend on the section map alone.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "code", strict = false)
public class Code {
	private static final Logger LOGGER = LogManager.getLogger(Code.class);
	
	private LinkedHashMap<String, Section> sections;

	/**
	 * Serialization exposes the map's values as a list; inline places each section directly under
	 * the code element with no wrapping element.
	 */
	@ElementList(type = Section.class, required = false, inline = true)
	private List<Section> getSectionsList() {
		return CollectionsUtils.listFromMapValues(sections);
	}
	
	@ElementList(type = Section.class, required = false, inline = true)
	private void setSectionsList(List<Section> newSections) {
		// Sending each deserialized section through addSection keeps the map keyed by id and keeps
		// the duplicate warning; two sections with id "a" leave only the second.
		newSections.stream().forEachOrdered(this::addSection);
	}

	public Code() {
		this.sections = new LinkedHashMap<>();
	}
	
	public Code(Code original) {
		// The new map holds the same Section instances as the original's map, in the same order.
		this.sections = new LinkedHashMap<>(original.getSections());
	}

	public void addSection(Section section) {
		// put returns the earlier value stored under that id, so a non-null result means a
		// duplicate has just replaced it.
		if (this.sections.put(section.getId(), section) != null) {
			LOGGER.severe(() -> MessageFormat.format("[DATA] Duplicate element ID {0} detected inside {1} - only last element is used.", section.getId(), this));
		}
	}

	public LinkedHashMap<String, Section> getSections() {
		// Returns the live map, so changes made by callers alter this object, its equality and its
		// hash.
		return this.sections;
	}
	
	public @Nullable Section getSection(String target) {
		return sections.get(target);
	}

	@Override
	public String toString() {
		// The output lists at most the first three sections, however many are stored.
		return new StringBuilder(getClass().getSimpleName())
		           .append(" [sections=")
		           .append("(fst ").append(3).append(")")
		           .append("=").append(CollectionsUtils.firstN(this.sections.values(), 3))
		           .append("]")
		           .toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.sections.hashCode();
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
		Code other = (Code) obj;
		if (!this.sections.equals(other.sections)) {
			return false;
		}
		return true;
	}

}
