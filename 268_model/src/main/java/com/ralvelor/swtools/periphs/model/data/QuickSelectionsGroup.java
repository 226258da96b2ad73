/*
 * Groups the QuickSelection entries of a "quick_selections" XML element and tracks which one is
 * the default. The default arrives as an id in the "default" element, and the validate hook turns
 * it into the matching QuickSelection object after reading. When the default is set in code,
 * setDefaultQS keeps the id and the object in step.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root(name = "quick_selections", strict = false)
public class QuickSelectionsGroup {
	@ElementList(inline = true, required = false)
	@NonNull
	private ArrayList<@NonNull QuickSelection> qSelections = new ArrayList<>();

	@Element(name = "default", required = false)
	@Nullable
	private String defaultQSRef;

	/**
	 * Not read from XML. It is filled by validate or setDefaultQS and stays null when no default
	 * id is given.
	 */
	@Nullable
	private QuickSelection defaultQS;

	QuickSelectionsGroup() {
	}

	/**
	 * Called by the XML framework after deserialization. With default "b" and selections "a" and
	 * "b", defaultQS becomes the "b" entry. Default "c" throws IllegalStateException, and an empty
	 * default leaves defaultQS null.
	 */
	@Validate
	private void validate() {
		if (!UtilsText.isEmpty(defaultQSRef)) {
			Optional<QuickSelection> def = qSelections.stream().filter(x -> x.getId().equals(defaultQSRef)).findFirst();
			if (!def.isPresent()) {
				String msg = "Cannot find %s with id '%s' (which should be used as default)";
				throw new IllegalStateException(
						String.format(msg, QuickSelection.class.getSimpleName(), defaultQSRef));
			}
			this.defaultQS = def.get();
		}
	}

	@NonNull
	List<@NonNull QuickSelection> getQuickSelections() {
		return CollectionsUtils.unmodifiableList(qSelections);
	}

	boolean addQuickSelection(@NonNull QuickSelection quickSelection) {
		return qSelections.add(quickSelection);
	}

	public void setDefaultQS(@NonNull QuickSelection qs) {
		// contains relies on QuickSelection.equals, so an equal copy passes and is stored as
		// given, not as the list's own element.
		if (qSelections.contains(qs)) {
			defaultQS = qs;
			defaultQSRef = qs.getId();
		} else {
			throw new IllegalArgumentException(qs + " cannot be set as default, as it is not listed in " + qSelections);
		}
	}

	@Nullable
	QuickSelection getDefaultQS() {
		return defaultQS;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Objects.hashCode(defaultQS);
		result = prime * result + Objects.hashCode(defaultQSRef);
		result = prime * result + qSelections.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		QuickSelectionsGroup other = (QuickSelectionsGroup) obj;
		if (defaultQS == null) {
			if (other.defaultQS != null) {
				return false;
			}
		} else if (!Objects.equals(defaultQS, other.defaultQS)) {
			return false;
		}
		if (defaultQSRef == null) {
			if (other.defaultQSRef != null) {
				return false;
			}
		} else if (!Objects.equals(defaultQSRef, other.defaultQSRef)) {
			return false;
		}
		if (!qSelections.equals(other.qSelections)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// The default part appears only when an id is set, and only the first three selections are
		// printed.
		return new StringBuilder(getClass().getSimpleName()).append("[")
				.append(UtilsText.isEmpty(defaultQSRef) ? ""
						: new StringBuilder("default=").append(defaultQSRef).append(", ").toString())
				.append("quickSelections").append("(fst ").append(3).append(")=")
				.append(CollectionsUtils.firstN(qSelections, 3)).append("]").toString();
	}
}
