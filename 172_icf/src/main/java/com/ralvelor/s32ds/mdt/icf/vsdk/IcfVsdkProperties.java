package com.ralvelor.s32ds.mdt.icf.vsdk;

import com.ralvelor.s32ds.mdt.icf.internal.vsdk.IcfVsdkActivator;
import com.ralvelor.s32ds.mdt.icf.internal.vsdk.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.eclipse.osgi.util.NLS;

/**
 * A parser of ICF.vsdk properties
 */
public class IcfVsdkProperties
{
    //==========================================================================
    // Default values:

    /**
     * Default value of {@link #pathToHeader}.
     */
    private static final String DEFAULT_PATH_TO_HEADER = "isp/inc/seq_graph_meta.h";

    /**
     * Default value of {@link #viuTypedefName}.
     */
    private static final String DEFAULT_VIU_TYPEDEF_NAME = "VIU_CameraType_t";

    /**
     * Default value of {@link #mipiTypedefName}.
     */
    private static final String DEFAULT_MIPI_TYPEDEF_NAME = "CSI_CameraType_t";

    /**
     * Default value of {@link #kernelsRoot}.
     */
    private static final String DEFAULT_KERNELS_ROOT = "isp/kernels/generic";

    //==========================================================================
    // Property names:

    /**
     * The name of property {@code icf.path.to.header}.
     */
    private static final String PATH_TO_HEADER_KEY = "icf.path.to.header";

    /**
     * The name of property {@code icf.viu.camera.type}.
     */
    private static final String VIU_TYPEDEF_NAME_KEY = "icf.viu.camera.type";

    /**
     * The name of property {@code icf.mipi.camera.type}.
     */
    private static final String MIPI_TYPEDEF_NAME_KEY = "icf.mipi.camera.type";

    /**
     * The name of property {@code icf.kernels.root}.
     */
    private static final String KERNELS_ROOT_KEY = "icf.kernels.root";

    //==========================================================================
    // Attributes:

    /**
     * Relative path to the header description file.
     */
    private String pathToHeader = DEFAULT_PATH_TO_HEADER;
    
    /**
     * Name of the typedef specifying VIU camera type field
     */
	private String viuTypedefName = DEFAULT_VIU_TYPEDEF_NAME;
	
	/**
     * Name of the typedef specifying MIPI camera type field
     */
	private String mipiTypedefName = DEFAULT_MIPI_TYPEDEF_NAME;
	/**
     * Root directory of the kernels
     */
    private String kernelsRoot = DEFAULT_KERNELS_ROOT;

    //==========================================================================
    // Constructor:

    /**
     * Creates default instance of ICF.vsdk properties with default values.
     */
    public IcfVsdkProperties()
    {
        // Do nothing.
    }

    /**
     * Loads properties of ICF.vsdk from specified path.
     * 
     * @param filename path to ICF.vsdk file as a string.
     * 
     * @throws IllegalArgumentException when {@code filename} is {@code null} or blank.
     */
    public IcfVsdkProperties(final String filename)
    {
        // Whitespace-only names count as blank and are rejected too.
        if (filename == null || filename.trim().isEmpty())
        {
            throw new IllegalArgumentException("Argument filename is null.");
        }

        readIcfVsdkProperties(filename);
    }

    //==========================================================================
    // Private methods:

    /**
     * Loads {@link Properties} of ICF.vsdk from the specified file.
     * 
     * @param filename path to ICF.vsdk file.
     */
    private void readIcfVsdkProperties(final String filename)
    {
        // A malformed path string throws InvalidPathException here, which nothing below catches.
        final Path path = Paths.get(filename);

        // A missing file is only logged, not thrown, so the object is still built and keeps all
        // default values.
        if (!Files.exists(path))
        {
            IcfVsdkActivator.getInstance().logError(
                    NLS.bind(Messages.IcfVsdkProperties_file_not_exist_0, path));
            return;
        }

        // A directory or other non-regular entry is handled like a missing file: it is logged and
        // the defaults stay.
        if (!Files.isRegularFile(path))
        {
            IcfVsdkActivator.getInstance().logError(
                    NLS.bind(Messages.IcfVsdkProperties_is_not_a_file_0, path));
            return;
        }

        // Try-with-resources closes the stream even when loading fails.
        try (InputStream inputStream = Files.newInputStream(path))
        {
            final Properties props = new Properties();
            props.load(inputStream);
            
            // Fields change only after load succeeds, so a read error leaves all four at their
            // defaults. A missing key keeps its default, so a file can override just some keys. A
            // key present with an empty value yields "" rather than the default.
            pathToHeader = props.getProperty(PATH_TO_HEADER_KEY, DEFAULT_PATH_TO_HEADER);
            viuTypedefName = props.getProperty(VIU_TYPEDEF_NAME_KEY, DEFAULT_VIU_TYPEDEF_NAME);
            mipiTypedefName = props.getProperty(MIPI_TYPEDEF_NAME_KEY, DEFAULT_MIPI_TYPEDEF_NAME);
            kernelsRoot = props.getProperty(KERNELS_ROOT_KEY, DEFAULT_KERNELS_ROOT);
        }
        catch (final IOException e)
        {
            // The error is logged and not rethrown, so callers cannot tell a failed read from a
            // file that held only defaults.
            IcfVsdkActivator.getInstance().logError(e.getMessage(), e);
        }
    }

    //==========================================================================
    // Public getters:
    
    /**
     * Gets the {@link #pathToHeader} as a string.
     * 
     * @return {@link #pathToHeader} as a string.
     */
    public String getPathToHeader()
    {
        return pathToHeader;
    }

    /**
	 * @return the {@link #viuTypedefName}
	 */
	public String getViuTypedefName() {
		return viuTypedefName;
	}

	/**
	 * @return the {@link #mipiTypedefName}
	 */
	public String getMipiTypedefName() {
		return mipiTypedefName;
	}

    /**
     * Gets the {@link #kernelsRoot} as a string.
     * 
     * @return {@link #kernelsRoot} as a string.
     */
    public String getKernelsRoot()
    {
        return kernelsRoot;
    }
}
