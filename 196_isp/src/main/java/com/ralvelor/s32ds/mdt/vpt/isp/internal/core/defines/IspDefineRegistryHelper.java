/*
 * Turns an ISP graph into C preprocessor input: each graph constant becomes a define from its key
 * and the string form of its value, and selected headers become includes by path.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.internal.core.defines;

import com.ralvelor.s32ds.ext.orbit.c.defines.CDefine;
import com.ralvelor.s32ds.ext.orbit.c.defines.impl.CDefineImpl;
import com.ralvelor.s32ds.ext.orbit.c.includes.CInclude;
import com.ralvelor.s32ds.ext.orbit.c.includes.impl.CIncludeImpl;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.mdt.ide.c.defines.MdtCDefineRegistryHelper;

import java.util.List;
import java.util.stream.Collectors;

public class IspDefineRegistryHelper implements MdtCDefineRegistryHelper<IspGraph> {

    @Override
    public List<CDefine> getUserDefines(IspGraph root) {
        return root.getConstants().stream()
                            .map(c -> new CDefineImpl(c.getKey(), c.getValue().toString()))
                            .collect(Collectors.toList());
    }

    @Override
    public List<CInclude> getIncludes(IspGraph root) {
        // A header is kept only if its file name ends with iofiles.h or it is marked user-defined;
        // all other headers are dropped.
        return root.getHeaders().stream().filter(i -> i.getFileName().endsWith("iofiles.h") || i.isUserDefined()) //$NON-NLS-1$
                .map(i -> new CIncludeImpl(i.getPath()))
                .collect(Collectors.toList());
    }
}
