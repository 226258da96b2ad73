/*
 * Walks a W3C NodeList and yields only its Element nodes. hasNext moves the inherited nextIndex
 * past any non-element node, and next runs that skip before delegating to the inherited next, so
 * next works even without a prior hasNext call.
 */
package com.ralvelor.swtools.common.utils.xml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Iterator over a list of <em>elements</em> from a given W3C NodeList
 */
public class W3cElementListIterator extends W3cNodeListIterator<@NonNull Element> {

    public W3cElementListIterator(@Nullable NodeList list) {
        super(list);
    }

    @Override
    public boolean hasNext() {
        while (this.nextIndex < this.list.getLength()) {
            if (this.list.item(this.nextIndex) instanceof Element) {
                return true;
            }
            this.nextIndex++;
        }
        return false;
    }

    @Override
    public Element next() {
        hasNext();
        return super.next();
    }
}
