/*
 * Resizes an array of any element type through reflection, keeping the first min(old, new)
 * elements. For non-primitive arrays, each added slot is filled with a new instance made with the
 * no-argument constructor. When the element type is itself an array, the added slot gets an empty
 * nested array, or one as long as the first old element when that element is a byte[].
 */
package com.ralvelor.swtools.core.service.shared;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.debug.PEDebug;

import java.util.Objects;

public class Utils_Array
{

    public static <T> T resizeArray(@NonNull T oldArray, int newSize)
    {

        int oldSize = java.lang.reflect.Array.getLength(oldArray);
        Class<?> elementType = Objects.requireNonNull(oldArray.getClass().getComponentType());
        @SuppressWarnings("unchecked") T newArray = (T)java.lang.reflect.Array.newInstance(elementType, newSize);
        // Old length 3 and new length 5 copy 3 elements and fill slots 3 and 4. Old 5 and new 3
        // copy 3 and fill nothing.
        int preserveLength = Math.min(oldSize, newSize);
        System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
        // Special treatment for big integers
        boolean isBigInteger = elementType.getName().equals("java.math.BigInteger");
        assert !isBigInteger;
        if (!elementType.isPrimitive() && !isBigInteger) {
            for (int i = oldSize; i < newSize; i++) {
                try {
                    Object val;
                    if (!elementType.isArray()) {
                        val = elementType.newInstance();
                    } else {
                        int oldArraySize = 0;
                        if(oldSize > 0) {
                            Object elem = java.lang.reflect.Array.get(oldArray, 0);
                            if (elem.getClass().isArray() && (elem instanceof byte[])) {
                                oldArraySize = java.lang.reflect.Array.getLength(elem);
                            }
                        }

                        val = java.lang.reflect.Array.newInstance(elementType.getComponentType(), oldArraySize);
                    }
                    java.lang.reflect.Array.set(newArray, i, val);
                } catch (Exception e) {
                    PEDebug.printStackTraceForDebug(e);
                }
            }
        }

        return newArray;
    }

}
