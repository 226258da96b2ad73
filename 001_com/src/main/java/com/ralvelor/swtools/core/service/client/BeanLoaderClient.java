/*
 * Loads component, CPU and configuration objects on the client, reading their XML definitions and
 * keeping parsed documents in a static cache keyed by component reference. loadBean and
 * loadConfiguration get a Document through getBeanXMLDocument, wrap it in a new CompClient linked
 * both ways to the created object, then call loadComponent on the root element. getBeanXMLDocument
 * first asks the disk loader and, only when that yields null, reads the system file through the
 * application API, optionally applying an XSL, and follows include references recursively.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.xml.XsltTransformFactory;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.BeanLoaderDisk;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.Configuration;
import com.ralvelor.swtools.core.PEApi;
import com.ralvelor.swtools.core.PECoreActivator;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * {@link BeanLoaderClient} is a {@link BeanLoaderDisk} with additional
 * {@link #docsCache} - used just on client side, for fast re-reading data from
 * memory
 */
public class BeanLoaderClient extends BeanLoaderDisk {

	/**
	 * Weak keys let an entry vanish once its component reference is no longer reachable elsewhere,
	 * and soft values let the parsed document be dropped under memory pressure; in both cases
	 * loadBean parses the file again.
	 */
	@NonNull
	private static Map<@NonNull IComponentReference, SoftReference<Document>> docsCache = new WeakHashMap<>();

	public Bean loadBean(IComponentReference componentRefrerence, IPEProject project) {
		SoftReference<Document> docRef = docsCache.get(componentRefrerence);
		Document doc = (docRef != null) ? docRef.get() : null;
		// A cleared or missing entry is reloaded and stored; a null load is stored as well, but
		// its get() returns null, so the next call reads the file again.
		if (doc == null) {
			doc = this.getBeanXMLDocument(componentRefrerence.getName(), 1);
			docsCache.put(componentRefrerence, new SoftReference<>(doc));
		}
		if (doc == null) {
			return null;
		}
		CompClient comp = new CompClient();
		Bean bean = new Bean(comp, componentRefrerence);
		comp.setComponent(bean);

		if (project != null) {
			bean.setProject(project);
		}
		bean.loadComponent(doc.getRootElement(), componentRefrerence.getName());

		return bean;
	}

	/**
	 * Builds the CPU without reading any XML; when the project is a ProjectPEclient, that project
	 * initialises the processor itself.
	 */
	public CPU loadCpuBean(IComponentReference componentReference, IPEProject project) {
		CompClient comp = new CompClient();
		CPU cpu = new ProcessorForPinsTool(comp, componentReference);
		comp.setComponent(cpu);

		if (project != null) {
			cpu.setProject(project);
		}
		if (project instanceof ProjectPEclient) {
			((ProjectPEclient) project).initProcessorForPinsTool((ProcessorForPinsTool) cpu);
		}
		return cpu;

	}

	public Configuration loadConfiguration() {
		Document doc = this.getBeanXMLDocument("Configuration", 3);

		if (doc == null) {
			return null;
		}
		CompClient comp = new CompClient();
		Configuration cnf = new Configuration(comp);
		comp.setComponent(cnf);
		cnf.loadComponent(doc.getRootElement(), "Configuration");
		return cnf;

	}

	private static @Nullable InputStream getBeanStream(@Nullable String optionalXsl, @NonNull String fileName) {
		if (optionalXsl == null) {
			return PEApi.getPEApplicationNonNull().getSystemFile(fileName);
		} else {
			return PEApi.getPEApplicationNonNull().getSystemFileXml(fileName, optionalXsl);
		}
	}

	@Override
	public synchronized Document getBeanXMLDocument(String componentType, int documentType, InputStream xslTransform) {

		Document result = super.getBeanXMLDocument(componentType, documentType, xslTransform);
		if (result != null) {
			return result;
		}

		// The XSL stream is read into a string so it can be reused, since a stream can be consumed
		// only once and an include below needs the same transform again. If reading fails, the
		// file is loaded without a transform.
		String optionalXsl = null;
		if (xslTransform != null) {
			try {
				optionalXsl = XsltTransformFactory.convertStreamToString(xslTransform);
			}
			// SUPPRESS CHECKSTYLE NEXT 2 IllegalCatch
			catch (Exception e) {
				System.out.println(Messages.BeanLoaderService_XSLLoadErrorMessage);
				optionalXsl = null;
			}
		}

		String fileName = getBeanXmlDocumentPath(componentType, documentType);
		Document doc = null;
		try (InputStream stream = getBeanStream(optionalXsl, fileName)) {
			if (stream == null) {
				return null;
			}
			try {
				SAXBuilder saxBuilderLoc = new SAXBuilder();
				// External entities are turned off so the parser does not fetch content referenced
				// from outside the file.
				saxBuilderLoc.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				saxBuilderLoc.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				doc = saxBuilderLoc.build(stream);
			}
			// SUPPRESS CHECKSTYLE NEXT 4 IllegalCatch
			catch (Exception e) {
				PECoreActivator.logError(e);
				return null;
			}

		}
		// SUPPRESS CHECKSTYLE NEXT 5 IllegalCatch
		catch (IOException e) {
			// failure on closing the stream is ignored, an already parsed document is still used
		}

		if (doc == null) {
			return null;
		}

		Element root = doc.getRootElement();
		String includeBean = beanIsIncluding(root);

		// When the root names another bean to include, that bean's document is returned instead,
		// loaded with the same document type and a fresh stream over the same XSL text. The
		// recursion re-enters this synchronized method on the same lock, which Java allows.
		if (includeBean != null) {
			InputStream includeXsl = (optionalXsl != null)
					? new ByteArrayInputStream(optionalXsl.getBytes(StandardCharsets.UTF_8)) : null;
			return this.getBeanXMLDocument(includeBean, documentType, includeXsl);
		} else {
			return doc;
		}

	}
}
