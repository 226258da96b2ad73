package com.ralvelor.swtools.core.service.runtime.classes;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * String list modelled after the Delphi TStringList, with TEnglishStringList-compatible comparison selectable through the
 * {@link #compareMode} field.
 */
public class TStringList implements Iterable<String> {

	@NonNull private final static String CRLF = "\r\n";

	/**
	 * End-of-line sequence used by {@link #getContentStream()}. Initialized from the system line separator, falls back to
	 * "\r\n" when the property is not available.
	 */
	public static String platformEOL = System.getProperty("line.separator");

	public static final char NAME_VALUE_SEPARATOR = '=';

	private char delimiter = ',';

	/**
	 * Outside quotes a space always separates items, whatever delimiter is set.
	 */
	private static final char spaceDelimiter = ' ';

	/**
	 * Consulted only when adding to a sorted list and in binary searches; unsorted lists keep all
	 * duplicates.
	 */
	public Classes.TDuplicates duplicates = Classes.TDuplicates.dupIgnore;

	/**
	 * Comparison mode of the string list. Defaults to case-insensitive, locale-specific string comparison.
	 */
	CompareMode compareMode;

	private int changeNotificationNesting = 0;
	private boolean anyChange;
	/**
	 * Occurrence count of each exact string, null until contains builds it; while non-null every
	 * mutation must update it.
	 */
	private Map<String, Integer> itemsHash = null;
	@NonNull private static final Integer ONE = new Integer(1);

	/**
	 * While sorted is true, kept in compareMode order; binary searches depend on it.
	 */
	@NonNull ArrayList<String> items = new ArrayList<String>();
	/**
	 * Objects attached to the items. Created lazily on demand, <code>null</code> while no object is stored.
	 */
	private ArrayList<Object> objects = null;

	private final @NonNull Comparator<String> itemStringComparator = new Comparator<String>() {
		@Override
		public int compare(String s1, String s2) {
			return compareMode.compareStrings(s1, s2);
		}
	};

	@Nullable private volatile Comparator<String> itemNameComparator;

	@Nullable private ArrayList<ITStringListEventsListener> listeners;

	private char quoteChar = '"';

	/**
	 * While true, insertObject, move and put throw, since placing a string at a chosen index could
	 * break the order.
	 */
	private boolean sorted = false;

	private StringPool stringPool;

	public void Destroy() {
	}

	/**
	 * Returns the name part of a <code>"name=value"</code> string.
	 *
	 * @param namedValue string to extract the name from
	 * @return name part, or empty string if there is no '=' character in the string
	 */
	public static @NonNull String extractName(@NonNull String namedValue) {
		final int pos = namedValue.indexOf('=');
		if (pos < 0) {
			return "";
		}
		return namedValue.substring(0, pos);
	}

	/**
	 * Returns the name part of a <code>"name=value"</code> string including the '=' separator.
	 *
	 * @param namedValue string to extract the name from
	 * @return name part followed by '=', or empty string if there is no '=' character in the string
	 */
	static @NonNull String extractNameWithSeparator(@NonNull String namedValue) {
		final int pos = namedValue.indexOf('=');
		if (pos < 0) {
			return "";
		}
		// Keeping '=' on both sides keeps name order consistent with the full-string sort order.
		// Under compareTo, "a0=1" sorts before "a=9", and "a0=" before "a=" agrees, whereas the
		// bare names "a" and "a0" would not. A string without '=' yields "" and compares as an
		// empty name.
		return namedValue.substring(0, pos + 1);
	}

	/**
	 * Lazily creates the comparator comparing only the name parts (including '=') of the items.
	 *
	 * @return comparator of item names
	 */
	protected @NonNull Comparator<String> getItemNameComparator() {
		// Double-checked locking; the field is volatile, so a thread that sees it non-null also
		// sees a fully built comparator.
		Comparator<String> result = itemNameComparator;
		if (result == null) {
			synchronized (this) {
				result = itemNameComparator;
				if (result == null) {
					itemNameComparator = result = new Comparator<String>() {
						@Override
						public int compare(String s1, String s2) {
							assert s1 != null && s2 != null;
							return compareMode.compareStrings(extractNameWithSeparator(s1), extractNameWithSeparator(s2));
						}
					};
				}
			}
		}
		return result;
	}

	public TStringList() {
		compareMode = CompareMode.fromTStringListCaseSensitivity(false);
		// The fallback is applied only by this constructor; the int constructor leaves platformEOL
		// as read.
		if (platformEOL == null) {
			platformEOL = CRLF;
		}
	}

	public TStringList(int englishStringListCompareMode) {
		// Codes outside 0..3 throw IllegalArgumentException.
		compareMode = CompareMode.fromTEnglishStringListCompareMode(englishStringListCompareMode);
	}

	public int add(@NonNull String s) {
		return addObject(s, null);
	}

	/**
	 * Adds a string with an integer value stored as its object. Zero is stored as <code>null</code> object.
	 */
	public int addIntVal(@NonNull String s, int val) {
		// Zero is stored as no object, so getIntVal reads it back as 0 and indexOfIntVal(0) finds
		// it without allocating the object list.
		if (val == 0) {
			return addObject(s, null);
		}
		return addObject(s, val);
	}

	public synchronized void addListener(@NonNull ITStringListEventsListener listener) {
		ArrayList<ITStringListEventsListener> curListeners = listeners;
		if (curListeners == null) {
			listeners = curListeners = new ArrayList<ITStringListEventsListener>(0);
		}
		// Registering the same listener twice has no effect; contains uses equals.
		if (!curListeners.contains(listener)) {
			curListeners.add(listener);
		}
	}

	/**
	 * Returns a copy of the list of registered listeners.
	 *
	 * @return listeners, empty list if there are none
	 */
	@SuppressWarnings("unchecked")
	public @NonNull List<ITStringListEventsListener> getListeners() {
		// Read without the lock; null means none registered. The clone is taken under the same
		// lock that addListener and removeListener hold.
		ArrayList<ITStringListEventsListener> locListeners = listeners;
		if (locListeners == null) {
			return new ArrayList<ITStringListEventsListener>(0);
		}
		List<ITStringListEventsListener> cloned;
		synchronized (this) {
			cloned = (List<ITStringListEventsListener>) locListeners.clone();
			assert cloned != null;
		}
		return cloned;
	}

	/**
	 * Creates the object list filled with <code>null</code> values if it does not exist yet.
	 */
	private void createObjectList() {
		// Filled with nulls so objects.get(i) is valid for every existing item.
		if (objects == null) {
			objects = new ArrayList<>(items.size());
			for (int index = 0; index < items.size(); index++) {
				objects.add(null);
			}
		}
	}

	private void addItemToHash(String s) {
		Integer i = itemsHash.get(s);
		if (i == null) {
			itemsHash.put(s, ONE);
		}
		else {
			itemsHash.put(s, new Integer(i.intValue() + 1));
		}
	}

	private void delItemFromHash(String s) {
		// The string must already be counted; a missing entry makes requireNonNull throw
		// NullPointerException.
		Integer i = Objects.requireNonNull(itemsHash.get(s));
		if (i.intValue() == 1) {
			itemsHash.remove(s);
		}
		else {
			itemsHash.put(s, new Integer(i.intValue() - 1));
		}
	}

	/**
	 * Adds a string together with an object. In a sorted list the string is inserted at its sorted position and duplicates are
	 * treated according to {@link #duplicates}.
	 * @param s
	 * @param object may be <code>null</code>
	 * @return index of the added (or already present) string
	 */
	public int addObject(@NonNull String s, Object object) {
		assert s != null;

		// Created before the insert so the object list has the same length as items and the insert
		// at the same index stays aligned. It is created even if the string is then ignored as a
		// duplicate.
		if (null != object) {
			createObjectList();
		}

		if (sorted) {
			final int itemIndex = find_Java(s);

			// Only sorted lists consult duplicates; an unsorted list appends every string.
			if (itemIndex >= 0) {
				switch (duplicates) {
					case dupIgnore:
						break;

					case dupAccept:
						startChanging();
						try {
							if (stringPool != null) {
								s = stringPool.internInstance(s);
							}
							// A new duplicate goes before the existing equal run, at its first
							// index.
							items.add(itemIndex, s);
							if (null != objects) {
								objects.add(itemIndex, object);
							}
							if (itemsHash != null) {
								addItemToHash(s);
							}
							setChanged();
						}
						finally {
							finishChange();
						}
						break;

					case dupError:
						throw new IllegalArgumentException("Duplication error when inserting a string: " + s);

					default:
						break;
				}

				return itemIndex;
			}

			// Decodes the binary search result back to the insertion point: -3 gives index 2.
			final int insertionPosition = -itemIndex - 1;

			startChanging();
			try {
				items.add(insertionPosition, s);
				if (null != objects) {
					objects.add(insertionPosition, object);
				}
				if (itemsHash != null) {
					addItemToHash(s);
				}
				setChanged();
			}
			finally {
				finishChange();
			}

			return insertionPosition;
		}

		/* Unsorted list: append at the end. */
		final int insertionPosition = items.size();
		startChanging();
		try {
			if (stringPool != null) {
				s = stringPool.internInstance(s);
			}
			items.add(s);
			if (null != objects) {
				objects.add(object);
			}
			if (itemsHash != null) {
				addItemToHash(s);
			}
			setChanged();
		}
		finally {
			finishChange();
		}

		return insertionPosition;
	}

	public void addStrings(TStringList src) {
		startChanging();
		try {
			final int cnt = src.count();
			for (int index = 0; index < cnt; index++) {
				// Objects are carried along with their strings; the whole batch fires one
				// notification.
				addObject(src.get(index), src.getObject(index));
			}
		}
		finally {
			finishChange();
		}
	}

	public void addAll(@NonNull Collection<String> list) {
		startChanging();
		try {
			for (String item : list) {
				// Null elements are skipped.
				if (item != null) {
					addObject(item, null);
				}
			}
		}
		finally {
			finishChange();
		}
	}

	public void append(@NonNull String s) {
		addObject(s, null);
	}

	public void assign(@NonNull TStringList source) {
		startChanging();
		try {
			/* Before assigning values, clear list. */
			clear();

			// Only quote char and delimiter are copied. Sorted, duplicates and compareMode of this
			// list stay as they are, and addObject applies them to the incoming strings.
			quoteChar = source.quoteChar;
			delimiter = source.delimiter;
			addStrings(source);
		}
		finally {
			finishChange();
		}
	}

	/**
	 * Binary search in the sorted items using {@link Collections#binarySearch(List, Object, Comparator)}. If duplicates are
	 * accepted, the result is moved back to the first of the equal items.
	 * @param srchItem
	 *            searched string
	 * @param comparator
	 *            comparator used for the binary search
	 * @return index of the first matching item, otherwise -(insertion point) - 1
	 */
	private int binarySearchFirstOccurrence(String srchItem, Comparator<String> comparator) {

		int itemIndexOrInsertPosition = Collections.binarySearch(items, srchItem, comparator);

		// With dupAccept, equal items form a run and binarySearch may land on any of them.
		// Stepping back returns the first one, which is where addObject inserts a new duplicate
		// and what indexOf reports.
		if (duplicates == Classes.TDuplicates.dupAccept) {
			/* Step back to the beginning of the sequence of items equal to the searched string. */
			while (itemIndexOrInsertPosition > 0) {
				if (comparator.compare(srchItem, items.get(itemIndexOrInsertPosition - 1)) == 0) {
					itemIndexOrInsertPosition--;
				}
				else {
					break;
				}
			}
		}

		return itemIndexOrInsertPosition;
	}

	public void clear() {
		startChanging();
		try {
			if (!items.isEmpty()) {
				items.clear();
				// Dropping both keeps them consistent with the now empty items; an already empty
				// list causes no notification.
				objects = null;
				itemsHash = null;
				setChanged();
			}
		}
		finally {
			finishChange();
		}
	}

	/**
	 * Same as {@link #getCount}.
	 *
	 * @return length of this string list
	 */
	public int count() {
		return items.size();
	}

	public void delete(int index) {
		startChanging();
		try {
			if (itemsHash != null) {
				// Updated before removal because the string is read from the slot being removed.
				delItemFromHash(items.get(index));
			}
			items.remove(index);
			if (objects != null) {
				objects.remove(index);
			}
			setChanged();
		}
		finally {
			finishChange();
		}
	}

	public boolean remove(String value) {
		final int index = indexOf(value);
		if (index >= 0) {
			delete(index);
			return true;
		}
		return false;
	}

	/**
	 * Overloads rather than overrides Object.equals. It compares strings exactly, ignoring
	 * compareMode, objects and settings.
	 */
	public boolean equals(TStringList strings) {
		final int thisCount = items.size();
		if (thisCount != strings.items.size()) {
			return false;
		}

		for (int i = 0; i < thisCount; i++) {
			if (!items.get(i).equals(strings.items.get(i))) {
				return false;
			}
		}

		return true;
	}

	public void exchange(int index1, int index2) {
		startChanging();
		try {
			// Swapping an index with itself causes no notification.
			if (index1 != index2) {
				Collections.swap(items, index1, index2);
				if (null != objects) {
					Collections.swap(objects, index1, index2);
				}
				setChanged();
			}
		}
		finally {
			finishChange();
		}
	}

	/**
	 * Finds a string using {@link #compareMode}. In a sorted list a binary search is used and the result for a missing string is
	 * -(insertion point) - 1; in an unsorted list the last matching index or -1 is returned.
	 *
	 * @param s
	 * @return index of the string, or a negative value if not found
	 */
	public final int find_Java(String s) {

		if (sorted) {
			return binarySearchFirstOccurrence(s, itemStringComparator);
		}

		// Scans backwards, so an unsorted list reports the last match, whereas indexOf reports the
		// first.
		for (int itemIndex = items.size() - 1; itemIndex >= 0; itemIndex--) {
			if (compareMode.compareStrings(s, items.get(itemIndex)) == 0) {
				return itemIndex;
			}
		}

		return -1;
	}

	/**
	 * Same as {@link #indexOfName}.
	 * @param srchName
	 *            name searched in strings <code>name=&lt;something&gt;</code>, without the '=' sign
	 */
	public int findName(String srchName) {
		return indexOfName(srchName);
	}

	/**
	 * Only the outermost finishChange notifies, and only if some step inside called setChanged, so
	 * a batch such as assign or setText fires changed() once.
	 */
	final void finishChange() {
		changeNotificationNesting--;
		if (changeNotificationNesting == 0 && anyChange) {
			// Iterates over a copy, so listeners may add or remove listeners inside changed().
			for (ITStringListEventsListener listener : getListeners()) {
				listener.changed();
			}
		}
	}

	@NonNull
	public String get(int index) {
		return items.get(index);
	}

	public boolean getCaseSensitive() {
		return compareMode.getCaseSensitivity();
	}

	/**
	 * Returns the items as comma delimited text, quoted with '"' where needed.
	 *
	 * @return comma delimited text
	 */
	public @NonNull String getCommaText() {
		// Always comma and double quote, independent of delimiter and quoteChar.
		return new DelimitedTextFormatter(',', '"').getDelimitedText();
	}

	@Override
	public String toString() {
		return "[" + getCommaText() + "]";
	}

	/**
	 * Returns code of compare mode for compatibility with TEnglishStringList.
	 *
	 * @return TEnglishStringList compare mode code
	 */
	public int getCompareMode() {
		return compareMode.getTEnglishStringListCompareMode();
	}

	/**
	 * Same as {@link #count}.
	 *
	 * @return length of this string list
	 */
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the items as text delimited by {@link #getDelimiter()} and quoted by {@link #getQuoteChar()} where needed.
	 *
	 * @return delimited text
	 */
	public String getDelimitedText() {
		return new DelimitedTextFormatter(delimiter, quoteChar).getDelimitedText();
	}

	public char getDelimiter() {
		return delimiter;
	}

	/**
	 * Returns the treatment of duplicates when strings are inserted later into this list.
	 *
	 * @return treatment of duplicities
	 */
	public Classes.TDuplicates getDuplicates() {
		return duplicates;
	}

	/**
	 * Returns a new enumerator intended to iterate over all strings in the string list.
	 *
	 * @return enumerator for the string list.
	 */
	public @NonNull TStringsEnumerator getEnumerator() {
		return new TStringsEnumerator(items);
	}

	public int getIntVal(int index) {
		Object object = getObject(index);
		// Objects that are not Integer read as 0.
		if (object instanceof Integer) {
			return ((Integer) object).intValue();
		}
		return 0;
	}

	/**
	 * Returns a copy of the list of all items.
	 *
	 * @return list of items
	 */
	@SuppressWarnings("unchecked")
	public @NonNull List<String> getItems() {
		// A shallow copy; changing it does not affect this list.
		return items == null || items.size() == 0 ? new ArrayList<String>() : (List<String>)items.clone();
	}

	/**
	 * Get name part of pair <code>"name=value"</code> string item specified by index.
	 *
	 * @param index
	 *            index in range of this string list, otherwise
	 *            <b>{@link IndexOutOfBoundsException}</b> is thrown
	 * @return name part of ("name=value") pair of given string in string list, or empty string if '=' character is not present
	 */
	public @NonNull String getName(int index) {
		return extractName(items.get(index));
	}

	/**
	 * Returns object at the specified position in this list.
	 *
	 * @param index
	 *            index item to return object at
	 * @return an object
	 */
	public Object getObject(int index) {
		if (objects == null) {
			return null;
		}
		return objects.get(index);
	}

	public char getQuoteChar() {
		return quoteChar;
	}

	public boolean getSorted() {
		return sorted;
	}

	/**
	 * Returns the items as text, each followed by the line separator.
	 *
	 * @return text with strings separated by EOL sequence
	 */
	public @NonNull String getTextStr() {
		try (StringWriter stringWriter = new StringWriter()) {
			// A null line end means the system separator; every item is followed by it, so setText
			// on the result restores the items.
			write(stringWriter, null);
			return UtilsText.safeToString(stringWriter);
		}
		catch (IOException ex) {
			throw new RuntimeException("Error writing string list into string writer.", ex);
		}
	}

	/**
	 * Returns string list items or zero-length array if empty.
	 *
	 * @return array of strings
	 */
	public @NonNull String[] toArray() {
		return items.toArray(new String[0]);
	}

	/**
	 * Get value part of pair <code>"name=value"</code> string items specified by index.
	 *
	 * @param itemIndex
	 *            index in range of this string list, otherwise
	 *            <b>{@link IndexOutOfBoundsException}</b> is thrown
	 * @return value part of ("name=value") pair of given string in string list,
	 *         or empty string ("") if '=' character is not present
	 */
	public @NonNull String getValue(int itemIndex) {
		final String namedValue = items.get(itemIndex);
		final int pos = namedValue.indexOf('=');
		if (pos < 0) {
			return "";
		}
		return namedValue.substring(pos + 1);
	}

	private void checkItemIndex(int itemIndex) {
		if (itemIndex < 0 || itemIndex >= items.size()) {
			throw new IndexOutOfBoundsException("Index out of bounds (0.." + String.valueOf(itemIndex) + ")");
		}
	}

	/**
	 * Returns the index of the first item equal to the given string according to {@link #compareMode}, or -1.
	 */
	public int indexOf(String s) {
		if (!sorted) {
			int size = items.size();
			for (int index = 0; index < size; index++) {
				if (compareMode.compareStrings(items.get(index), s) == 0) {
					return index;
				}
			}
			return -1;
		}
		// Unlike find_Java, a miss always returns -1, not the encoded insertion point.
		int pos = binarySearchFirstOccurrence(s, itemStringComparator);
		if (pos >= 0) {
			return pos;
		}
		return -1;
	}

	public boolean contains(String s) {
		// A sorted list without a hash uses binary search; once a hash exists it is preferred.
		if (sorted && itemsHash == null) {
			if (indexOf(s) >= 0) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			// getCaseSensitive throws UnsupportedOperationException in NUMBERS mode, so this
			// branch does too.
			if (getCaseSensitive()) {
				if (itemsHash == null) {
					// Built once, then kept in step by add, insert, put and delete; clear and
					// setCapacity drop it. Lookup uses String equality, not compareMode.
					itemsHash = new HashMap<String, Integer>();
					TStringsEnumerator se = getEnumerator();
					while (se.moveNext()) {
						addItemToHash(se.getCurrent());
					}
				}
				return itemsHash.containsKey(s);
			}
			else {
				// An exact-string hash cannot answer case-insensitive lookups, so these scan with
				// compareMode.
				TStringsEnumerator se = getEnumerator();
				while (se.moveNext()) {
					if (compareMode.compareStrings(s, se.getCurrent()) == 0) {
						return true;
					}
				}
				return false;
			}
		}
	}

	public int indexOfIntVal(int val) {
		// Zero matches the first item with a null object, which means the first item of all when
		// no object list exists.
		if (val == 0) {
			int size = items.size();
			for (int itemIndex = 0; itemIndex < size; itemIndex++) {
				if (getObject(itemIndex) == null) {
					return itemIndex;
				}
			}
			return -1;
		}
		else if (objects == null) {
			return -1;
		}
		// Compared with equals, so any Integer of the same value matches, unlike indexOfObject.
		final Integer srchIntObject = new Integer(val);
		int size = items.size();
		for (int itemIndex = 0; itemIndex < size; itemIndex++) {
			Object itemObject = objects.get(itemIndex);
			if (itemObject != null && itemObject.equals(srchIntObject)) {
				return itemIndex;
			}
		}
		return -1;
	}

	/**
	 * Finds an index of string starting with <code>name=&lt;something&gt;</code>, comparing names with {@link #compareMode}.
	 * In the sorted list, {@link #binarySearchFirstOccurrence(String, Comparator)} is used with a comparator only looking on the name
	 * characters.
	 * @param srchName
	 *            name searched in strings <code>name=&lt;something&gt;</code>, without the '=' sign
	 */
	public int indexOfName(String srchName) {
		if (sorted) {
			// The search key carries the separator so it compares like the names produced by the
			// name comparator.
			int srchItemPos = binarySearchFirstOccurrence(srchName + '=', getItemNameComparator());
			if (srchItemPos >= 0) {
				return srchItemPos;
			}
			else {
				return -1;
			}
		}

		// Bare names are compared here; items without '=' have the name "", so an empty srchName
		// matches the first of them.
		int size = items.size();
		for (int index = 0; index < size; index++) {
			if (compareMode.compareStrings(srchName, getName(index)) == 0) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * A linear search looking for an object reference.
	 * @param object
	 * @return index of the item with the given object, or -1
	 */
	public int indexOfObject(Object object) {
		int size = items.size();
		for (int index = 0; index < size; index++) {
			// Reference comparison: an instance that is only equal by equals is not found.
			if (getObject(index) == object) {
				return index;
			}
		}
		return -1;
	}

	public void insert(int index, String s) {
		insertObject(index, s, null);
	}

	/**
	 * Inserts into this string list a new string and an object before the index-th item. If this string list is sorted an exception is
	 * thrown.
	 *
	 * @param index an index to insert string and object to
	 * @param s a new string to be inserted
	 * @param object an object to be inserted
	 *
	 */
	public void insertObject(int index, String s, Object object) {
		if (sorted) {
			throw new UnsupportedOperationException("Insert operation performed on sorted list");
		}
		assert s != null;
		if (object != null) {
			createObjectList();
		}

		startChanging();
		try {
			if (stringPool != null) {
				s = stringPool.internInstance(s);
			}
			items.add(index, s);

			if (objects != null) {
				objects.add(index, object);
			}
			if (itemsHash != null) {
				addItemToHash(s);
			}

			setChanged();
		}
		finally {
			finishChange();
		}
	}

	/**
	 * Loads this string list from the file in the operating system.
	 * @param winFileName path to the file to be loaded from Windows file system path format.
	 * @throws RuntimeException
	 */
	public void loadFromFile(@NonNull String winFileName) {
		final String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
		try (Reader inputReader = new FileReader(javaFileName)) {
			read(inputReader);
		}
		catch (IOException ex) {
			throw new RuntimeException("Error reading string list from \"" + javaFileName + "\"", ex);
		}
	}

	public void loadFromStream(InputStream inputStream) throws IOException {
		// InputStreamReader decodes with the default charset.
		read(new InputStreamReader(inputStream));
	}

	public void move(int currIndex, int newIndex) {
		if (sorted) {
			throw new UnsupportedOperationException("Move operation performed on sorted list");
		}
		// Only the target is checked here; an out-of-range currIndex throws from remove.
		checkItemIndex(newIndex);
		if (currIndex != newIndex) {
			startChanging();
			try {
				// After removal the list is one shorter, yet newIndex is still a valid position:
				// move(0, 2) on [a, b, c] gives [b, c, a].
				items.add(newIndex, items.remove(currIndex)); // maybe slow...
				if (objects != null) {
					objects.add(newIndex, objects.remove(currIndex));
				}
				setChanged();
			}
			finally {
				finishChange();
			}
		}
	}

	public void put(int index, String s) {
		assert s != null;
		if (sorted) {
			throw new UnsupportedOperationException("Move operation performed on sorted list");
		}
		startChanging();
		try {
			// The old string is uncounted and the new one counted; the object at this index stays
			// attached.
			if (itemsHash != null) {
				delItemFromHash(items.get(index));
			}
			if (stringPool != null) {
				s = stringPool.internInstance(s);
			}
			items.set(index, s);
			if (itemsHash != null) {
				addItemToHash(s);
			}
			setChanged();
		}
		finally {
			finishChange();
		}
	}

	public void putObject(int index, Object object) {
		// Storing null without an object list is a no-op, since getObject already returns null.
		if (objects == null) {
			if (object == null) {
				return;
			}
			else {
				createObjectList();
			}
		}
		startChanging();
		try {
			objects.set(index, object);
			setChanged();
		}
		finally {
			finishChange();
		}
	}

	private void read(Reader reader) throws IOException {
		// Closing the BufferedReader closes the wrapped reader, so loadFromStream also closes the
		// caller's stream.
		try (BufferedReader bufferedReader = new BufferedReader(reader)) {
			startChanging();
			try {
				// Clearing and reloading share one bracket, so listeners see a single change.
				clear();
				String nextLine;
				// readLine drops line terminators; a final terminator does not add an empty item.
				while ((nextLine = bufferedReader.readLine()) != null) {
					addObject(nextLine, null);
				}
			}
			finally {
				finishChange();
			}
		}
	}

	/**
	 * Removes an event listener from this list.
	 */
	public synchronized void removeListener(ITStringListEventsListener listener) {
		List<ITStringListEventsListener> curListeners = listeners;
		if (curListeners != null) {
			curListeners.remove(listener);
		}
	}

	/**
	 * Saves string list to the operating system file. If file with specified name does not
	 * exist, then it is created. No BOM is used.
	 *
	 * @param winFileName path to the file in Windows file system path format
	 * @param newLine end-of-line sequence, or <code>null</code> for the system line separator
	 * @throws RuntimeException if the file cannot be written
	 */
	public void saveToFile(@NonNull String winFileName, @Nullable String newLine) {
		final String javaFileName = UtilsFile.convertToOSPathFormat(winFileName);
		// FileWriter replaces the content of an existing file.
		try (Writer outputWriter = new FileWriter(javaFileName)) {
			write(outputWriter, newLine);
		}
		catch (IOException ex) {
			throw new RuntimeException("Error writing string list to \"" + javaFileName + "\"", ex);
		}
	}

	public final void saveToFile(@NonNull String winFileName) {
		saveToFile(winFileName, (String)null);
	}

	public void setCapacity(int newCapacity) {
		if (newCapacity < items.size()) {
			items.subList(newCapacity, items.size()).clear();
			if (objects != null) {
				objects.subList(newCapacity, objects.size()).clear();
			}
			// Truncation makes the counts stale; contains rebuilds the hash when needed.
			itemsHash = null;
		}
		items.ensureCapacity(newCapacity);
		if (objects != null) {
			objects.ensureCapacity(newCapacity);
		}
	}

	public void setCaseSensitive(boolean newCaseSensitive) {
		if (newCaseSensitive != getCaseSensitive()) {
			// Order depends on compareMode, so a sorted list must be re-sorted for binary search
			// to stay valid.
			compareMode = CompareMode.fromTStringListCaseSensitivity(newCaseSensitive);
			if (sorted) {
				sort(); // Is a re-sort really necessary when changing case sensitivity?
			}
		}
	}

	public void setCommaText(String s) {
		new DelimitedTextParser(',', '"').setParsedTextStrings(s);
	}

	public void setDelimitedText(String s) {
		new DelimitedTextParser(delimiter, quoteChar).setParsedTextStrings(s);
	}

	public void setDelimiter(char newDelimiter) {
		delimiter = newDelimiter;
	}

	public void setDuplicates(Classes.TDuplicates newDuplicates) {
		duplicates = newDuplicates;
	}

	/**
	 * Every mutation must call this between startChanging and finishChange; otherwise the next
	 * startChanging resets the flag without any notification.
	 */
	private void setChanged() {
		assert changeNotificationNesting > 0 : "setChange() outside startChanging() and finishChange()";
		anyChange = true;
	}

	public void setQuoteChar(char newQuoteChar) {
		quoteChar = newQuoteChar;
	}

	public void setSorted(boolean newSorted) {
		if (sorted != newSorted) {
			sorted = newSorted;
			// Turning sorting off keeps the current order.
			if (sorted) {
				sort();
			}
		}
	}

	public void setText(@NonNull String s) {
		try (Reader stringReader = new StringReader(s)) {
			read(stringReader);
		}
		catch (IOException ex) {
			throw new RuntimeException("Error reading string list from string reader.", ex);
		}
	}

	/**
	 * Sorts string list items and their objects with quicksort algorithm using compare function {@link #compareMode}.
	 *
	 * @param min
	 *            min index to start sorting from
	 * @param max
	 *            max index to continue sorting to
	 */
	private void quickSort(int min, int max) {
		// Only reached from sort() when the object list exists; items and objects get the same
		// remove/add steps, so each object stays at its string's index.
		assert objects != null;
		while (min < max) {
			int mid = (min + max) / 2;
			final String midStr = get(mid);
			int index_below = mid;
			int index_above = mid;
			// Items greater than the pivot are moved to just after it; removing below the pivot
			// shifts it left, hence mid--. Example: [c, a, b] with mid 1 (pivot a) becomes [a, c,
			// b], pivot now at 0.
			while (--index_below >= min) {
				final int cmp = compareMode.compareStrings(midStr, get(index_below));
				if (cmp < 0) {
					items.add(mid, items.remove(index_below)); // maybe slow...
					objects.add(mid, objects.remove(index_below));
					mid--;
				}
			}
			// Items smaller than the pivot are moved to just before it, which shifts the pivot
			// right, hence mid++; index_above then lands on the next unchecked item.
			while (++index_above <= max) {
				final int cmp = compareMode.compareStrings(midStr, get(index_above));
				if (cmp > 0) {
					items.add(mid, items.remove(index_above));
					objects.add(mid, objects.remove(index_above));
					mid++;
				}
			}
			// Recursing into the smaller part and looping on the larger keeps recursion depth
			// logarithmic even with poor pivots.
			if ((mid - 1) - min < max - (mid + 1)) {
				quickSort(min, mid - 1);
				min = mid + 1;
			}
			else {
				quickSort(mid + 1, max);
				max = mid - 1;
			}
		}
	}

	/**
	 * Sorts string list items using compare function {@link #compareMode}.<br>
	 * If the object list is not allocated, the Java sort algorithm is used, otherwise quicksort keeps items and objects together.
	 */
	public void sort() {
		startChanging();
		try {
			if (items.size() > 1) {
				// Collections.sort would reorder only the strings, so with attached objects the
				// quicksort keeps each string and its object together.
				if (objects == null) {
					Collections.sort(items, itemStringComparator);
				}
				else {
					quickSort(0, items.size() - 1);
				}
				setChanged();
			}
		}
		finally {
			finishChange();
		}
	}

	/**
	 * anyChange is reset only when the outermost bracket opens, so changes made inside nested
	 * brackets accumulate.
	 */
	final void startChanging() {
		if (changeNotificationNesting == 0) {
			anyChange = false;
		}
		changeNotificationNesting++;
	}

	public void write(Writer writer, @Nullable String newLine) throws IOException {
		// Closing the BufferedWriter closes the given writer. Every item, including the last, is
		// followed by the line end.
		try (BufferedWriter bufferedWriter = new BufferedWriter(writer)) {
			for (String item : items) {
				bufferedWriter.write(item);
				if (newLine == null) {
					// newLine writes the line.separator system property.
					bufferedWriter.newLine();
				}
				else {
					bufferedWriter.write(newLine);
				}
			}
		}
	}

	public @NonNull InputStream getContentStream() {
		StringBuilder content = new StringBuilder();
		for (String item : items) {
			content.append(item);
			// Uses platformEOL, not a separator chosen by the caller as in write.
			content.append(platformEOL);
		}
		byte[] bytes = null;
		try {
			// UTF-8 is always supported by the Java platform, so the catch is not expected to run.
			bytes = content.toString().getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			assert false : e.getMessage();
		}
		assert bytes != null;
		return new ByteArrayInputStream(bytes);
	}

	@Override
	public Iterator<String> iterator() {
		// A plain ArrayList iterator: adding or deleting through this list while iterating
		// typically makes it throw ConcurrentModificationException.
		return items.iterator();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Internal support classes
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private enum CompareMode {
	    /**
	     * Locale-specific comparison of the upper-cased strings using {@link Collator}.
	     */
		LOCALE_CASE_INSENSITIVE() {
			@Override public final int compareStrings(String s1, String s2) {
				// Both strings are upper-cased first, so case differences do not affect the
				// collator result; Collator.getInstance uses the default locale.
				return Collator.getInstance().compare(s1.toUpperCase(), s2.toUpperCase());
			}
			@Override public int getTEnglishStringListCompareMode() {
				// Lists built by the no-arg constructor use locale modes, so getCompareMode throws
				// for them.
				throw new UnsupportedOperationException("TEnglishStringList compare mode is not a property of this list"
						+ " (e.g. this object was constructed as TStringList)");
			}
			@Override public boolean getCaseSensitivity() {
				return false;
			}
		},
		LOCALE_CASE_SENSITIVE() {
			@Override public final int compareStrings(String s1, String s2) {
				return Collator.getInstance().compare(s1, s2);
			}
			@Override public int getTEnglishStringListCompareMode() {
				throw new UnsupportedOperationException("TEnglishStringList compare mode is not a property of this list"
						+ " (e.g. this object was constructed as TStringList)");
			}
			@Override public boolean getCaseSensitivity() {
				return true;
			}
		},
		/** Java locale-insensitive simple {@link String#compareToIgnoreCase}, TEnglishStringList compare mode code 1. */
		NON_LOCALE_CASE_INSENSITIVE_HASH() {
			// Compares exactly like NON_LOCALE_CASE_INSENSITIVE; only the code differs (1 versus
			// 0).
			@Override public final int compareStrings(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
			@Override public int getTEnglishStringListCompareMode() {
				return 1;
			}
			@Override public boolean getCaseSensitivity() {
				return false;
			}
		},
		NON_LOCALE_CASE_INSENSITIVE() {
			@Override public final int compareStrings(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
			@Override public int getTEnglishStringListCompareMode() {
				return 0;
			}
			@Override public boolean getCaseSensitivity() {
				return false;
			}
		},
		NON_LOCALE_CASE_SENSITIVE() {
			@Override public final int compareStrings(String s1, String s2) {
				return s1.compareTo(s2);
			}
			@Override public int getTEnglishStringListCompareMode() {
				return 2;
			}
			@Override public boolean getCaseSensitivity() {
				return true;
			}
		},
		NUMBERS() {
			@Override public final int compareStrings(String s1, String s2) {
				return Double.compare(strToDouble(s1), strToDouble(s2));
			}
			@Override public int getTEnglishStringListCompareMode() {
				return 3;
			}
			@Override public boolean getCaseSensitivity() {
				throw new UnsupportedOperationException("Case sensitivity is not a property of this list (e.g. this object was constructed as TEnglishString)");
			}
			/**
			 * Converts the leading digits and dots of the string to double for string comparison.
			 * @param s - string to convert to double
			 */
			private double strToDouble(String s) {
				int firstNonDigitPos = 0;
				// Reads the leading run of digits and dots: "12.5kHz" gives 12.5, while "abc" and
				// "-3" give 0. A run that parseDouble rejects, such as "1.2.3" or ".", throws
				// NumberFormatException.
				while (firstNonDigitPos < s.length() && (Character.isDigit(s.charAt(firstNonDigitPos)) || s.charAt(firstNonDigitPos) == '.')) {
					firstNonDigitPos++;
				}
				if (firstNonDigitPos == 0) {
					return 0;
				}
				return Double.parseDouble(s.substring(0, firstNonDigitPos));
			}
		};

		/** Compare two strings returning number smaller, equal, or greater than zero. */
		public abstract int compareStrings(String s1, String s2);
		
		public abstract int getTEnglishStringListCompareMode();

		public abstract boolean getCaseSensitivity();
		
		public static CompareMode fromTEnglishStringListCompareMode(int englishStringListCompareMode) {
			switch (englishStringListCompareMode) {
				case 0:
					return NON_LOCALE_CASE_INSENSITIVE;

				case 1:
					return NON_LOCALE_CASE_INSENSITIVE_HASH;

				case 2:
					return NON_LOCALE_CASE_SENSITIVE;

				case 3:
					return NUMBERS;

				default:
					throw new IllegalArgumentException("Unsupported TEnglishStringList compare mode code");
			}
		}
		
		public static CompareMode fromTStringListCaseSensitivity(boolean tStringListCaseSensitivity) {
			if (tStringListCaseSensitivity == true) {
				return LOCALE_CASE_SENSITIVE;
			}
			else {
				return LOCALE_CASE_INSENSITIVE;
			}
		}

	}

	/**
	 * Support class for formatting string items as delimited text.
	 */
	private class DelimitedTextFormatter {

		private char formatterDelimiter;
		private char formatterQuoteChar;

		public DelimitedTextFormatter(char _formatterDelimiter, char _formatterQuoteChar) {
			formatterDelimiter = _formatterDelimiter;
			formatterQuoteChar = _formatterQuoteChar;
		}

		/**
		 * @return String in which every quote character has been doubled.
		 */
		private String doubleQuoteChar(String s) {
			final String quoteStr = String.valueOf(formatterQuoteChar);
			// Doubling lets the parser tell an embedded quote from the closing one: ab"c becomes
			// "ab""c".
			return s.replaceAll(quoteStr, quoteStr + quoteStr);
		}

		/**
		 * Get items formatted in the delimited text form. Items containing the delimiter, a space or the quote character are
		 * quoted, as is a single empty item.
		 *
		 * @return string with delimited text
		 */
		public @NonNull String getDelimitedText() {
			StringBuffer resultStr = new StringBuffer();
			boolean firstItem = true;
			// A lone empty item is quoted so the text is "" rather than empty, which setCommaText
			// would turn into no items. Empty items among others round-trip unquoted: ["a", ""]
			// gives a, followed by the delimiter.
			final boolean listOfOneEmptyString = items.size() == 1 && items.get(0).length() == 0;
			for (String itemStr : items) {
				// Spaces force quoting because the parser ends an unquoted item at a space.
				boolean itemNeedToBeQuoted = itemStr.indexOf(formatterDelimiter) != -1
						|| itemStr.indexOf(' ') != -1
						|| itemStr.indexOf(formatterQuoteChar) != -1
						|| listOfOneEmptyString;
				if (!firstItem) {
					resultStr.append(formatterDelimiter);
				}
				else {
					firstItem = false;
				}
				if (itemNeedToBeQuoted) {
					resultStr.append(formatterQuoteChar);
					resultStr.append(doubleQuoteChar(itemStr));
					resultStr.append(formatterQuoteChar);
				}
				else {
					resultStr.append(itemStr);
				}
			}
			return UtilsText.safeToString(resultStr);
		}
	}

	private class DelimitedTextParser {

		@NonNull
		private final StringBuffer accumulator = new StringBuffer();
		private char currentChar;
		private final char parserDelimiter;
		private final char parserQuoteChar;

		public DelimitedTextParser(char _parserDelimiter, char _parserQuoteChar) {
			parserDelimiter = _parserDelimiter;
			parserQuoteChar = _parserQuoteChar;
		}

		public void bufferCurrentChar() {
			accumulator.append(currentChar);
		}

		public void flushBuffer() {
			/* Append buffer contents to list and flush it. */
			add(UtilsText.safeToString(accumulator));
			accumulator.setLength(0);
		}

		/**
		 * Sets a delimited text to the string list.
		 *
		 * @param s
		 *            a delimited text
		 */
		public void setParsedTextStrings(String s) {
			DelimitedTextParserState state = DelimitedTextParserState.BEFORE_OPTIONAL_ITEM;
			startChanging();
			try {
				// Cleared inside the bracket. On an unterminated quote the exception leaves the
				// items parsed so far in the list.
				clear();
				for (int strPos = 0; strPos < s.length(); strPos++) {
					currentChar = s.charAt(strPos);
					// The delimiter is tested first, then the quote, then the space, so a space
					// delimiter acts as the delimiter.
					if (currentChar == parserDelimiter) {
						state = state.acceptDelimiter(this);
					}
					else if (currentChar == parserQuoteChar) {
						state = state.acceptQuoteChar(this);
					}
					else if (currentChar == spaceDelimiter) {
						state = state.acceptSpace(this);
					}
					else {
						state = state.acceptOtherChar(this);
					}
				}
				state.acceptFinal(this);
			}
			finally {
				finishChange();
				accumulator.setLength(0);
			}

		}
	}

	private enum DelimitedTextParserState {

		/**
		 * Start state: leading spaces are skipped, and a leading delimiter yields an empty first
		 * item.
		 */
		BEFORE_OPTIONAL_ITEM {

			@Override
			public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
				parser.flushBuffer();
				return BEFORE_EXPECTED_ITEM;
			}

			@Override
			public void acceptFinal(DelimitedTextParser parser) {
			}

			@Override
			public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
				parser.bufferCurrentChar();
				return WITHIN_UNQUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
				return WITHIN_QUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
				return this;
			}
		},
		BEFORE_EXPECTED_ITEM {

			@Override
			public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
				// Consecutive delimiters give empty items.
				parser.flushBuffer();
				return this;
			}

			@Override
			public void acceptFinal(DelimitedTextParser parser) {
				// A trailing delimiter yields an empty last item.
				parser.flushBuffer();
			}

			@Override
			public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
				parser.bufferCurrentChar();
				return WITHIN_UNQUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
				return WITHIN_QUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
				return this;
			}
		},
		WITHIN_UNQUOTED_ITEM {

			@Override
			public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
				parser.flushBuffer();
				return BEFORE_EXPECTED_ITEM;
			}

			@Override
			public void acceptFinal(DelimitedTextParser parser) {
				parser.flushBuffer();
			}

			@Override
			public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
				parser.bufferCurrentChar();
				return this;
			}

			@Override
			public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
				// A quote inside an unquoted item is kept literally: a"b stays a"b.
				parser.bufferCurrentChar();
				return this;
			}

			@Override
			public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
				// A space ends an unquoted item, so a b gives two items.
				parser.flushBuffer();
				return AFTER_ITEM;
			}
		},
		WITHIN_QUOTED_ITEM {

			@Override
			public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
				parser.bufferCurrentChar();
				return this;
			}

			@Override
			public void acceptFinal(DelimitedTextParser parser) {
				throw new IllegalArgumentException("Unterminated quotes in parsed delimited string");
			}

			@Override
			public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
				parser.bufferCurrentChar();
				return this;
			}

			@Override
			public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
				// The quote either closes the item or, if followed by another quote, stands for
				// one literal quote.
				return AFTER_QUOTE_IN_QUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
				parser.bufferCurrentChar();
				return this;
			}
		},
		AFTER_QUOTE_IN_QUOTED_ITEM {

			@Override
			public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
				parser.flushBuffer();
				return BEFORE_EXPECTED_ITEM;
			}

			@Override
			public void acceptFinal(DelimitedTextParser parser) {
				parser.flushBuffer();
			}

			@Override
			public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
				// Text right after a closing quote starts a new item: "ab"c gives ab and c.
				parser.flushBuffer();
				parser.bufferCurrentChar();
				return WITHIN_UNQUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
				// A doubled quote adds one quote and stays inside the quoted item.
				parser.bufferCurrentChar();
				return WITHIN_QUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
				parser.flushBuffer();
				return AFTER_ITEM;
			}
		},
		AFTER_ITEM {

			@Override
			public DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser) {
				// A delimiter after trailing spaces adds no extra item: a ,b gives a and b.
				return BEFORE_EXPECTED_ITEM;
			}

			@Override
			public void acceptFinal(DelimitedTextParser parser) {
			}

			@Override
			public DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser) {
				parser.bufferCurrentChar();
				return WITHIN_UNQUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser) {
				return WITHIN_QUOTED_ITEM;
			}

			@Override
			public DelimitedTextParserState acceptSpace(DelimitedTextParser parser) {
				return this;
			}
		};

		public abstract DelimitedTextParserState acceptDelimiter(DelimitedTextParser parser);

		public abstract void acceptFinal(DelimitedTextParser parser);

		public abstract DelimitedTextParserState acceptOtherChar(DelimitedTextParser parser);

		public abstract DelimitedTextParserState acceptQuoteChar(DelimitedTextParser parser);

		public abstract DelimitedTextParserState acceptSpace(DelimitedTextParser parser);
	}

}
