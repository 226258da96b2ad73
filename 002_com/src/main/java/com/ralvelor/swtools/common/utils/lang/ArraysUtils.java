package com.ralvelor.swtools.common.utils.lang;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Some utilities
 *
 */
public class ArraysUtils {
	/** empty private constructor. since all methods are static */
	private ArraysUtils() {
		// don't want to allow instantiation
	}

	@NonNull
	public final static Object @NonNull [] EMPTY_ARRAY = new Object[0];

	public static <T> boolean contains(@Nullable T @Nullable [] array, @Nullable T value) {
		if(array == null) {
			return false;
		}
		for(@Nullable T arrayElement : array) {
			if(arrayElement == null) {
				if(value == null) {
					return true;
				}
			} else if(arrayElement.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static <T> int indexOf(@Nullable T @Nullable [] array, @Nullable T value) {
		if(array == null) {
			return -1;
		}
		for(int i = 0;i < array.length;i++) {
			// Matches by identity (==), not equals, unlike contains; an equal but distinct object
			// gives -1.
			if((array[i]) == value) {
				return i;
			}
		}
		return -1;
	}

	public static <T> @NonNull List<@NonNull T> asListOfNonNulls(@Nullable T value) {
		return value == null ? Collections.<@NonNull T>emptyList() : Arrays.<T>asList(value);
	}

	/**
	 * Remove last element of given array (if defined and array not already emtpy)
	 * @param arr   given array
	 * @return updated array, or the given array if removal was not possible 
	 */
	public static <T> T @NonNull [] removeLast(T @NonNull [] arr) {
		// Returns the same instance when empty, a new copy otherwise.
		if (arr.length == 0) {
			return arr;
		}
		return Arrays.copyOf(arr, arr.length-1);
	}
	/**
	 * Remove last element of given array (if defined and array not already emtpy)
	 * @param arr   given array
	 * @return updated array, or the given array if removal was not possible 
	 */
	public static int @NonNull [] removeLast(int @NonNull [] arr) {
		if (arr.length == 0) {
			return arr;
		}
		return Arrays.copyOf(arr, arr.length-1);
	}
	
	/** remove the given element at it's first occurence (i.e. with smallest index) */
	public static <T> T @NonNull [] remove(T @NonNull [] arr, T item) {
		int idx = indexOf(arr, item);
		// Matching is by identity through indexOf; when found the result is one shorter, otherwise
		// the same array instance is returned.
		if(idx == 0) {
			// element is first
			return Arrays.copyOfRange(arr, 1, arr.length);
		}
		if(idx > 0 && (idx + 1) == arr.length) {
			// en element is last
			return Arrays.copyOf(arr, arr.length - 1);
		}
		if(idx > 0) {
			// element is in the middle
			Object @NonNull [] result = Arrays.copyOf(arr, arr.length - 1);
			// Shifts the tail left over the removed slot: for length 5 and idx 2, result has
			// length 4 and elements 3..4 move to 2..3, count 4 - 2 = 2.
			System.arraycopy(arr, idx + 1, result, idx, result.length - idx);
			@SuppressWarnings("unchecked")
			final T @NonNull [] result0 = (T @NonNull [])result;
			return result0;
		}
		// not found, no change
		return arr;
	}
	
	/** append the second array to the first */
	public static <T> T @NonNull [] join(T @NonNull [] arr1, T @NonNull [] arr2) {
		// copyOf keeps the runtime component type of arr1, so arr2 elements must be storable in it
		// or ArrayStoreException is thrown.
		Object @NonNull [] result = Arrays.copyOf(arr1, arr1.length + arr2.length);
		System.arraycopy(arr2, 0, result, arr1.length, arr2.length);
		@SuppressWarnings("unchecked")
		final T @NonNull [] result0 = (T @NonNull [])result;
		return result0;
	}

	/** prepend an array with the given element */
	public static int @NonNull [] join(int value, final int @NonNull [] arr) {
		int @NonNull [] result = new int[arr.length+1];
		result[0] = value;
		System.arraycopy(arr, 0, result, 1, arr.length);
		return result;
	}
	/** append the second array to the first */
	public static int @NonNull [] append(final int @NonNull [] arr, int value) {
		int @NonNull [] result = Arrays.copyOf(arr, arr.length + 1);
		result[arr.length] = value;
		return result;
	}
	public static <T> T @NonNull [] append(T @NonNull [] arr, @NonNull T obj) {
		int newLen = arr.length + 1;
		// Same rule here: obj must fit the runtime component type of arr.
		Object @NonNull [] result = Arrays.copyOf(arr, newLen);
		result[newLen-1] = obj;
		@SuppressWarnings("unchecked")
		final T @NonNull [] result0 = (T @NonNull [])result;
		return result0;
	}

	/** @return true iff the given array is null or has no elements */
	public static <T> boolean isEmpty(T @Nullable [] arr) {
		return arr == null || arr.length == 0;
	}

	/** @return the given array unless it is null, in which case an empty array is returned */
	@SuppressWarnings("unchecked")
	public static <T> T @NonNull [] safeArray(T @Nullable [] arr) {
		// The shared empty array has runtime type Object[], whatever T is.
		return arr == null ? (T @NonNull [])EMPTY_ARRAY : arr;
	}

	/**
	 * Compare two arrays' elements but not the order.
	 * @param array
	 * @param otherArray
	 * @return the number of times the same @array elements exist in the @otherArray 
	 */
	public static <T> int compareArraysElements(
			@NonNull T @NonNull [] array, @NonNull T @NonNull [] otherArray) {
		// Counts every matching pair, so duplicates multiply: [a, a] against [a, a] gives 4.
		int equalities = 0;
		for (T element : array) {
			for (T otherElement : otherArray) {
				if (element.equals(otherElement)) {
					equalities++;
				}
			}
		}
		return equalities;
	}
}
