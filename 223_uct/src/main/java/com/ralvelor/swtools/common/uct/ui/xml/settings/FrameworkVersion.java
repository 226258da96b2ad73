package com.ralvelor.swtools.common.uct.ui.xml.settings;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The class {@link FrameworkVersion} contains information about the argument setup definitions. The information
 * contained here can be used to detemine the Use Case Tool configuration that is suitable for the content of
 * Arguments.xml file.
 */
@Root(name = "framework_version", strict = false)
public class FrameworkVersion
{
    /**
     * The framework version of the XML file. Used to determine the correct Use Case Tool configuration.
     */
    @Text(required = false)
    private String frameworkVersion;

    /**
     * Constructor.
     *
     * @param frameworkVersion
     */
    public FrameworkVersion(String frameworkVersion)
    {
        this.frameworkVersion = frameworkVersion;
    }

    /**
     * Constructor.
     */
    public FrameworkVersion()
    {
        // The no-arg constructor starts at "1.0". The one-argument constructor takes the given
        // text instead.
        frameworkVersion = "1.0";
    }

    /**
     * Return the framework version.
     *
     * @return the framework version
     */
    public String getFrameworkVersion()
    {
        return frameworkVersion;
    }

}
