/*
 * Singleton that holds, per vision SDK, the external MIPI and VIU camera names and the default
 * kernels root read from the SDK properties file. initializeValues fills the three fields, and
 * cleanup resets them to empty values. Each public getter calls init() before returning its field.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariables;
import com.ralvelor.s32ds.mdt.icf.vsdk.IcfVsdkProperties;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.IcfVsdkMipiCameras;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.IcfVsdkViuCameras;
import com.ralvelor.s32ds.mdt.ide.core.vsdk.MdtV234SdkHelper;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.CoreException;

public class IspVsdkHelper extends MdtV234SdkHelper {

    private Collection<String> mipiCameras;
    private Collection<String> viuCameras;
    private String defaultKernelsRoot;

    private static final IspVsdkHelper INSTANCE = new IspVsdkHelper();

    public static IspVsdkHelper getInstance() {
        return INSTANCE;
    }

    @Override
    protected void cleanup() {
        mipiCameras = Collections.emptyList();
        viuCameras = Collections.emptyList();
        // Kernels root resets to an empty string, not null, so callers can use the value without a
        // null check.
        defaultKernelsRoot = "";//$NON-NLS-1$
    }

    @Override
    protected void initializeValues() throws CoreException {
        Path vsdkPropertiesFilePath = getVsdkPropertiesFilePath();
        // The properties file is parsed once here and shared by both camera lists and the kernels
        // root.
        IcfVsdkProperties prop = new IcfVsdkProperties(vsdkPropertiesFilePath.toString());
        mipiCameras = new IcfVsdkMipiCameras(getVsdkVariable(), prop).getNames();
        viuCameras = new IcfVsdkViuCameras(getVsdkVariable(), prop).getNames();
        // The kernels root is stored relative to the SDK variable, using the same relativize call
        // that the kernel registry applies to graph paths.
        defaultKernelsRoot = RcpVariables.INSTANCE.relativize(getVsdkVariable(), prop.getKernelsRoot());
    }

    public Collection<String> getExternalMipiCameras() {
        init();
        return mipiCameras;
    }

    public Collection<String> getExternalViuCameras() {
        init();
        return viuCameras;
    }

    public String getDefaultKernelsRoot() {
        init();
        return defaultKernelsRoot;
    }

}
