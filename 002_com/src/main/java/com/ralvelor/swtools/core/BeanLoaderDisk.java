/*
 * Loads component and CPU XML descriptions from application system files and turns them into Bean
 * or CPU objects. getBeanXMLDocument maps the name to a relative path, parses it with SAXBuilder,
 * follows any IncludeBean redirection recursively, and then applies an optional XSLT. loadBean,
 * loadCpuBean and reLoadBean each fetch the document first and then pass its root element and the
 * reference name to loadComponent. getBeanXMLDocument is synchronized on the loader instance, so
 * concurrent loads through the same loader run one at a time.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.xml.XsltTransformFactory;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.debug.Logging;

import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class BeanLoaderDisk extends BeanLoader {

    @Override
	public CPU loadCpuBean(IComponentReference compReference, IPEProject peProject) {
        // DOCUMENT_TYPE_CPU resolves the file as "CPUs/<name>/<name>.comp" rather than under
        // components.
        Document doc = getBeanXMLDocument(compReference.getName(), DOCUMENT_TYPE_CPU);

        if (doc == null) {
            return null;
        }
        CPU cpu = new CPU();
		cpu.loadComponent(doc.getRootElement(), compReference.getName());
        return cpu;
    }

    @Override
	public Bean loadBean(IComponentReference componentRefrerence, IPEProject peProject) {
        Document doc = getBeanXMLDocument(componentRefrerence.getName(), DOCUMENT_TYPE_COMPONENT);
        if (doc == null) {
            return null;
        }

        Bean bean = new Bean();
        bean.setComponentReference(componentRefrerence);

        // With a null project, setProject is simply not called before loading.
        if (peProject != null) {
            bean.setProject(peProject);
        }
		bean.loadComponent(doc.getRootElement(), componentRefrerence.getName());
        return bean;
    }

    @Override
	public synchronized Document getBeanXMLDocument(String requestedType, int documentType, java.io.InputStream xslTransform) {
        // An unrecognised documentType yields an empty path here.
        String beanXmlRelPath = getBeanXmlDocumentPath(requestedType, documentType);
        // this is loading bean xml document
		Document doc = null;
		// The try-with-resources closes the stream. An IOException while obtaining or closing it
		// is swallowed, so a failure before parsing leaves doc null and returns null, while a
		// close failure after a good parse still returns the parsed document.
		try (InputStream stream = PEApi.getPEApplicationNonNull().getSystemFile(beanXmlRelPath)) {
			if (stream == null) {
				return null;
			}
			// Parse or read errors are logged with the requested type and turn into a null result.
			try {
				SAXBuilder saxBuilderLoc = new SAXBuilder();
				doc = saxBuilderLoc.build(stream);

			} catch (JDOMException e) {
				Logging.log("JDOM Exception for loading component " + requestedType, "com.ralvelor.swtools.core"); //$NON-NLS-1$ //$NON-NLS-2$
				e.printStackTrace();
				return null;
			} catch (java.io.IOException e) {
				Logging.log("IO Exception for loading component " + requestedType, "com.ralvelor.swtools.core"); //$NON-NLS-1$ //$NON-NLS-2$
				e.printStackTrace();
				return null;
			}
        } catch (IOException e1) {
            // opening or closing the stream failed -> ignore
        }
        if (doc == null) {
            return null;
        }
        // check type inheritance
        Element root = doc.getRootElement();
        // If the root names another bean through IncludeBean, the call recurses with the same
        // document type and transform until it reaches a document without one. For example, A
        // including B returns B's document, and the XSLT is applied only once, at the end of that
        // chain.
        String includeBean = beanIsIncluding(root);
        if (includeBean != null) { // this bean is original, and linked with
            // another bean ... load it from other
            // CompRep
            return getBeanXMLDocument(includeBean, documentType, xslTransform);
        }

        if (xslTransform != null) {
			doc = XsltTransformFactory.transform(doc, xslTransform);
        }
        return doc;
    }

    @Override
	public boolean reLoadBean(Bean bean, IComponentReference compReference, Object lastCPU) {
		// Reloads into the existing bean, and only a missing document returns false. Here the
		// reference is set after loadComponent, whereas loadBean sets it before.
		Document doc = getBeanXMLDocument(compReference.getName(), BeanLoader.DOCUMENT_TYPE_COMPONENT);
        if (doc == null) {
            return false;
        }
		bean.loadComponent(doc.getRootElement(), compReference.getName());
        bean.setComponentReference(compReference);
        return true;
    }
}
