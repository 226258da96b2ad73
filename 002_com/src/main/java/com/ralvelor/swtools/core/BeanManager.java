/*
 * Gives access to a process-wide BeanLoader, by default a BeanLoaderDisk, that creates Bean and
 * CPU instances, and holds the file extension constants used to build component paths. getDefault
 * returns a shared instance, but the loader field is static, so setBeanLoader changes the loader
 * used by every BeanManager. It also derives the display names for components from their headers.
 */
package com.ralvelor.swtools.core;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.repositories.IComponentReference;

import org.jdom.input.SAXBuilder;

/**
 * This class manages XML representation of the bean (as acquiered from PEAPI)
 */
public class BeanManager {

	@NonNull
	public final static String COMPONENT_CACHE_DIR = "componentscache"; //$NON-NLS-1$

	@NonNull
	public final static String COMP_EXT = ".comp"; //$NON-NLS-1$

	@NonNull
	public final static String XML_EXT = ".xml"; //$NON-NLS-1$

	@NonNull
	public final static String COMPILER_EXT = ".cmplr"; //$NON-NLS-1$

	@NonNull
	public final static String TEMPLATE_EXT = ".dev"; //$NON-NLS-1$

	@NonNull
	public final static String TEMPLATE_CPU_EXT = ".cpu"; //$NON-NLS-1$

	/**
	 * Static and shared by all instances; it can be replaced at any time through setBeanLoader.
	 */
	@NonNull
	private static BeanLoader beanLoader = new BeanLoaderDisk();

	@NonNull
	private static BeanManager managerSingleton = new BeanManager();

	private SAXBuilder builder = new SAXBuilder();

	public static BeanManager getDefault() {
		return managerSingleton;
	}

	public BeanManager() {
		// Parser reuse lets this builder keep one underlying parser across build calls.
		builder.setReuseParser(true); // is it correct in multi-thread context ?
	}

	/**
	 * @param componentReference
	 * @param peProject
	 * @return created bean or null if failed
	 */
	public @Nullable Bean getNewBeanInstance(@NonNull IComponentReference componentReference, IPEProject peProject) {
		// Delegates to whichever loader is installed at call time and returns null when that
		// loader finds no document.
		@Nullable Bean bean = beanLoader.loadBean(componentReference, peProject);
        return bean;
    }

	/**
	 * @param compReference
	 * @param peProject
	 * @return created CPU or null if failed
	 */
	public @Nullable CPU getNewCPUInstance(@NonNull IComponentReference compReference, IPEProject peProject) {
		@Nullable CPU bean = beanLoader.loadCpuBean(compReference, peProject);
		return bean;
	}

	public static @NonNull BeanLoader getBeanLoader() {
		return beanLoader;
	}

	/**
	 * Returns the previous loader so that a caller can restore it later.
	 */
	public static BeanLoader setBeanLoader(@NonNull BeanLoader newBeanLoader) {
        BeanLoader prev = beanLoader;
        beanLoader = newBeanLoader;
        return prev;
    }

    /**
     * Precedence: a non-empty uiType from a BeanHeader, then the requested type, then the type,
     * and the last two are passed through getInitComponentNameUI.
     */
    public static String getBeanNameUI(@NonNull IComponentHeader header) {
        if (header instanceof BeanHeader bheader) {
            if (bheader.uiType != null && bheader.uiType.length()>0) {
                return bheader.uiType;
            }
        }
        String componentName = header.getRequestedType();
        if (componentName==null)
            componentName = header.getType();
        return getInitComponentNameUI(componentName);
    }

    /**
     * Strips the last "_" suffix from Init_ names, so "Init_GPIO_2" has its last "_" at index 9
     * and becomes "Init_GPIO". In "Init_GPIO" the last "_" is at index 4, the prefix's own
     * underscore, which p>4 rejects, so the name stays unchanged.
     */
    public static String getInitComponentNameUI(@NonNull String componentName) {
        if (componentName.startsWith("Init_")) { //$NON-NLS-1$
            int p = componentName.lastIndexOf("_"); //$NON-NLS-1$
            if (p>4) {
                return componentName.substring(0, p);
            }
        }
        return componentName;
    }

}
