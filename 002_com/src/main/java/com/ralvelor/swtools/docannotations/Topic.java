package com.ralvelor.swtools.docannotations;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.help.IIndexEntry;
import org.eclipse.help.ITopic;
import org.eclipse.help.IUAElement;

/**
 * A help Topic
 */
public class Topic implements ITopic, Comparable<Topic> {

	/** Topic label */
	@NonNull
	private String label;

	/**
	 * The identifier is a random UUID unless setUUID replaces it. It plays no part in equality,
	 * hashing or ordering.
	 */
	@NonNull
	private String UUID;

	/**
	 * Parent {@link Topic}
	 */
	@Nullable
	private Topic parent = null;

	/**
	 * String as the expected parent
	 */
	@NonNull
	private String expectedParent = "";

	/** List of children */
	@NonNull
	private SortedSet<Topic> subtopics;

	/** URL */
	@Nullable
	private String href;

	/** Keywords to index the information in the help files {@link IIndexEntry} */
	@NonNull
	private List<IIndexEntry> keywords = new ArrayList<IIndexEntry>();

	/**
	 * Constructor for a topic with one link and as many children as necessary.
	 * 
	 * @param labelArg
	 *            {@link String}
	 * @param subtopicsArg
	 *            {@link SortedSet} of {@link Topic}s
	 * @param hrefArg
	 *            {@link String}
	 * @param keywordsArg
	 *            {@link List} of {@link String}
	 */
	public Topic(@NonNull String labelArg, @Nullable SortedSet<Topic> subtopicsArg, @Nullable String hrefArg, @Nullable List<String> keywordsArg) {
		// Copying into a new TreeSet re-sorts by label regardless of the caller's comparator. It
		// also drops labels that differ only in case, and later changes to the argument set are
		// not seen.
		subtopics = new TreeSet<Topic>();

		label = labelArg;

		if (subtopicsArg != null) {
			for (Topic t : subtopicsArg) {
				subtopics.add(t);
			}
		}

		href = hrefArg;

		if (keywordsArg != null) {
			// Null keywords are skipped, but duplicate keywords each get their own entry. The
			// entries are created before the UUID is assigned.
			for (String topic : keywordsArg) {
				if (topic != null) {
					keywords.add(new IndexEntry(this, topic));
				}
			}
		}

		UUID = UtilsText.safeString(java.util.UUID.randomUUID().toString());
	}

	/**
	 * Constructor for a topic with no link and as many children as necessary.
	 * 
	 * @param labelArg
	 *            {@link String}
	 * @param subtopicsArg
	 *            {@link SortedSet} of {@link Topic}s
	 */
	public Topic(@NonNull String labelArg, @Nullable SortedSet<Topic> subtopicsArg) {
		this(labelArg, subtopicsArg, null, null);
	}

	/**
	 * Constructor for a topic with one link and no children.
	 * 
	 * @param labelArg
	 *            {@link String}
	 * @param hrefArg
	 *            {@link String}
	 * @param keywordsArg
	 *            {@link List} of {@link String}
	 */
	public Topic(@NonNull String labelArg, @Nullable String hrefArg, List<String> keywordsArg) {
		this(labelArg, null, hrefArg, keywordsArg);
	}

	/**
	 * Add a subtopic to <i>this</i>.
	 * 
	 * @param subtopicArg
	 *            {@link Topic}
	 * @return <code>false</code> if the element was already in the list,
	 *         otherwise returns <code>true</code>
	 */
	public boolean addSubtopic(@NonNull Topic subtopicArg) {
		// Returns false for a topic whose label equals an existing one ignoring case, even if its
		// href or UUID differs. The parent of the added topic is not set here.
		return subtopics.add(subtopicArg);
	}

	/**
	 * Remove a subtopic from <i>this</i>
	 * 
	 * @param subtopicArg
	 *            {@link Topic}
	 * @return <code>true</code> if the element existed
	 */
	public boolean removeSubtopic(@NonNull Topic subtopicArg) {
		// Matching is by label ignoring case, so a different instance with an equal label removes
		// the stored one.
		return subtopics.remove(subtopicArg);
	}

	/**
	 * Set the identifier of the expected {@link Topic} parent
	 * 
	 * @param expectedParentArg
	 *            {@link String}
	 */
	public void setExpectedParent(@NonNull String expectedParentArg) {
		expectedParent = expectedParentArg;
	}

	/**
	 * Set the parent
	 * 
	 * @param parentArg
	 *            {@link Topic} or <code>null</code>
	 */
	public void setParent(@Nullable Topic parentArg) {
		parent = parentArg;
	}

	/**
	 * Get the parent
	 * 
	 * @return <code>null</code> if no parent is set
	 */
	@Nullable
	public Topic getParent() {
		return parent;
	}

	/**
	 * Get the expected parent's String identifier
	 * 
	 * @return {@link String}
	 */
	@NonNull
	public String getExpectedParent() {
		return expectedParent;
	}

	/**
	 * Get the identifier of this
	 * 
	 * @return {@link String}
	 */
	@NonNull
	public String getUUID() {
		return UUID;
	}

	/**
	 * Set the identifier
	 * 
	 * @param uUID
	 *            {@link String}
	 */
	public void setUUID(@NonNull String uUID) {
		UUID = uUID;
	}

	@Override
	public IUAElement[] getChildren() {
		// Returns a new array on each call, in ascending lower-case label order.
		return subtopics.toArray(new IUAElement[subtopics.size()]);
	}

	@Override
	public String getHref() {
		return href;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public ITopic[] getSubtopics() {
		return subtopics.toArray(new ITopic[subtopics.size()]);
	}

	@Override
	public boolean isEnabled(IEvaluationContext context) {
		return true;
	}

	/**
	 * Indexes entries
	 * 
	 * @return unmodifiable {@link List} of {@link IIndexEntry} entries
	 */
	@NonNull
	public List<IIndexEntry> getIndexes() {
		return CollectionsUtils.unmodifiableList(keywords);
	}

	/**
	 * Get subtopics entries
	 * 
	 * @return unmodifiable {@link List} of {@link Topic} entries
	 */
	@NonNull
	public List<Topic> getSubtopicsWithIndexes() {
		// The copy is taken so that later changes to the subtopics do not show in the returned
		// list.
		return CollectionsUtils.unmodifiableList(new ArrayList<Topic>(subtopics));
	}

	@Override
	public int compareTo(Topic o) {
		// A null argument ranks this topic after it.
		if (o == null) {
			return 1;
		}
		// Ordering uses only the lower-case label. This keeps sorted sets consistent with equals
		// and hashCode, which also look only at the label.
		return label.toLowerCase(Locale.ENGLISH).compareTo(o.getLabel().toLowerCase(Locale.ENGLISH));
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is also false for null, so no separate null check is needed.
		if (!(obj instanceof Topic)) {
			return false;
		}
		if (obj == this) {
			return true;
		}

		Topic other = (Topic) obj;
		return label.equalsIgnoreCase(other.label);
	}

	@Override
	public int hashCode() {
		// Lower-casing keeps the hash equal for labels that equalsIgnoreCase treats as equal, e.g.
		// "GPIO" and "gpio".
		return label.toLowerCase(Locale.ENGLISH).hashCode();
	}

}
