/*
 * Describes an access-permission checker read from XML: its checker type, an optional explicit
 * template count, a peripheral, a register pattern, a tier-mode flag and a list of access
 * templates. The template provider is built around this instance and is rebuilt each time the
 * template list is replaced through setTemplates. A register pattern may contain placeholders; an
 * IBitFieldResolver substitutes them, and isRegisterComposite reports whether the pattern depends
 * on a template index. getTemplatesNum prefers the explicit count over the list size.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.config.ITemplateProvidable;
import com.ralvelor.swtools.tee.model.config.generic_rdc.AccessCheckerTemplatesProvider;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Access permission checker details
 */
public class AccessChecker extends ElementWithId implements IAccessChecker {

    private static final Logger LOGGER = LogManager.getLogger(AccessChecker.class);

    /**
     * The default is NONE. It stays NONE if the XML gives an unrecognized type id, because
     * setTypeId ignores ids it cannot map.
     */
    protected CheckerType type = CheckerType.NONE;
    @Attribute(name = "templates_num", required = false)
    @Nullable
    protected Integer templatesNum;
    @Attribute(name = "peripheral", required = false)
    protected String peripheral = "";
    /**
     * Source register definition
     * Can be simple or with substitution, e.g.
     * <p>
     * ${peripheral}.XXXregXX
     * <p>
     * In case of register substitution (e.g. for RDC) caller must provide a substitution method in order to obtain actual register name
     */
    @Attribute(name = "register", required = false)
    @Nullable
    protected String register;
    @Attribute(name = "tier_mode", required = false)
    protected boolean tierMode;
    
    private List<AccessTemplate> templates = new ArrayList<>();
    /**
     * This is created during field initialization, before any XML values are set. setTemplates
     * replaces it so that the provider wraps the new list.
     */
    private ITemplateProvidable templatesProvider = new AccessCheckerTemplatesProvider(this);

    @Override
    @Attribute(name = "type", required = true)
    public String getTypeId() {
        return type.getId();
    }
    
    /**
     * When the id is unknown, the error is logged and the previous type is kept, so
     * deserialization does not fail here.
     */
    @Attribute(name = "type", required = true)
    public final void setTypeId(String str) {
        var typeLoc = CheckerType.fromId(str);
        if (typeLoc == null) {
            LOGGER.severe(() ->  "Unknown security unit type: " + str);
        } else {
            type = typeLoc;
        }
    }
    
    public CheckerType getType() {
        return type;
    }

    public void setType(CheckerType type) {
        this.type = type;
    }

    /**
     * The explicit attribute wins when present. For example, templatesNum=2 with five templates in
     * the list gives 2, and templatesNum absent with four templates gives 4.
     */
    @Override
    public int getTemplatesNum() {
        return (templatesNum != null) ? templatesNum :  templates.size();
    }

    public final void setTemplatesNum(int numTemplates) {
        this.templatesNum = numTemplates;
    }

    @Override
    public String getPeripheral() {
        return peripheral;
    }
    
    public final void setPeripheral(String peripheral) {
        this.peripheral = peripheral;
    }

    @Override
    @Nullable
    public String getRegister() {
        return register;
    }

    /**
     * Returns null when no register is defined; otherwise the resolver substitutes the
     * placeholders.
     */
    @Override
    @Nullable
    public String getRegister(IBitFieldResolver resolver) {
        return (register != null) ? resolver.resolve(register) : null;
    }

    /**
     * Splitting on '#' puts the text between marker pairs at the odd indices. For example,
     * "A#template_idx#B" gives ["A","template_idx","B"], and index 1 matches, so the result is
     * true. "A#x#B" gives false, and a null register also gives false.
     */
    @Override
    public boolean isRegisterComposite() {
        if (register != null) {
            var splitted = register.split("#");
            for (int i = 1; i < splitted.length; i += 2) {
                if (splitted[i].contains("template_idx"))
                    return true;
            }
        }
        return false;
    }


    public final void setRegister(@Nullable String reg) {
        this.register = reg;
    }

    @Override
    @ElementList(name = "access_templates", required = false, inline = false, entry = "template", type = AccessTemplate.class)
    public List<AccessTemplate> getTemplates() {
        return templates;
    }

    /**
     * The provider is rebuilt only here. Items added through the list returned by getTemplates do
     * not trigger a rebuild.
     */
    @ElementList(name = "access_templates", required = false, inline = false, entry = "template", type = AccessTemplate.class)
    public void setTemplates(List<AccessTemplate> templates) {
        this.templates = templates;
        this.templatesProvider = new AccessCheckerTemplatesProvider(this);
    }

    @Override
    public ITemplateProvidable getTemplatesProvider() {
        return templatesProvider;
    }

    @Override
    public boolean isTierModeEnabled() {
        return tierMode;
    }

    public void setTierMode(boolean enabled) {
        tierMode = enabled;
    }

    @Override
    public int hashCode() {
        // Only the register and the parent's hash are used. Objects that are equal share both, so
        // the hash stays consistent with the wider equals check.
        return super.hashCode() + Objects.hash(register);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        assert obj != null;
        AccessChecker other = (AccessChecker) obj;        
        if (!Objects.equals(type, other.type)) {
            return false;
        }
        if (!Objects.equals(templatesNum, other.templatesNum)) {
            return false;
        }
        if (!Objects.equals(peripheral, other.peripheral)) {
            return false;
        }
        if (!Objects.equals(register, other.register)) {
            return false;
        }
        if (!Objects.equals(templates, other.templates)) {
            return false;
        }
        return tierMode == other.tierMode;
    }

    @Override
    public String toString() {
        // At most the first three templates are printed, which keeps the output short for large
        // lists.
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s, %s=%b, %s=%s]",
                AccessChecker.class.getSimpleName(), super.toString(), "type", type, "templates_num", templatesNum,
                "peripheral", peripheral, "register", register, "tier_mode", tierMode, "access_templates",
                templates.subList(0, Math.min(templates.size(), 3)));
    }
}
