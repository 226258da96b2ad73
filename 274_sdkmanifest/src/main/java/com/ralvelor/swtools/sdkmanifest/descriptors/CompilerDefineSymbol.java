/*
 * Reads compiler define symbols, each a name and value pair, from a manifest XML element. When the
 * parent holds several "defines" children, the one with the highest SdkTagContentVersion is
 * chosen, and each of its "define" children becomes one symbol. Defines without a name are logged
 * and skipped.
 */
package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.sdkmanifest.loader.ManifestLoaderUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;

public class CompilerDefineSymbol {
    
    @NonNull
    final String name;
    @NonNull
    final String value;
    
    @NonNull
    protected static final Logger LOGGER = LogManager.getLogger(CompilerDefineSymbol.class);
    
    /**
     * Package-private, so outside code gets instances only through readDefinesFromXml or other
     * package code.
     */
    CompilerDefineSymbol(@NonNull String name, @NonNull String value) {
        super();
        this.name = name;
        this.value = value;
    }

    public @NonNull String getName() {
        return name;
    }

    public @NonNull String getValue() {
        return value;
    }
    
    
    public static @NonNull Collection<@NonNull CompilerDefineSymbol> readDefinesFromXml(@NonNull Element parentElem) {
        List<Element> definesElems = ManifestLoaderUtils.getChildrenElements(parentElem, "defines");
        if (definesElems.isEmpty()) {
            return CollectionsUtils.emptyUnmodifiableList();
        }
        Element definesElem;
        if (definesElems.size() > 1) {
            Element curElem = null;
            // find the highest version
            SdkTagContentVersion curVersion = SdkTagContentVersion.valueOf("0","");
            for (Element elem : definesElems) {
                assert elem != null;
                final SdkTagContentVersion elemVersion = SdkTagContentVersion.valueOf(elem);
                // The strict greater-than keeps the earliest of equal versions: for versions 1, 2,
                // 2 the first element with version 2 wins.
                if (curElem == null || elemVersion.compareTo(curVersion) > 0) {
                    curVersion = elemVersion;
                    curElem = elem;
                }
            }
            definesElem = curElem; 
        } else {
            definesElem = definesElems.get(0);
        }
        assert definesElem!= null;
        final List<Element> defineNodes = ManifestLoaderUtils.getChildrenElements(definesElem, "define");
        // Both empty cases return an unmodifiable list, while a non-empty result is a fresh
        // mutable ArrayList.
        if (defineNodes.isEmpty()) {
            return CollectionsUtils.emptyUnmodifiableList();
        }
        Iterator<Element> iter = defineNodes.iterator();
        
        ArrayList<@NonNull CompilerDefineSymbol> result = new ArrayList<>();
        while (iter.hasNext()) {
            final
            Element defineElem = iter.next();
            
            // DOM getAttribute returns an empty string when the attribute is absent, so a missing
            // name falls into the else branch below.
            final String nameAttr = defineElem.getAttribute("name");
            String valueAttr = UtilsText.safeString(defineElem.getAttribute("value"));
            if (nameAttr.isEmpty() == false) {
                result.add(new CompilerDefineSymbol(nameAttr, valueAttr));
            } else {
                // Only this define is dropped; the loop goes on with the remaining siblings.
                LOGGER.log(Level.WARNING, "Invalid define tag, missing 'name' attribute");
            }
        }
        
        return result;
    }

    
}
