/*
 * Loads component and CPU beans for the client side, reusing parsed XML documents between calls.
 * loadBean checks a shared static cache keyed by component reference and parses the XML through
 * the inherited getBeanXMLDocument only on a miss or after the cached document was released. It
 * then links a fresh CompClient and Bean to each other before loading from the document root.
 * loadCpuBean builds a ProcessorForPinsTool without any document and lets a ProjectPEclient
 * project initialise it.
 */
package com.ralvelor.swtools.core.service.client;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Bean;
import com.ralvelor.swtools.core.BeanLoaderDisk;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProcessorForPinsTool;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

import org.jdom.Document;

/**
 * BeanLoader used in client-server environment
 *
 */
public class BeanLoaderClient extends BeanLoaderDisk
{
    /**
     * Weak keys let an entry disappear once its reference is unreachable elsewhere, and soft
     * values let parsed documents be reclaimed under memory pressure, so even a cache hit can
     * yield null.
     */
    @NonNull private static Map<@NonNull IComponentReference, SoftReference<Document>> docsCache = 
        new WeakHashMap<@NonNull IComponentReference, SoftReference<Document>>();

    @Override
    @Nullable
    public Bean loadBean(IComponentReference componentRefrerence, final IPEProject project)
    {
        Document doc = null;
        final SoftReference<Document> docRef = docsCache.get(componentRefrerence);
        if(docRef != null)
            doc = docRef.get();

        if(doc == null)
        {
            doc = getBeanXMLDocument(componentRefrerence.getName(), 1);
            // A null parse result is cached too, but its reference returns null, so the next call
            // parses again.
            docsCache.put(componentRefrerence, new SoftReference<Document>(doc));
        }

        if(doc == null)
            return null;

        final CompClient comp = new CompClient();
        final Bean bean = new Bean(comp, componentRefrerence);

        // The component and bean refer to each other, so the back link is set before loading.
        comp.setComponent(bean);

        if(project != null)
            bean.setProject(project);

        bean.loadComponent(doc.getRootElement(), componentRefrerence.getName());

        return bean;
    }

	@Override
    @Nullable
	public CPU loadCpuBean(final IComponentReference componentReference, final IPEProject project) {
		final CompClient comp = new CompClient();
        final CPU cpu = new ProcessorForPinsTool(comp, componentReference);

        comp.setComponent(cpu);

        if (project != null)
            cpu.setProject(project);

    	if(project instanceof ProjectPEclient)
    		((ProjectPEclient)project).initProcessorForPinsTool((ProcessorForPinsTool)cpu);

		return cpu;
	}
}
