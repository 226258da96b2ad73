/*
 * Adapts DOM node lists to Java lists and detaches nodes from their parents. asList wraps a
 * possibly null NodeList in a read-only list view, and detach removes a node from its parent
 * before returning that same node.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.AbstractList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class XmlUtil {

    /**
     * The view reads through to the NodeList on every call, so size and elements follow the
     * current list contents. Because only get and size are overridden, AbstractList makes add and
     * set throw UnsupportedOperationException.
     */
    static final class NodeListWrapper extends AbstractList<@NonNull Node> {
        private @NonNull NodeList list;

        NodeListWrapper(@Nullable NodeList l) {
            if (l == null) {
                // A null input becomes an empty list: size is 0 and iteration yields nothing.
                list = new NodeList() {

                    @Override
                    public Node item(int index) {
                        return null;
                    }

                    @Override
                    public int getLength() {
                        return 0;
                    }
                };
            } else {
                list = l;
            }
        }

        @Override
        public @NonNull Node get(int index) {
            Node n = list.item(index);
            // The assert runs only when assertions are enabled; indexes from 0 to size()-1 are
            // expected.
            assert (n != null);
            return n;
        }

        @Override
        public int size() {
            return list.getLength();
        }
    }

    private XmlUtil() {
    }

    public static @NonNull List<@NonNull Node> asList(@Nullable NodeList n) {
        return new NodeListWrapper(n);
    }

    public static @NonNull Node detach(@NonNull Node n) {
        @SuppressWarnings("null")
        Node parent = n.getParentNode();
        // A node with no parent is returned unchanged.
        if (parent != null) {
            parent.removeChild(n);
        }
        return n;
    }

}
