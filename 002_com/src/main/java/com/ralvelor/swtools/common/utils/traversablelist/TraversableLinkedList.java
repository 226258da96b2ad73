package com.ralvelor.swtools.common.utils.traversablelist;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * This class is Linked list version of {@link ArrayList} that tracks pointer to actual element that can move left or right
 * that allows then to remove all element from front of the actual element , this makes it
 * useful to implement navigation stacks
 * 
 *
 * @param <T>
 *            Type of element in list
 */
public class TraversableLinkedList<T> implements Iterable<T>
{
	/**
	 * Passing this as capacity turns off the size check in addToFrontOfActual. Any other value is
	 * compared against size after each add.
	 */
	public static final int		CAPACITY_NOT_LIMITED	= -1;
	
	/**
	 * The three node references are all null exactly when size is 0. actualElement is null only in
	 * the empty list, and addToFrontOfActual relies on that when it starts a new head.
	 */
	@Nullable
	Element<T>					firstElement;
	@Nullable
	Element<T>					lastElement;
	@Nullable
	Element<T>					actualElement;
	int							maxSize;
	int							size;
	/**
	 * Zero based index of actualElement, -1 while the list is empty. Every structural change must
	 * keep it in step with the chain, because removeAllElementsInFront derives size from it.
	 */
	int							actualPosition;
	/**
	 * Bumped on every structural change so iterators can fail fast. Replacing a stored value does
	 * not bump it.
	 */
	long						modifications;
	
	public TraversableLinkedList()
	{
		this(CAPACITY_NOT_LIMITED);
	}
	
	/**
	 * Creates TraversableLinkedList
	 * 
	 * @param maxCapacity
	 *            maximal capacity of list, or {@link #CAPACITY_NOT_LIMITED} if capacity is not limited
	 */
	public TraversableLinkedList(int maxCapacity)
	{
		maxSize = maxCapacity;
		size = 0;
		actualPosition = -1;
		actualElement = null;
		lastElement = null;
		firstElement = null;
	}
	
	/**
	 * @return true if there is any element as actual selected
	 */
	public boolean hasActual()
	{
		if (actualElement != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns actual element selected
	 * 
	 * @return actual selected element
	 */
	public T getActual()
	{
		if (actualElement != null)
		{
			return actualElement.getRealElement();
		}
		else
		{
			throw new IllegalStateException("Actual element is not set");
		}
		
	}
	
	/**
	 * @return true if there is a previous entry (element before actual)
	 */
	public boolean hasPrevious()
	{
		if ((actualElement != null) && (actualElement.getPrevious() != null))
		{
			return true;
		}
		return false;
		
	}
	
	/**
	 * @return true if there is a next entry (element after actual)
	 */
	public boolean hasNext()
	{
		if ((actualElement != null) && (actualElement.getNext() != null))
		{
			return true;
		}
		return false;
		
	}
	
	/**
	 * Move actual element to previous element If there is no previous element an {@link IllegalStateException} will be thrown
	 */
	public void moveBackwards()
	{
		if (hasPrevious() == false)
		{
			throw new IllegalStateException("It is not possible to move backwards");
		}
		
		// Always true once hasPrevious succeeded; the check only narrows the nullable field.
		if (actualElement != null)
		{
			actualElement = actualElement.getPrevious();
			actualPosition--;
		}
		else
		{
			return;
		}
		
	}
	
	/**
	 * Move actual element to next element If there is no next element an {@link IllegalStateException} will be thrown
	 */
	public void moveForwards()
	{
		if (hasNext() == false)
		{
			throw new IllegalStateException("It is not possible to move forwards");
		}
		
		// Always true once hasNext succeeded; the check only narrows the nullable field.
		if (actualElement != null)
		{
			actualElement = actualElement.getNext();
			actualPosition++;
		}
		else
		{
			return;
		}
	}
	
	/**
	 * Changes actual element to new value
	 * 
	 * @param newElement
	 *            new value of the actual element
	 */
	public void changeActualValue(T newElement)
	{
		if (actualElement != null)
		{
			// Only the payload changes, so modifications stays the same and open iterators remain
			// valid.
			actualElement.setRealElement(newElement);
		}
		else
		{
			throw new IllegalArgumentException("It is no actual element there");
		}
	}
	
	/**
	 * Removes all elements which are in front of the actual element (all elements after the actual one)
	 * 
	 * @param removeActual
	 *            if true, then even the actual element is removed
	 */
	public void removeAllElementsInFront(boolean removeActual)
	{
		Element<T> actual = actualElement;
		
		// An empty list has nothing to cut. With removeActual false and no successor, the list is
		// left untouched and modifications is not bumped.
		if (actual == null)
		{
			return;
		}
		
		Element<T> firstElementToRemove = actual;
		
		if (removeActual != true)
		{
			firstElementToRemove = actual.getNext();
		}
		
		if (firstElementToRemove != null)
		{
			modifications++;
			
			// Dropping the actual element moves the boundary one step back, so the kept prefix is
			// indexes 0..actualPosition. Example: with 5 elements and actual at 2, false keeps 3
			// elements and true keeps 2.
			if (removeActual == true)
			{
				actualPosition--;
			}
			size = actualPosition + 1;
			
			// Reached only when the head was actual and removeActual was true; actualPosition is
			// already -1 here.
			if (size == 0)
			{
				firstElement = null;
				actualElement = null;
				lastElement = null;
			}
			else
			{
				// size > 0 means at least one node precedes firstElementToRemove, so this is
				// non-null. Cutting both links detaches the whole tail at once.
				Element<T> lastNotRemovedElement = firstElementToRemove.getPrevious();
				
				firstElementToRemove.setPrevious(null);
				assert lastNotRemovedElement != null;
				lastNotRemovedElement.setNext(null);
				
				// With removeActual false this is the old actual itself; otherwise the selection
				// steps back by one.
				actualElement = lastNotRemovedElement;
				lastElement = lastNotRemovedElement;
			}
		}
		
	}
	
	/**
	 * Adds new element to list right after the actual element and makes it the actual element
	 * 
	 * @param element
	 *            element to add
	 */
	public void addToFrontOfActual(T element)
	{
		Element<T> actual = actualElement;
		modifications++;
		
		Element<T> elementToAdd = new Element<>(element);
		elementToAdd.setPrevious(actual);
		
		// actual is null only when the list is empty, so the new node becomes the sole head.
		if (actual == null)
		{
			firstElement = elementToAdd;
		}
		else
		{
			Element<T> next = actual.getNext();
			
			if (next != null)
			{
				// The old successor must point back to the new node before the links of actual are
				// rewritten.
				next.setPrevious(elementToAdd);
			}
			elementToAdd.setNext(actual.getNext());
			actual.setNext(elementToAdd);
		}
		actualElement = elementToAdd;
		
		// lastElement moves only when the new node was appended at the tail.
		if (actualElement.getNext() == null)
		{
			lastElement = actualElement;
		}
		
		actualPosition++;
		size++;
		
		// Overflow evicts the oldest head, not the new element. Example: capacity 3 holding a,b,c
		// with actual c; adding d gives b,c,d with actual d at position 2. A capacity of 0 leaves
		// the list empty after every add.
		if (maxSize != CAPACITY_NOT_LIMITED)
		{
			if (size > maxSize)
			{
				removeFirst();
			}
		}
	}
	
	/**
	 * @return actual size of collection
	 */
	public int size()
	{
		return size;
	}
	
	/**
	 * Returns zero based position of actual element , if list is empty, the result will be {@link #CAPACITY_NOT_LIMITED}
	 * 
	 * @return actual position
	 */
	public int actualPosition()
	{
		return actualPosition;
	}
	
	/**
	 * Returns true if list is empty , otherwise false
	 */
	public boolean isEmpty()
	{
		if (size == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public @NonNull Iterator<T> iterator()
	{
		// Plain Iterator view: remove() works here, but replaceActual is reachable only through
		// traversableLinkedListIterator().
		return new TraversableLinkedListIterator();
	}
	
	/**
	 * Returns special Iterator for this class that allows iterator modifications of elements and some other stuff
	 */
	public @NonNull TraversableLinkedListIterator traversableLinkedListIterator()
	{
		return new TraversableLinkedListIterator();
	}
	
	private void removeFirst()
	{
		// Used for capacity eviction. If the head was actual, the selection moves to the new head
		// and stays at index 0; otherwise the actual index shifts down by one.
		Element<T> elementToRemove = firstElement;
		
		if (elementToRemove != null)
		{
			modifications++;
			Element<T> next = elementToRemove.getNext();
			
			// A single element was held, so the list becomes empty and the position returns to -1.
			if (next == null)
			{
				actualElement = null;
				lastElement = null;
				firstElement = null;
				size = 0;
				actualPosition = -1;
			}
			else
			{
				firstElement = next;
				next.setPrevious(null);
				elementToRemove.setNext(null);
				
				if (actualPosition != 0)
				{
					actualPosition--;
				}
				else
				{
					actualElement = firstElement;
				}
				size--;
			}
			
		}
	}
	
	@Nullable
	Element<T> getFirst()
	{
		return firstElement;
		
	}
	
	/**
	 * Can only be called from TraversableLinkedListIterator.remove() after a call to TraversableLinkedListIterator.next()
	 * 
	 * @param actualIteratorElement
	 *            element to remove
	 * @param position
	 *            zero based position of the element to remove
	 */
	void removeSelectedlUnsafe(@NonNull Element<T> actualIteratorElement, int position)
	{
		// There is no membership or bounds check. The node must belong to this list and position
		// must be its current index, which the iterator provides.
		modifications++;
		
		Element<T> prev = actualIteratorElement.getPrevious();
		Element<T> next = actualIteratorElement.getNext();
		
		actualIteratorElement.setNext(null);
		actualIteratorElement.setPrevious(null);
		
		if (prev == null)
		{
			firstElement = next;
			
			if (firstElement != null)
			{
				firstElement.setPrevious(null);
			}
		}
		else
		{
			prev.setNext(next);
		}
		if (next == null)
		{
			lastElement = prev;
			
			if (lastElement != null)
			{
				lastElement.setNext(null);
			}
		}
		else
		{
			next.setPrevious(prev);
		}
		
		// Saved before the actual fixup, so the shift below compares against the index the removed
		// node was measured with.
		int oldActualPosition = actualPosition;
		// A removed actual falls back to its predecessor. At the head it moves to the successor
		// instead, and the paired decrement and increment leave the index unchanged.
		if (actualElement == actualIteratorElement)
		{
			actualElement = prev;
			actualPosition--;
			
			if (actualElement == null)
			{
				actualElement = next;
				actualPosition++;
				
				// the removed element was the only one, so the list is empty now
				if (actualElement == null)
				{
					actualPosition = -1;
				}
			}
		}
		
		// Removing a node before the actual one shifts the actual index down. When the actual
		// itself was removed, position equals the old index and no further shift applies.
		if (position < oldActualPosition)
		{
			actualPosition--;
		}
		
		size--;
	}
	
	/**
	 * Doubly linked node; previous of the head and next of the tail are null.
	 */
	class Element<E>
	{
		
		private E				realElement;
		@Nullable
		private Element<E>		previous;
		@Nullable
		private Element<E>		next;
		
		public Element(E realElement)
		{
			this.realElement = realElement;
		}
		
		public E getRealElement()
		{
			return realElement;
		}
		
		public void setRealElement(E realElement)
		{
			this.realElement = realElement;
		}
		
		public @Nullable
		Element<E> getPrevious()
		{
			return previous;
		}
		
		public void setPrevious(@Nullable
		Element<E> previous)
		{
			this.previous = previous;
		}
		
		public @Nullable
		Element<E> getNext()
		{
			return next;
		}
		
		public void setNext(@Nullable
		Element<E> next)
		{
			this.next = next;
		}
		
	}
	
	/**
	 * Iterator implementation for this TraversableLinkedList
	 * 
	 * The iterator is a modification safe, which means Fail Fast iterator,
	 * meaning that if there will be modifications of list while we iterate over it,the
	 * exception ConcurrentModificationException will be thrown
	 * 
	 * This LinkedList based Iterator also supports dynamic element modifications while traversing
	 *
	 */
	class TraversableLinkedListIterator implements Iterator<T>
	{
		
		/**
		 * Fetched one step ahead, so removing the element just returned does not break the walk.
		 */
		@Nullable
		private Element<T>	nextElement;
		@Nullable
		private Element<T>	actualIteratorElement	= null;
		/**
		 * Index of the last element returned by next(), -1 before the first call.
		 */
		private int			position;
		private long		lastModification;
		
		/**
		 * The constructor will initialize the {@link #nextElement} as first element of the list and then moves {@link #position} to position -1
		 * 
		 * 
		 */
		public TraversableLinkedListIterator()
		{
			this.nextElement = TraversableLinkedList.this.getFirst();
			this.position = -1;
			// Snapshot of the list counter. A structural change not made through this iterator
			// makes next() and remove() throw.
			this.lastModification = modifications;
		}
		
		/**
		 * @return <code>true</code> when the iteration has more elements
		 **/
		@Override
		public boolean hasNext()
		{
			// Does not check for concurrent changes; only next() and remove() do.
			if (nextElement != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		/**
		 * @return next element in the iteration
		 * @exception ConcurrentModificationException
		 *                if modifications were detected by modifications counter
		 */
		@Override
		public T next()
		{
			if (lastModification != modifications)
			{
				throw new ConcurrentModificationException();
			}
			
			Element<T> next = nextElement;
			if (next != null)
			{
				T element = next.getRealElement();
				actualIteratorElement = next;
				nextElement = next.getNext();
				position++;
				return element;
			}
			else
			{
				throw new IllegalStateException("It is no next element there");
			}
		}
		
		/**
		 * Removes from the underlying collection the last element returned by this
		 * iterator
		 * 
		 * @throws IllegalStateException
		 *             if the <tt>next</tt> method has not yet been called, or the
		 *             <tt>remove</tt> method has already been called after the last
		 *             call to the <tt>next</tt> method.
		 * 
		 * @exception ConcurrentModificationException
		 *                if modifications were detected by modifications counter
		 */
		@Override
		public void remove()
		{
			if (lastModification != modifications)
			{
				throw new ConcurrentModificationException();
			}
			
			Element<T> actualIteratorElementLoc = actualIteratorElement;
			if (actualIteratorElementLoc != null)
			{
				removeSelectedlUnsafe(actualIteratorElementLoc, position);
				actualIteratorElement = null;
				// removeSelectedlUnsafe bumped the list counter once, so the snapshot follows to
				// keep this iterator valid. Other open iterators will now fail.
				lastModification++;
			}
			else
			{
				throw new IllegalStateException(
						"The next() method has not yet been called, or the remove() method has already been called after the last call to the next() method");
			}
			// The elements after the removed one shift down, so the index moves back one and the
			// next call to next() lands on the right value.
			position--;
		}
		
		/**
		 * Replaces the element returned by this iterator
		 * 
		 * @param newActual
		 *            new value of the element
		 */
		public void replaceActual(T newActual)
		{
			// Changes the payload only and leaves modifications alone, so it can be repeated and
			// other iterators stay valid.
			if (actualIteratorElement != null)
			{
				actualIteratorElement.setRealElement(newActual);
			}
			else
			{
				throw new IllegalStateException(
						"The next() method has not yet been called, or the remove() method has been called after the last call to the next() method");
			}
		}
	}
	
}
