package com.ralvelor.swtools.sdkmanifest.descriptors;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Container OBJECT of Information about supported SDK toolchains
 * 
 */
public class SdkToolchainsSettingsDescriptor
{
    
    /**
     * Configuration of toolchain in SDK
     * 
     */
    public static class SdkToolchainSettingDescriptor
    {
        
        /**
         * Unique identifier, specified by SDK package
         * 
         */
        @NonNull
        private String id;
        
        /**
         * Toolchain name
         * 
         */
        @NonNull
        private String name;
        
        /**
         * Toolchain ID
         * 
         */
        @NonNull
        private final String toolchainId;
        
        /**
         * Compiler name
         * 
         */
        @NonNull
        private final String compiler;
        
        /**
         * User-end specified description
         * 
         */
        @NonNull
        private String userName;
        
        /**
         * Available options
         * 
         */
        @NonNull
        private Collection<SdkOptionBase> options;
        
        /**
         * Available defines
         * 
         */
        @NonNull
        private final Collection<@NonNull CompilerDefineSymbol> defines;
        
        @NonNull
        private final SdkTagContentVersion version;
        
        
        /**
         * Package-private: instances come from Builder.build(). All arguments are stored as given,
         * with no copies and no null checks.
         */
        SdkToolchainSettingDescriptor(@NonNull String id, @NonNull String name, @NonNull String toolchainId,
                @NonNull String compiler, @NonNull String userName, @NonNull Collection<SdkOptionBase> options,
                @NonNull final Collection<@NonNull CompilerDefineSymbol> defines, @NonNull SdkTagContentVersion version)
        {
            this.id = id;
            this.name = name;
            this.toolchainId = toolchainId;
            this.compiler = compiler;
            this.userName = userName;
            this.options = options;
            this.defines = defines;
            this.version = version;
        }
        
        
        /**
         * Returns unique identifier, specified by SDK package
         * 
         * @return the id
         */
        @NonNull
        public String getId()
        {
            return this.id;
        }
        
        /**
         * Returns toolchain name
         * 
         * @return the name
         */
        @NonNull
        public String getName()
        {
            return this.name;
        }
        
        /**
         * Returns compiler name
         * 
         * @return the compiler
         */
        @NonNull
        public String getCompiler()
        {
            return this.compiler;
        }
        
        /**
         * Returns toolchain ID
         * 
         * @return the toolchainId
         */
        @NonNull
        public String getToolchainId()
        {
            return this.toolchainId;
        }
        
        /**
         * Returns user-end specified description
         * 
         * @return the userName
         */
        @NonNull
        public String getCaption()
        {
            return this.userName;
        }
        
        /**
         * Returns collection of options
         * 
         * @return the options
         */
        @NonNull
        public Collection<SdkOptionBase> getOptions()
        {
            final Collection<SdkOptionBase> optionValues = this.options;
            assert optionValues != null;
            return CollectionsUtils.<SdkOptionBase> unmodifiableCollection(optionValues);
        }
        
        
        /**
         * Returns collection of options by Option ID
         *
         * @param optionId
         * @return Collection of sdk options
         */
        @NonNull
        public Collection<SdkOptionBase> getOptionsById(@NonNull String optionId)
        {
            // A fresh list on each call, empty when no option has this ID. Several options may
            // share one ID, hence a collection rather than a single option.
            Collection<SdkOptionBase> result = new ArrayList<SdkOptionBase>();
            for (SdkOptionBase opt : options)
            {
                if (opt.getId().equals(optionId))
                {
                    result.add(opt);
                }
            }
            return result;
        }

        
        /**
         * Returns collection of options specific for given build variant
         * 
         * @param buildVariant
         * @param disableLTO_hack 
         * @return Collection of sdk options
         */
        @NonNull
        public Collection<SdkOptionBase> getOptionsForVariant(@Nullable String buildVariant, boolean disableLTO_hack)
        {
            Collection<SdkOptionBase> selectedOptions = new ArrayList<SdkOptionBase>();
            for (SdkOptionBase opt : options)
            {
                // Drops the option with this exact ID before the variant test, so with
                // disableLTO_hack set it is left out whatever variants it lists.
                if (disableLTO_hack && opt.getId().equals("ilg.gnuarmeclipse.managedbuild.cross.option.optimization.lto")) {
                    continue;
                }
                
                // find all options for given variant
                for (String mvariant : opt.getVariants())
                    if (mvariant .equals(buildVariant)) {
                        // Stop at the first matching variant so an option that lists the same
                        // variant twice is still added only once. String.equals(null) is false, so
                        // a null buildVariant selects nothing and the result is empty.
                        selectedOptions.add(opt);
                        break;
                    }

            }
            return selectedOptions;
        }
        
        /**
         * Returns collection of defines
         * 
         * @return the defines
         */
        @NonNull
        public Collection<@NonNull CompilerDefineSymbol> getDefines()
        {
            // Returned as stored, without the unmodifiable wrapper getOptions uses, so changes
            // made by the caller reach this descriptor.
            return this.defines;
        }
        
        
        @NonNull
        SdkTagContentVersion getVersion()
        {
            return this.version;
        }
        
        /**
         * SdkToolchainSettingDescriptor builder
         * 
         */
        public static class Builder
        {
            
            /**
             * Unique identifier, specified by SDK package
             * 
             */
            @NonNull
            private String id;
            
            /**
             * Toolchain name
             * 
             */
            @NonNull
            private String name;
            
            /**
             * Toolchain ID
             * 
             */
            @NonNull
            private final String toolchainId;
            
            /**
             * Compiler name
             * 
             */
            @NonNull
            private String compiler;
            
            /**
             * User-end specified description
             * 
             */
            @NonNull
            private String userName;
            
            /**
             * Available options
             * 
             */
            @NonNull
            private Collection<SdkOptionBase> options;
            
            /**
             * Available defines
             * 
             */
            @NonNull
            private final Collection<@NonNull CompilerDefineSymbol> defines;
            
            @NonNull
            private final SdkTagContentVersion version;
            
            
            public Builder(@NonNull String id, @NonNull String name, @NonNull String toolchainId,
                    @NonNull String compiler, @NonNull String userName, @NonNull final Collection<@NonNull CompilerDefineSymbol> defines,
                    @NonNull SdkTagContentVersion version)
            {
                this.id = id;
                this.name = name;
                this.toolchainId = toolchainId;
                this.compiler = compiler;
                this.userName = userName;
                // Starts empty and fills only through addOption and addOptions.
                this.options = new ArrayList<SdkOptionBase>();
                this.defines = defines;
                this.version = version;
            }
            
            
            /**
             * Appends option into collection of supported options
             * 
             * @param option
             * @return the current builder instance
             */
            @NonNull
            public Builder addOption(@NonNull SdkOptionBase option)
            {
                this.options.add(option);
                return this;
            }
            
            /**
             * Appends options into collection of supported options
             * 
             * @param options
             * @return the current builder instance
             */
            @NonNull
            public Builder addOptions(@NonNull Collection<SdkOptionBase> options)
            {
                for (SdkOptionBase option : options)
                {
                    // Null elements are skipped here, while addOption itself adds whatever it is
                    // given.
                    if (option != null)
                    {
                        this.addOption(option);
                    }
                }
                return this;
            }
            
            /**
             * Builds an instance of SdkToolchainSettingDescriptor
             * 
             * @return the new toolchain settings descriptor
             */
            @NonNull
            public SdkToolchainSettingDescriptor build()
            {
                
                // The built descriptor keeps this builder's options list and the caller's defines
                // collection, not copies. Options added to this builder after build() also appear
                // in descriptors already built from it.
                return new SdkToolchainSettingDescriptor(this.id, this.name,
                        this.toolchainId, this.compiler, this.userName,
                        this.options, this.defines, this.version);
            }
            
        }
        
    }
    
    
    
    /**
     * Container of information about supported SDK toolchains
     * 
     */
    @NonNull
    private Map<String, SdkToolchainSettingDescriptor> toolchains;
    
    
    /**
     * Empty map, so every lookup returns null and every returned collection is empty.
     */
    SdkToolchainsSettingsDescriptor()
    {
        this.toolchains = new HashMap<String, SdkToolchainSettingDescriptor>();
    }
    
    
    SdkToolchainsSettingsDescriptor(@NonNull Map<String, SdkToolchainSettingDescriptor> toolchains)
    {
        this.toolchains = toolchains;
    }
    
    
    /**
     * Returns toolchain settings descriptors
     * 
     * @return an unmodifiable collection, empty if no toolchain settings found.
     * 
     */
    
    @NonNull
    public Collection<SdkToolchainSettingDescriptor> getSdkToolchainSettingsDescr()
    {
        final Collection<SdkToolchainSettingDescriptor> toolchainDescriptors = this.toolchains.values();
        assert toolchainDescriptors != null;
        return CollectionsUtils.<SdkToolchainSettingDescriptor> unmodifiableCollection(toolchainDescriptors);
    }
    
    
    /**
     * Returns a toolchain settings descriptor corresponding to the name. If
     * there is no such toolchain, <code>null</code> is returned.
     * 
     * @return the corresponding toolchain settings descriptor, or
     *         <code>null</code> if no such toolchain exists
     */
    @Nullable
    public SdkToolchainSettingDescriptor getSdkToolchainSettingsDescrByName(String name)
    {
        // Exact, case-sensitive match on the toolchain name. A name that is not a key, including
        // null, gives null.
        return this.toolchains.get(name);
    }

    /**
     * Returns a toolchain settings descriptor corresponding to the id. If
     * there is no such toolchain, <code>null</code> is returned.
     * 
     * @return the corresponding toolchain settings descriptor, or
     *         <code>null</code> if no such toolchain exists
     */
    @Nullable
    public SdkToolchainSettingDescriptor getSdkToolchainSettingsDescrById(@NonNull String id)
    {
        // Linear scan over the map values. HashMap iteration order is unspecified, so if two
        // toolchains share an id, which one is returned is not fixed.
        for (SdkToolchainSettingDescriptor descr : this.toolchains.values()) {
            if (descr.getId().equals(id)) {
                return descr;
            }
        }
        return null;
    }
    
    @Nullable
    public SdkToolchainSettingDescriptor findSdkToolchainSettingsDescrByUserName(String name)
    {
        // name must not be null, since name.equals would throw NullPointerException; a null
        // caption simply does not match. As with the id lookup, the first match in unspecified
        // HashMap order wins.
        for (Iterator iterator = this.toolchains.values().iterator(); iterator.hasNext();) {
            SdkToolchainSettingDescriptor val = (SdkToolchainSettingDescriptor) iterator.next();
            if (name.equals(val.getCaption())) {
                return val;
            }
        }
        return null;
    }
    
    @NonNull
    public Collection<String> getSdkToolchainSettingsNames()
    {
        // These are the map keys, so toolchain names, not ids or captions.
        Collection<String> names = this.toolchains.keySet();
        assert names != null;
        return CollectionsUtils.unmodifiableCollection(names);
    }
    
    
    
    /**
     * SdkToolchainsSettingsDescriptor builder
     * 
     */
    public static class Builder
    {
        
        /**
         * Container of information about supported toolchain settings
         * 
         */
        @NonNull
        private Map<String, SdkToolchainSettingDescriptor> toolchains;
        
        
        public Builder()
        {
            this.toolchains = new HashMap<String, SdkToolchainSettingDescriptor>();
        }
        
        /**
         * Appends a toolchain description into collection of supported toolchain
         * settings
         * 
         * @param toolchain
         * @return the current builder instance
         */
        @NonNull
        public Builder addSdkToolchain(SdkToolchainSettingDescriptor.@NonNull Builder toolchain)
        {
            SdkToolchainSettingDescriptor toolchainDescriptor = toolchain.build();
            // Keyed by toolchain name. A second toolchain with the same name replaces the first,
            // and getSdkToolchainSettingsDescrByName finds entries by this key.
            this.toolchains.put(toolchainDescriptor.getName(), toolchainDescriptor);
            return this;
        }
        
        
        /**
         * Builds SdkToolchainsSettingsDescriptor instance.
         * 
         * @return the new toolchains settings descriptor
         */
        @NonNull
        public SdkToolchainsSettingsDescriptor build()
        {
            
            // Hands over this builder's map itself, so toolchains added after build() also appear
            // in a descriptor built earlier.
            return new SdkToolchainsSettingsDescriptor(this.toolchains);
        }
        
    }
    
}
