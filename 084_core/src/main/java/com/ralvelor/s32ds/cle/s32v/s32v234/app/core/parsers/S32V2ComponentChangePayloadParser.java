/*
 * Reads a component-change payload's parameter map and splits its kernel-source, library-name and
 * library-path lists between APU and EMU build artifacts. Each getter reads a fixed registry key
 * from the inherited parameters map. Library getters keep only entries tagged with the matching
 * artifact variable and strip that tag, while kernel sources are returned unchanged for both
 * targets.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.app.core.parsers;

import com.ralvelor.s32ds.cle.ide.core.listener.builder.ComponentChangePayload;
import com.ralvelor.s32ds.cle.ide.core.listener.builder.MapContainer;

import java.util.List;
import java.util.stream.Collectors;

public class S32V2ComponentChangePayloadParser extends MapContainer {

    public S32V2ComponentChangePayloadParser(ComponentChangePayload payload) {
        super(payload.getParameters());
    }

    public static S32V2ComponentChangePayloadParser parse(ComponentChangePayload payload) {
        return new S32V2ComponentChangePayloadParser(payload);
    }

    /**
     * The APU and EMU kernel-source getters return the same list, with no target filtering.
     */
    public List<String> getApuKernelSources() {
        return getKernelSources();
    }

    public List<String> getEmuKernelSources() {
        return getKernelSources();
    }

    public List<String> getApuLibraryNames() {
        return filterApuWithPrefix(getLibraryNames());
    }

    public List<String> getApuLibraryPaths() {
        return filterApu(getLibraryPaths());
    }

    public List<String> getEmuLibraryNames() {
        return filterEmuWithPrefix(getLibraryNames());
    }

    public List<String> getEmuLibraryPaths() {
        return filterEmu(getLibraryPaths());
    }

    private List<String> filterApu(List<String> list) {
        return filter(list, "${BUILD_APU_ARTIFACT}");
    }

    private List<String> filterApuWithPrefix(List<String> list) {
        return filterWithPrefix(list, "${BUILD_APU_ARTIFACT}");
    }

    private List<String> filterEmu(List<String> list) {
        return filter(list, "${BUILD_EMU_ARTIFACT}");
    }

    private List<String> filterEmuWithPrefix(List<String> list) {
        return filterWithPrefix(list, "${BUILD_EMU_ARTIFACT}");
    }

    // Keeps entries of the form ":<pattern><name>" and returns them as ":<name>"
    private List<String> filterWithPrefix(List<String> list, String pattern) {
        // The leading colon is kept and only the tag is cut, at index 1 plus the pattern length;
        // ":${BUILD_APU_ARTIFACT}foo" becomes ":foo", and entries without the colon and tag are
        // dropped.
        return list.stream()
                .filter(s -> s.startsWith(":" + pattern))
                .map(s -> ":" + s.substring(":".length() + pattern.length()))
                .collect(Collectors.toList());
    }

    /**
     * Without the colon, "${BUILD_EMU_ARTIFACT}lib/x" yields "lib/x", and other entries are
     * dropped; kept entries stay in order.
     */
    private List<String> filter(List<String> list, String pattern) {
        return list.stream()
                .filter(s -> s.startsWith(pattern))
                .map(s -> s.substring(pattern.length()))
                .collect(Collectors.toList());
    }

    /**
     * The cast is unchecked, so the value under this key must be a List of String; a wrong element
     * type only fails when an element is read.
     */
    private List<String> getKernelSources() {
        return (List<String>) parameters.get("com.ralvelor.s32ds.cle.runtime.component.registry.block.uri");
    }

    private List<String> getLibraryNames() {
        return (List<String>) parameters.get("com.ralvelor.s32ds.cle.runtime.component.registry.artifact.name");
    }

    private List<String> getLibraryPaths() {
        return (List<String>) parameters.get("com.ralvelor.s32ds.cle.runtime.component.registry.artifact.path");
    }
}
