/*
 * Parses XML files into W3C DOM documents and keeps each one in a static map keyed by its
 * normalized path, so repeated loads of the same file return the same Document instance. Entries
 * are soft references, so the garbage collector may drop a document under memory pressure, and the
 * next load then parses it again. The path-based overload converts the name to OS format and
 * checks the cache first. Only then does it open the file through the application's system-file
 * lookup and hand the stream to the stream-based overload, which parses and stores.
 */
package com.ralvelor.swtools.core.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.files.XmlDomProvider;
import com.ralvelor.swtools.common.utils.lang.StringPool;
import com.ralvelor.swtools.core.PEApi;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

public class XmlDocumentCachedLoader {
    private static final Map<String, Reference<Document>> documentCache = new HashMap<>();
    
    /**
     * Lookup and store both go through this, so names that differ only in separator style share
     * one entry.
     */
    private static final @NonNull String normalizeFileName(@NonNull String fileName) {
        String result = UtilsFile.convertToEclipsePathFormat(fileName);
        assert result != null;
        return result;
    }

    static final @Nullable Document getCachedDocument(@NonNull String fileName) {
        Reference<Document> docRef = documentCache.get(normalizeFileName(fileName));
        return docRef != null ? docRef.get() : null;
    }

    public static final @Nullable Document loadXmlDocument(@NonNull InputStream iStrm, @NonNull String fileName) {
        Document cached = getCachedDocument(fileName);
        if (cached != null) {
            return cached;
        }
        // A null parse result is not cached, so a failed parse is tried again on the next call.
        Document doc = XmlDomProvider.getAsW3CDom(iStrm, fileName, Boolean.TRUE);
        if (doc != null) {
            documentCache.put(StringPool.intern(normalizeFileName(fileName)), new SoftReference<>(doc));
        }
        return doc;
    }

    public static final @Nullable Document loadXmlDocument(@NonNull String fileName) {

        String osPathFileName = UtilsFile.convertToOSPathFormat(fileName); // the system file lookup expects the OS path format

        Document cached = getCachedDocument(osPathFileName);
        if (cached != null) {
            return cached;
        }
        
        // A missing file gives a null stream and ends with null. An IOException from opening or
        // closing the stream also ends with null.
        try (InputStream iStrm = PEApi.getPEApplicationNonNull().getSystemFile(osPathFileName)) {
            if (iStrm != null) {
                return loadXmlDocument(iStrm, osPathFileName);
            }
        } catch (IOException e) {
        }
        return null;
    }

}
