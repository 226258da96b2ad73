package com.ralvelor.s32ds.cle.ide.core.constants;

public class BuildArtifactTypes {
    /**
     * Represents APU artifact type.
     */
    public static final String BUILD_APU_ARTIFACT = "${BUILD_APU_ARTIFACT}";

    /**
     * Represents EMU artifact type.
     */
    public static final String BUILD_EMU_ARTIFACT = "${BUILD_EMU_ARTIFACT}";

    /**
     * Unlike the two placeholders above, this is a plain colon, not a variable reference.
     */
    public static final String ARTIFACT_NAMES_PREFIX = ":";
}
