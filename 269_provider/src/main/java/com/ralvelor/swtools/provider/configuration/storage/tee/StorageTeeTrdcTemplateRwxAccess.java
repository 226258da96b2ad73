package com.ralvelor.swtools.provider.configuration.storage.tee;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlConvertible;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;

import java.util.logging.Logger;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageTeeTrdcTemplateRwxAccess extends AStorageTeeRwxAccessRule implements IYamlConvertible {

    private static final Logger LOGGER = LogManager.getLogger(StorageTeeTrdcTemplateRwxAccess.class);
    
    private static final String SECURITY_LEVEL_YAML_ALL = "all";
    
    /**
     * Creates a new object of this class.
     */
    public StorageTeeTrdcTemplateRwxAccess() {
        super();
    }

    /**
     * <p>Creates a new object of this class.</p>
     * <p>The {@code securityLevel} parameter specifies the security level that the
     * rwx-value is applied to. If this is {@code null}, the value is written as applying to all
     * security levels.</p>
     *
     * @param securityLevel
     *     a security level string or {@code null}
     */
    public StorageTeeTrdcTemplateRwxAccess(@Nullable String securityLevel) {
        super(securityLevel);
    }
    
	/**
	 * Writes one key/value pair. The key is the security level, and the value is the read, write
	 * and optional execute abbreviations joined in that order.
	 */
	@Override
	public void fillYamlStorable(IYamlStorable yaml) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(this.getRead().getAbbreviation())
            .append(this.getWrite().getAbbreviation());
        AccessType execute = this.getExecute();
        // Execute is optional; when it is null, only the read and write abbreviations are written.
        if (execute != null ) {
            stringBuilder.append(execute.getAbbreviation());
        }
        yaml.addYamlChild(new YamlStorableValue(getSecurityLevelYamlString(), stringBuilder.toString()));
	}
	
	/**
	 * A null or empty security level is written under the key "all".
	 */
	private String getSecurityLevelYamlString() {
        String yamlString = this.getSecurityLevelString();
        if (UtilsText.isEmpty(yamlString)) {
            yamlString = SECURITY_LEVEL_YAML_ALL;
        }
        return UtilsText.safeString(yamlString);
    }

	@Override
	public boolean updateFromYamlStorable(IYamlStorable yaml) {
		// yaml id is not checked here, the caller is responsible for passing the matching one
		// set the security level
        this.setSecurityLevelString(yaml.getYamlId());

        String yamlValue = yaml.getYamlValue();
        
        // A length other than 3 only logs a warning. Parsing still goes on and reads characters 0
        // and 1 as read and write, and character 2, when present, as execute.
        if(yamlValue.length() != 3) {
        	LOGGER.warning(() -> ("String with exactly 3 characters is expected to be parsed as value for template access"));
        }
        
        this.setReadByAbbreviation(String.valueOf(yamlValue.charAt(0)));
        this.setWriteByAbbreviation(String.valueOf(yamlValue.charAt(1)));
        if (yamlValue.length() > 2) {
            this.setExecuteByAbbreviation(String.valueOf(yamlValue.charAt(2)));
        }
        
        return true;        
	}
    
}
