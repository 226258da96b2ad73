/*
 * Reads an XML custom-configuration file into a map from option name to option value.
 * parseCustomOptions opens the file through UtilsDecryption, has the Simple XML Persister bind the
 * root custom_config element to a new instance of this class, then copies each bound option into a
 * HashMap. Each failure path logs a warning and returns null rather than throwing.
 */
package com.ralvelor.swtools.mem.validation.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@Root(name= "custom_config", strict=false)
public class CustomConfigParser {
	
	private static final Logger LOGGER = LogManager.getLogger(CustomConfigParser.class);

	/**
	 * Inline means the option elements sit directly under the root with no wrapper element, and
	 * required=false lets a root with no options bind to an empty list.
	 */
	@ElementList(inline = true, required = false)
    private ArrayList<CustomConfigOption> customOptions = new ArrayList<>();
    
    public List<CustomConfigOption> getOptions() {
        return this.customOptions;
    }


    /**
     * Returns null when the file is absent or cannot be read or parsed, but an empty map when it
     * parses with no options.
     */
    public static @Nullable Map<String, String> parseCustomOptions(String customConfigPath) {
		File customConfigFile = new File(customConfigPath);
		if (!customConfigFile.exists())
			return null;
    	Map<String, String> customOptionsMap = new HashMap<>();		
		try (InputStream connXmlInStr = UtilsDecryption.getFileInputStream(customConfigFile)) {
			Serializer serializer = new Persister();
			@Nullable CustomConfigParser customConfigContent = serializer.read(CustomConfigParser.class, connXmlInStr);
			if (customConfigContent != null) {
				for (CustomConfigOption option : customConfigContent.getOptions()) {
					// A later option overwrites an earlier one with the same name, so options a=1
					// then a=2 leave the map holding a=2.
					customOptionsMap.put(option.getName(), option.getValue());
				}
				return customOptionsMap;
			} else {
				LOGGER.log(Level.WARNING, "Error loading custom_config.xml - no config content.");
				return null;
			}
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Cannot read custom config definition file. ", e);
			return null;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error loading custom_config.xml. ", e);
			return null;
		} 
    }
    
    @Override
	public boolean equals(@Nullable Object other) {
		if(other instanceof CustomConfigParser) {
			CustomConfigParser that = (CustomConfigParser) other;
			return this.customOptions.equals(that.customOptions);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(this.customOptions);
	}
}
