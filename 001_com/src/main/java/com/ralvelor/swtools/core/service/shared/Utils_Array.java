package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;

import java.lang.reflect.Array;

public class Utils_Array
{
	@SuppressWarnings("unchecked")
	public static <T> T resizeArray(final @NonNull T oldArray, final int newSize)
	{
		final int oldSize = Array.getLength(oldArray);
		final Class<?> elementType = oldArray.getClass().getComponentType();
		// Array.newInstance throws NegativeArraySizeException for a negative newSize; zero gives
		// an empty array.
		final T newArray = (T) Array.newInstance(elementType, newSize);
		// When shrinking, elements past newSize are dropped and the loop below does nothing.
		final int preserveLength = Math.min(oldSize, newSize);
		System.arraycopy(oldArray, 0, newArray, 0, preserveLength);

		// BigInteger elements are not expected here and are left uninitialized.
		final boolean isBigInteger = elementType.getName().equals("java.math.BigInteger");
		assert (isBigInteger == false);

		// Fill in the new elements properly; primitive elements need no initialization.
		if (!elementType.isPrimitive() && !isBigInteger)
		{
			for (int i = oldSize; i < newSize; i++)
			{
				// Any failure, such as no accessible no-arg constructor, leaves that new slot null
				// and the loop goes on.
				try
				{
					Object val;
					if (!elementType.isArray())
						val = elementType.newInstance();
					else
					{
						// Nested array: use the length of the first old element if it is a byte[].
						int oldArraySize = 0;
						if (oldSize > 0)
						{
							final Object elem = Array.get(oldArray, 0);
							if (elem.getClass().isArray() && elem instanceof byte[]) // Make sure it's really an array and byte[].
								oldArraySize = Array.getLength(elem);
						}
						// Inner arrays get element 0's length only when it is a byte[]; otherwise
						// length 0.
						val = Array.newInstance(elementType.getComponentType(), oldArraySize);
					}
					Array.set(newArray, i, val);
				} catch (final Exception e)
				{
					PEDebug.printStackTraceForDebug(e);
				}
			}
		}
		return newArray;
	}

}
