package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;

import java.util.Collection;
import java.util.HashSet;

/**
 * A board, kit or other template shipped in an SDK, with its SDK and filter data.
 */
@NonNullByDefault
public interface ITemplateInfo extends ISWToolsDataSdkInfo, ISWToolsDataFilterInfo {
    /** Type of template */
    public static enum TemplateType {
        /** Board template */
        ttBoard("Board"),
        /** Kit template */
        ttKit("Kit"),
        /** Other template */
        ttTemplate("Template");

        /**
         * Text form of the type, one of "Board", "Kit" or "Template".
         */
        private final String id;

        private TemplateType(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** Relative path of the .zip file, for example Board/frdmk22f-DataDir-4.0.0.1.zip */
    String getRelFileName();

    /** Names of the template variants found in master tool, for example dcux */
    Collection<String> getTemplateVariants();

    /** Master tool name */
    String getMasterToolName();

    /** Template version */
    String getVersion();

    /** Type of template */
    TemplateType getTemplateType();

    /** Unique id of the template, for example frdmk22f64f120m */
    String getId();

    /** Words used by some GUI operations */
    @Override
    default @NonNull Collection<@NonNull String> getKeyWords() {
        // A set, so a value that is both the id and the master tool name appears only once.
        HashSet<@NonNull String> keyWords = new HashSet<>();
        keyWords.add(getId());
        keyWords.add(getMasterToolName());
        keyWords.add(getSdkName());
        return keyWords;
    }
}
