package com.ralvelor.swtools.docannotations.linker;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.docannotations.IDynamicHelp;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.help.ITopic;

/**
 * {@link DynamicHelpLinker} implementation. This class tries to create sensible
 * links on the supplied html String.
 * <p>
 * The following rules are applied:
 * <ul>
 * <li>Unambiguous references must be to exactly one {@link IDynamicHelp}.
 * If possible the link is replaced by the plain &lt;a href=...&gt;
 * <li>Ambiguous references have to create a list of possible targets. The rules
 * are the same as above but instead of replacing the text directly with a html
 * link a popup window is constructed and displayed on hover.
 * <li>References preceded by an anchor whose name is contained in one of the
 * referenced topics' HREFs are not linked.
 * <li>References in the same HREF as the content to add links to are ignored.
 * </ul>
 * This class keeps at least 3 {@link ProviderData} objects. If the linker goes
 * above that it removes the one not used for the longest time.
 */
public class SimpleCrossLinker implements DynamicHelpLinker {

	private static class ProviderData {

		@NonNull private IDynamicHelp mProvider;

		@NonNull private Map<String, List<TreeNode>> mLabelMap = new HashMap<>();

		/**
		 * Creates a ProviderData that matches links from the given provider
		 * 
		 * @param inProvider
		 */
		@SuppressWarnings("null")
		public ProviderData(@NonNull IDynamicHelp inProvider) {

			// Breadth-first walk over the topic tree. Only topics with an HREF and a label longer
			// than one character become candidates. Equal labels share a list, which makes them
			// ambiguous references.
			mProvider = inProvider;
			Queue<TreeNode> queue = new LinkedList<>();
			Map<String, List<TreeNode>> tempMap = new HashMap<>();
			ITopic mainTopic = inProvider.getHelpTopic();

			if (mainTopic != null) {

				TreeNode currNode = new TreeNode(mainTopic, null);
				while (currNode != null) {

					String key = currNode.topic.getLabel();

					if ((currNode.topic.getHref() != null) && (key.length() > 1)) {

						if (!tempMap.containsKey(key)) {

							tempMap.put(key, new ArrayList<TreeNode>());
						}

						Objects.requireNonNull(tempMap.get(key)).add(currNode);
					}

					for (ITopic t : currNode.topic.getSubtopics()) {

						if (t != null) {

							queue.add(new TreeNode(t, currNode));
						}
					}

					currNode = queue.poll();
				}

				// Left as an empty modifiable map when the provider has no help topic.
				mLabelMap = CollectionsUtils.unmodifiableMap(tempMap);
			}
		}

		/**
		 * 
		 * @return The {@link IDynamicHelp} for which this mData object was
		 *         created
		 */
		@NonNull
		public IDynamicHelp getProvider() {

			return mProvider;
		}

		/**
		 * 
		 * @return an unmodifiable view of the mData referenced by this object
		 */
		@NonNull
		public Map<String, List<TreeNode>> getLabelMap() {

			return mLabelMap;
		}
	}

	private static class TreeNode {

		@NonNull public ITopic topic;
		/**
		 * Parent chain is used to print the path of ambiguous targets in the popup.
		 */
		@Nullable public TreeNode parent;

		public TreeNode(@NonNull ITopic inTopic, @Nullable TreeNode inParent) {

			parent = inParent;
			topic = inTopic;
		}
	}

	private static final String REGEX_WORD_BOUNDARY_END = "\\b.*";
	private static final String REGEX_WORD_BOUNDARY_BEG = ".*\\b";

	@NonNull
	private static final String SCRIPT = "<script>\n" + "function showHidden(element){\n"
			+ "    document.getElementById(element).style.zIndex = '999';\n"
			+ "    document.getElementById(element).style.display = 'block';\n"
			+ "    document.getElementById(element).style.padding = '0px 10px 0px 10px';\n"
			+ "    document.getElementById(element).style.position = 'absolute';\n"
			+ "    document.getElementById(element).style.left = '0%';\n"
			+ "    document.getElementById(element).style.backgroundColor = '#eee';\n" + "}\n" + "\n"
			+ "function hideShown(element){\n" + "    document.getElementById(element).style.display = 'none';\n" + "}\n"
			+ "</script>\n";

	/**
	 * Static so popup ids stay distinct across instances. The first id handed out is "SCL2".
	 */
	private static long mLinkIDCounter = 1L;

	CollectionsUtils.@NonNull CircularBuffer<ProviderData> mProviderBuffer = new CollectionsUtils.CircularBuffer<>(3);

	@Nullable private String mCurrentHref;

	@Override
	public @Nullable String addLinks(@Nullable String inHtml) {

		String output = null;
		StringBuilder builder = null;
		String currHref = mCurrentHref;

		// Without a current HREF nothing is linked and null is returned, so set must be called
		// with two arguments first.
		if ((null != inHtml) && (null != currHref)) {

			builder = new StringBuilder(inHtml);

			for (ProviderData currProviderData : mProviderBuffer) {

				for (String linkCandidate : currProviderData.getLabelMap().keySet()) {

					assert linkCandidate != null;
					// Labels that occur as a whole word in the current HREF are skipped so a page
					// never links to itself. The label is quoted so it is matched literally.
					if (!currHref.matches(REGEX_WORD_BOUNDARY_BEG + Pattern.quote(linkCandidate) + REGEX_WORD_BOUNDARY_END)) {

						List<TreeNode> referedTopics = currProviderData.getLabelMap().get(linkCandidate);
						assert referedTopics != null;
						addLinksForCandidate(linkCandidate, referedTopics, builder);
					}
				}
			}

			// The script defining showHidden and hideShown goes right after the opening body tag
			// (or at the start if there is none), ahead of any popup that calls them.
			Matcher bodyMatcher = Pattern.compile("<body\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(builder);
			builder.insert(bodyMatcher.find() ? bodyMatcher.end() : 0, SCRIPT);
			output = builder.toString();
		}

		return output;
	}

	/**
	 * 
	 * @param inHTML
	 * @param inIndex
	 * @return The href of the previous anchor in the HTML. Null if not
	 *         available
	 */
	private static @Nullable String getPreviousAnchorLink(@NonNull StringBuilder inHTML, int inIndex) {

		String link = null;
		String startTag = "<a name=\"";
		String endTag = "\">";

		int index = inHTML.lastIndexOf(startTag, inIndex);
		if (-1 != index) {

			// Takes the text between the nearest preceding name attribute and the next "\">".
			link = inHTML.substring(index + startTag.length(), inHTML.indexOf(endTag, index));
		}

		return link;
	}

	/**
	 * Adds all valid links for the given candidate to the given html string
	 * 
	 * @param inCandidate
	 *            The string to add links to
	 * @param inReferedTopics
	 *            The topics to link to
	 * @param inHTML
	 *            The html containing all references that could be added for the
	 *            candidate. Changed without undo.
	 */
	private static void addLinksForCandidate(@NonNull String inCandidate, @NonNull List<TreeNode> inReferedTopics,
			@NonNull StringBuilder inHTML) {

		int prevIndex = 0;
		for (int currIndex = getNextReferenceIndex(prevIndex, inCandidate,
				inHTML); -1 != currIndex; currIndex = getNextReferenceIndex(prevIndex, inCandidate, inHTML)) {

			String link = getLink(inHTML, currIndex, inCandidate, inReferedTopics);

			if (link != null) {

				inHTML.replace(currIndex, currIndex + inCandidate.length(), link);
				// Resume one past the inserted markup so the new link text is never scanned again.
				// Example: candidate at 100 replaced by a 30-char link resumes at 131.
				prevIndex = currIndex + link.length() + 1;
			}
			// In case no link was created we continue searching
			// as if nothing happened
			else {

				prevIndex = currIndex + inCandidate.length() + 1;
			}
		}
	}

	private static @Nullable String getLink(@NonNull StringBuilder inHTML, int inIndex, @NonNull String inCandidate,
			@NonNull List<TreeNode> inReferedTopics) {

		String link = null;
		String prevWord = getPrefix(inHTML, inIndex);
		char prevChar = (inIndex - 1 >= 0) ? inHTML.charAt(inIndex - 1) : 0;
		String anchor = getPreviousAnchorLink(inHTML, inIndex);
		boolean makeList = true;
		boolean skipLink = false;

		for (TreeNode node : inReferedTopics) {

			String nodeHref = node.topic.getHref();

			// Check if the anchor is in the list. That indicates that there is no need to
			// add multiple links
			if ((anchor != null) && nodeHref.contains(anchor)) {

				makeList = false;
				skipLink = true;
				break;
			}
		}

		if (!skipLink) {

			// If there is exactly one node in the result list check if it is in the
			// correct context
			if ((inReferedTopics.size() == 1) && "".equals(prevWord) && ('%' == prevChar)) {

				link = "<a href=\"" + inReferedTopics.get(0).topic.getHref() + "\">" + inCandidate + "</a>";
				makeList = false;
			}
			// Otherwise check if any of the results is in the correct context. If none
			// is, a popup list is built instead
			else {

				for (TreeNode node : inReferedTopics) {

					String nodeHref = node.topic.getHref();

					// Otherwise the first target whose HREF contains the prefix word wins. A
					// preceding '%' picks the first target.
					if ((!"".equals(prevWord) && nodeHref.contains(prevWord)) || ('%' == prevChar)) {

						link = "<a href=\"" + nodeHref + "\">" + inCandidate + "</a>";
						makeList = false;
						break;
					}
				}
			}
		}

		// With no context match, a popup is built only for several targets, so a lone unmatched
		// target stays unlinked and null is returned.
		if (makeList && (inReferedTopics.size() > 1)) {

			String ID = getNextId();

			link = "<span onmouseover=\"showHidden('" + ID + "');\" onmouseout=\"hideShown('" + ID + "');\""
					+ " style=\"position: relative;\">";
			link += "<span style=\"text-decoration: underline;\">" + inCandidate + "</span>";
			link += "<div style=\"display:none;\" id=\"" + ID + "\">" + getAsHTMLList(inReferedTopics) + "</div>";
			link += "</span>";
		}

		return link;
	}

	/**
	 * 
	 * @param inHTML
	 * @param inStartIndex
	 * @return The first word before the index that is not an operator or a dot.
	 *         Empty if none available
	 */
	private static @Nullable String getPrefix(@NonNull StringBuilder inHTML, int inStartIndex) {

		String prevWord = "";
		int endIndex = inStartIndex - 1;
		int startIndex = inStartIndex - 1;

		// Cut away stuff in <> brackets and whitespaces
		for (; (endIndex >= 0); --endIndex) {

			char currChar = inHTML.charAt(endIndex);

			if (currChar == '>') {

				// Steps over a whole tag backwards so tag contents are not taken as the prefix
				// word.
				for (; currChar != '<'; currChar = inHTML.charAt(endIndex)) {

					--endIndex;
				}
			}

			// A dot or whitespace ends the skipped region.
			if ((currChar == '.') || (!Character.isLetterOrDigit(currChar) && (Character.isWhitespace(currChar)))) {

				break;
			}
		}

		// Now take everything starting with a whitespace or beginning of element
		for (startIndex = endIndex; (startIndex >= 0); --startIndex) {

			char currChar = inHTML.charAt(startIndex);

			if (Character.isLetterOrDigit(currChar)
					|| ((!Character.isWhitespace(currChar)) && (currChar != '>'))) {

				continue;
			}

			break;
		}

		// An empty string is returned when nothing lies between the two scan positions.
		if ((startIndex != endIndex) && (startIndex >= 0)) {

			prevWord = inHTML.substring(startIndex + 1, endIndex);
		}

		return prevWord;
	}

	/**
	 * Calculates the next available id
	 * 
	 * @return the next available id
	 */
	private static @NonNull String getNextId() {

		++mLinkIDCounter;
		return "SCL" + mLinkIDCounter;
	}

	/**
	 * Creates a html lists with links for all the topics
	 * 
	 * @param inReferedTopics
	 *            the topics that should be linked against
	 * @return a string representing a UL with LI's for all the elements in the
	 *         list
	 */
	private static @NonNull String getAsHTMLList(@NonNull List<TreeNode> inReferedTopics) {

		StringBuilder html = new StringBuilder();

		html.append("<ul style=\"padding-left:10;\">");
		for (TreeNode node : inReferedTopics) {

			Deque<String> predecessors = new ArrayDeque<>();
			ITopic topic = node.topic;
			TreeNode parent = node.parent;

			html.append("<li>");
			html.append("<a href=\"" + topic.getHref() + "\">");
			// Ancestors are pushed from nearest to root, so popping prints root first, e.g. "Root
			// -> Chapter -> Label".
			while (parent != null) {

				predecessors.push(parent.topic.getLabel());
				parent = parent.parent;
			}

			while (!predecessors.isEmpty()) {

				html.append(predecessors.pop() + " -> ");
			}

			html.append(topic.getLabel() + "</a>");
			html.append("</li>");
		}

		html.append("</ul>");

		return UtilsText.safeString(html.toString());
	}

	/**
	 * Finds the next valid reference at or after the given index
	 * 
	 * @param inStartIndex
	 * @param inCandidateWord
	 * @param inHTML
	 * @return the index of the next valid reference to the given candidate in the
	 *         given HTML, -1 if there is none
	 */
	private static int getNextReferenceIndex(int inStartIndex, @NonNull String inCandidateWord,
			@NonNull StringBuilder inHTML) {

		int refIndex = inHTML.indexOf(inCandidateWord, inStartIndex);

		while ((-1 != refIndex) && !isValidIndex(refIndex, inCandidateWord, inHTML)) {

			// Retry one past the rejected position so overlapping occurrences are still found.
			refIndex = inHTML.indexOf(inCandidateWord, refIndex + 1);
		}

		return refIndex;
	}

	/**
	 * Checks whether the candidate matches the following rules:
	 * <ul>
	 * <li>Is not in &lt;&gt; brackets
	 * <li>Is not followed by a letter, underscore or number
	 * <li>Is not inside an anchor element
	 * <li>Is not preceded by a letter or a number
	 * </ul>
	 * 
	 * @param inIndex
	 * @param inCandidateWord
	 * @param inHTML
	 * @return true if its valid to add a link at the given position
	 */
	private static boolean isValidIndex(int inIndex, @NonNull String inCandidateWord,
			@NonNull StringBuilder inHTML) {

		boolean isValid = true;
		int behindPos = inIndex + inCandidateWord.length();
		int beforePos = inIndex - 1;
		/*
		 * In case there is an html tag currently encountered and the next open tag is
		 * behind that
		 * one, the current one is for example a href and can't be used.
		 * In this case the endTagPos will be smaller than the startTagPos and the
		 * index be invalid
		 * since it is part of a hyperlink
		 */
		int endTagPos = inHTML.indexOf(">", inIndex);
		int startTagPos = inHTML.indexOf("<", inIndex);
		int aHrefEnd = inHTML.indexOf("</a", inIndex);

		// If the next '>' comes before the next '<', the match sits inside a tag, such as an
		// attribute value.
		isValid = isValid && (endTagPos >= startTagPos);

		// Get the matching a tag
		if (-1 != aHrefEnd) {

			int aHrefStart = inHTML.lastIndexOf("a href=", aHrefEnd);
			int aNameStart = inHTML.lastIndexOf("a name=", aHrefEnd);
			int aIDStart = inHTML.lastIndexOf("a id=", aHrefEnd);

			int aTagStart = Collections.max(Arrays.asList(aHrefStart, aNameStart, aIDStart));
			// A closing "</a" after the match whose opening anchor tag starts before the match
			// means the match is already link text.
			isValid = isValid && (aTagStart > inIndex);
		}

		if (inHTML.length() > behindPos) {

			// The character after the match must not be a letter, digit or underscore.
			isValid = isValid
					&& !Character.isLetterOrDigit(inHTML.charAt(behindPos)) && ('_' != inHTML.charAt(behindPos));
		}

		if (beforePos >= 0) {

			// The character before the match must not be a letter or digit.
			isValid = isValid && !Character.isLetterOrDigit(inHTML.charAt(beforePos));
		}

		return isValid;
	}

	@Override
	public void set(Object... inData) {

		if (inData != null) {

			switch (inData.length) {
			case 1: {
				@SuppressWarnings("unchecked")
				Collection<IDynamicHelp> providers = (Collection<IDynamicHelp>) inData[0];
				if (providers != null) {

					// The buffer is replaced, with room for at least 3 and for every given
					// provider so none is evicted on load.
					mProviderBuffer = new CollectionsUtils.CircularBuffer<>(Math.max(3, providers.size()));

					for (IDynamicHelp provider : providers) {

						if (provider != null) {

							addToBuffer(provider);
						}
					}
				}
				break;
			}
			case 2: {
				IDynamicHelp provider = (IDynamicHelp) inData[0];
				if (provider != null) {

					addToBuffer(provider);
				}

				// Two-argument form adds one provider and sets the HREF used for self-reference
				// checks.
				mCurrentHref = (String) inData[1];
				assert mCurrentHref != null;
				break;
			}
			default: {
				throw new IllegalArgumentException("Expected one or two parameters, received " + inData.length);
			}
			}

		} else {

			// A null array only clears the HREF; buffered providers are kept.
			mCurrentHref = null;
		}
	}

	private void addToBuffer(@NonNull IDynamicHelp inProvider) {

		boolean buffered = false;

		for (ProviderData providerData : mProviderBuffer) {

			// Bring it to the top of the buffer if it is already there
			if (providerData.getProvider() == inProvider) {

				buffered = true;
				// Moving the entry to the newest end makes the buffer drop the least recently used
				// provider first and avoids walking its topic tree again.
				mProviderBuffer.removeLastOccurrence(providerData);
				mProviderBuffer.add(providerData);
				break;
			}
		}

		// create the provider only if it is not already in there
		if (!buffered) {

			mProviderBuffer.add(new ProviderData(inProvider));
		}
	}
}
