package com.ralvelor.swtools.common.utils.traversablelist;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * List of Elements that are held as {@link WeakReference} and these elements can
 * be traversed (forward, backward, remove, get first)
 * 
 * If any of the list elements are garbage collected, it may cause inconsistence between
 * actually selected element (for example while one above the removed element is selected it can happen that actual element is then not the same from user perspective)
 *
 * @param <T>
 *            type of elements in list
 */
public class WeakReferenceTraversableList<T>
{
	public static final int					CAPACITY_NOT_LIMITED	= -1;
	
	private int								maxCapacity;
	
	/**
	 * Holds weak references only. An entry stays in the list after its referent is collected, and
	 * from then on it yields null.
	 */
	@NonNull
	protected TraversableLinkedList<@Nullable //
	WeakReference<T>> list;
	public WeakReferenceTraversableList()
	{
		this(CAPACITY_NOT_LIMITED);
	}
	
	/**
	 * Creates the list
	 * 
	 * @param capacity
	 *            capacity of the list or {@value #CAPACITY_NOT_LIMITED} for limitless size
	 */
	public WeakReferenceTraversableList(int capacity)
	{
		maxCapacity = capacity;
		list = new TraversableLinkedList<@Nullable //
		WeakReference<T>>(maxCapacity);
		
	}
	
	/**
	 * Sets the given element to the list and removes all successors of actual element
	 * 
	 * @param element
	 *            element to add
	 * @return returns the given element
	 */
	public T putAndRemoveSuccesors(T element)
	{
		// Order matters: forward entries are cut first, then the element is appended after actual
		// and becomes actual. With a capacity set, the oldest entry may be evicted.
		list.removeAllElementsInFront(false);
		list.addToFrontOfActual(new WeakReference<>(element));
		
		return element;
	}
	
	/**
	 * Inserts after actual and keeps its successors, unlike putAndRemoveSuccesors.
	 */
	public T addToFrontOfActual(T element)
	{
		list.addToFrontOfActual(new WeakReference<>(element));
		return element;
	}
	
	/**
	 * Returns previous element from the list
	 * 
	 * @return previous element
	 */
	public T getPrevious()
	{
		if (hasPrevious() != true)
		{
			throw new IllegalArgumentException("It is no previous there");
		}
		list.moveBackwards();
		WeakReference<T> element = list.getActual();
		assert element != null;
		// Can be null when the referent has been collected, even though the entry still exists.
		return element.get();
	}
	
	/**
	 * Returns next element from the list
	 * 
	 * @return next element
	 */
	public T getNext()
	{
		
		if (hasNext() != true)
		{
			throw new IllegalArgumentException("It is no next there");
		}
		
		list.moveForwards();
		WeakReference<T> element = list.getActual();
		assert element != null;
		return element.get();
		
	}
	
	/**
	 * @return true if method {@link #getPrevious()} can be called
	 */
	public boolean hasPrevious()
	{
		return list.hasPrevious();
	}
	
	/**
	 * @return true if method {@link #getNext()} can be called
	 */
	public boolean hasNext()
	{
		return list.hasNext();
	}
	
	/**
	 * Removes all elements with thesame identity as the element parameter
	 * 
	 * @param element
	 *            element that will be used to search elements with same identity, which need to be removed
	 * 
	 * @return actual selected element after elements removal, null if actual is not set
	 */
	public @Nullable
	T remove(T element)
	{
		Iterator<WeakReference<T>> iterator = list.iterator();
		
		// The comparison is by identity. Passing null removes every entry whose referent was
		// collected, and iterator removal keeps the actual position consistent.
		while (iterator.hasNext() == true)
		{
			WeakReference<T> foundElement = iterator.next();
			if (areSame(foundElement.get(), element) == true)
			{
				iterator.remove();
			}
		}
		
		if (list.hasActual() == true)
		{
			WeakReference<T> actualElement = list.getActual();
			return actualElement == null ? null : actualElement.get();
		}
		else
		{
			return null;
		}
		
	}
	
	/**
	 * Replaces occurrances of given elements by new elements in actual list of elements
	 * 
	 * @param element
	 *            element that will be used to search elements with same identity, which need to be replaced
	 * @param newElement
	 *            this will be inserted in place of removed element
	 * @return actual selected element after element replacement , null if actual is not set
	 */
	public @Nullable
	T replace(T element, T newElement)
	{
		TraversableLinkedList<WeakReference<T>>.TraversableLinkedListIterator iterator = list.traversableLinkedListIterator();
		
		while (iterator.hasNext() == true)
		{
			WeakReference<T> foundElement = iterator.next();
			assert foundElement != null;
			if (areSame(foundElement.get(), element) == true)
			{
				// Stores a fresh weak reference. The payload change is not structural, so the
				// iteration continues.
				iterator.replaceActual(new WeakReference<>(newElement));
			}
		}
		
		if (list.hasActual() == true)
		{
			WeakReference<T> actualElement = list.getActual();
			return actualElement == null ? null : actualElement.get();
		}
		else
		{
			return null;
		}
		
	}
	
	/**
	 * Gets the actual element held by this weak reference
	 * 
	 * @return actual element held by weak reference
	 */
	public T getActual()
	{
		if (hasActual() == true)
		{
			WeakReference<T> actual = list.getActual();
			assert actual != null;
			return actual.get();
		}
		else
		{
			throw new IllegalArgumentException("It is no actual there");
		}
	}
	
	/**
	 * @return true if actual element is set
	 */
	public boolean hasActual()
	{
		return list.hasActual();
	}
	
	public void dispose()
	{
		// Starts over with an empty list of the same capacity. Iterators obtained earlier still
		// walk the old list.
		list = new TraversableLinkedList<@Nullable //
		WeakReference<T>>(maxCapacity);
	}
	
	/**
	 * Tests if elements are the same based on object identity
	 * 
	 * @param element1
	 *            first element
	 * @param element2
	 *            second element
	 * @return true if they are same
	 */
	public boolean areSame(T element1, T element2)
	{
		// Identity only; equals() is never consulted.
		if (element1 == element2)
		{
			return true;
		}
		
		return false;
		
	}
	
}
