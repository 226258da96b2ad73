/*
 * Caches parsed DOM documents by normalized file name, holding each through a SoftReference so the
 * garbage collector may reclaim it; a cleared entry just causes a fresh parse on the next load.
 * Both loaders check the cache first. The stream loader parses on a miss and stores any non-null
 * result. The name loader opens the file as a system file of the PE application and hands it to
 * the stream loader.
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

/**
 * Class for caching the DOM documents of frequently used XML files.
 */
public class XmlDocumentCachedLoader {
	private static final Map<String, Reference<Document>> documentCache = new HashMap<String, Reference<Document>>();

	/**
	 * Normalizes the key so that OS-style and Eclipse-style spellings of the same path hit the
	 * same entry.
	 */
	private static final @NonNull String normalizeFileName(@NonNull String fileName){
	    String result = UtilsFile.convertToEclipsePathFormat(fileName);
	    assert result!=null;
	    return result;
	}

	final static @Nullable Document getCachedDocument(@NonNull String fileName) {
		Reference<Document> docRef = documentCache.get(normalizeFileName(fileName));
		// A reference that has been cleared yields null and is treated as a cache miss.
		return docRef != null ? docRef.get() : null;
	}
	
	public final static @Nullable Document loadXmlDocument(@NonNull InputStream iStrm, @NonNull String fileName){
        Document cached = getCachedDocument(fileName);
        if (cached!=null)
            return cached;
        Document doc = XmlDomProvider.getAsW3CDom(iStrm, fileName, Boolean.TRUE);
        if (doc!=null)
            documentCache.put(StringPool.intern(normalizeFileName(fileName)), new SoftReference<Document>(doc));
        return doc;
	}

	public final static @Nullable Document loadXmlDocument(@NonNull String fileName){
	    String osPathFileName = UtilsFile.convertToOSPathFormat(fileName);
	    Document cached = getCachedDocument(osPathFileName);
	    if (cached!=null)
	        return cached;
	    // Try-with-resources closes the stream. A missing file or an IOException yields null.
	    try (InputStream iStrm = PEApi.getPEApplicationNonNull().getSystemFile(osPathFileName)) {
	        if (iStrm == null)
	            return null;
	        return loadXmlDocument(iStrm,osPathFileName);
        } catch (IOException e) {    
        }
        return null;
	}
}
