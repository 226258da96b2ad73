/*
 * Adapts a DOM NodeList to a java.util.Iterator by walking indices from 0 up to getLength() and
 * casting each item to the caller's node type. A null list is swapped for an empty one, so
 * iteration over it ends at once.
 */
package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Iterator;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class W3cNodeListIterator<T extends Node> implements Iterator<T> {

    @NonNull
    final NodeList list;
    int nextIndex = 0;

    public W3cNodeListIterator(@Nullable final NodeList list) {
        // With length 0, hasNext is false from the start, so item is never reached while callers
        // check hasNext first.
        this.list = (list != null) ? list : new NodeList() {
            @Override
            public Node item(final int index) {
                assert false;
                return null;
            }

            @Override
            public int getLength() {
                return 0;
            }
        };
    }

    @Override
    public boolean hasNext() {
        if (nextIndex < list.getLength()) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T next() {
        final Node result = list.item(nextIndex);
        nextIndex++;
        return (T) result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove not supported");
    }
}
