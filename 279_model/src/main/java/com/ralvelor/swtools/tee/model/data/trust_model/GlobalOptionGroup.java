/*
 * Models a named group of global options read from a group XML element. It holds option entries of
 * five kinds in one list, plus nested groups of the same type. getAllChildrenGroups walks that
 * tree depth-first, and GlobalOptions flattens its top-level groups through it. Lookups by option
 * id search only this group's own options, not nested groups. validate only logs when a group
 * holds neither options nor subgroups.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "group", strict = false)
public class GlobalOptionGroup {
    private static final Logger LOGGER = LogManager.getLogger(GlobalOptionGroup.class);
    @Attribute(name = "name", required = true)
    private String uiName = "";
    @Attribute(name = "generate_toggle", required = false)
    private boolean generateToggleable = false;
    @Attribute(name = "generate_default", required = false)
    private boolean generateDefault = true;
    @Attribute(name = "description", required = false)
    private @Nullable String description;
    @Attribute(name = "scope", required = false)
    private @Nullable String scope;
    /**
     * Each entry element name picks the concrete option class, and all kinds share one list in
     * document order.
     */
    @ElementListUnion({ @ElementList(type = GlobalOptionMultiBitToggle.class, entry = "toggle_option", required = false, inline = true),
        @ElementList(type = GlobalOptionList.class, entry = "list_option", required = false, inline = true),
        @ElementList(type = GlobalOptionHidden.class, entry = "hidden_option", required = false, inline = true),
        @ElementList(type = GlobalOptionJs.class, entry = "js_option", required = false, inline = true),
        @ElementList(type = GlobalOptionText.class, entry = "text_option", required = false, inline = true) })
    private List<AGlobalOption> options = new ArrayList<>();
    /**
     * Uses the same element name as the root, so groups can nest to any depth.
     */
    @ElementList(type = GlobalOptionGroup.class, entry = "group", required = false, inline = true)
    private List<GlobalOptionGroup> groups = new ArrayList<>();

    public GlobalOptionGroup() {
        super();
    }

    public String getName() {
        return this.uiName;
    }

    public void setName(String name) {
        this.uiName = name;
    }

    public @Nullable String getDescription() {
        return this.description;
    }

    public void setDescription(String text) {
        this.description = text;
    }

    public boolean isGenerateToggleable() {
        return this.generateToggleable;
    }

    public void setGenerateToggleable(boolean generateToggleable) {
        this.generateToggleable = generateToggleable;
    }

    public boolean isGenerateDefault() {
        return this.generateDefault;
    }

    public void setGenerateDefault(boolean generateDefault) {
        this.generateDefault = generateDefault;
    }

    public @Nullable String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public Stream<GlobalOptionGroup> getAllChildrenGroups() {
        // Walks in pre-order with this group first: for A holding B, which holds C, and then D,
        // the stream yields A, B, C, D.
        return Stream.concat(Stream.of(this), getGroups().stream().flatMap(GlobalOptionGroup::getAllChildrenGroups));
    }

    public List<GlobalOptionGroup> getGroups() {
        return this.groups;
    }

    public void setGroups(List<GlobalOptionGroup> groups) {
        this.groups = groups;
    }

    public boolean checkScope(String testScope) {
        // A group without a scope matches no scope at all.
        if (this.scope != null) {
            return this.scope.equals(testScope);
        }
        return false;
    }

    public @Nullable AGlobalOption getOption(String id) {
        // Searches this group's own options in order and returns the first id match; nested groups
        // are not searched, and a later option with a duplicate id is never reached.
        for (AGlobalOption option : this.options) {
            if (id.equals(option.getId())) {
                return option;
            }
        }
        return null;
    }

    public boolean hasOption(String id) {
        AGlobalOption opt = getOption(id);
        if (opt != null) {
            return true;
        }
        return false;
    }

    public List<AGlobalOption> getOptions() {
        return this.options;
    }

    public void validate() {
        // Only logs a message; the group is kept, and a group that holds only subgroups passes.
        if (getOptions().isEmpty() && getGroups().isEmpty()) {
            LOGGER.severe(
                    new StringBuilder().append("TrustModel: no option specified in the group: ").append(getName()).toString());
        }
    }

    @Override
    public int hashCode() {
        // Hashes the name alone, which equals also compares, so equal groups always share a hash.
        return this.uiName.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        GlobalOptionGroup other = (GlobalOptionGroup) obj;
        // Nested groups and the two generate flags are left out of the comparison.
        return ((Objects.equals(description, other.description))) && (Objects.equals(scope, other.scope))
                && (Objects.equals(options, other.options)) && (Objects.equals(uiName, other.uiName));
    }
}
