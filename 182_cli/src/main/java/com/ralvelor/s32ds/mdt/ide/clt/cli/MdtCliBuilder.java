/*
 * Extends the Acceleo command-line builder with an extPath option, which a fluent setter stores
 * and buildArgsList adds to the parent's argument list.
 */
package com.ralvelor.s32ds.mdt.ide.clt.cli;

import com.ralvelor.s32ds.ext.emf.clt.cli.acceleo.AcceleoCliBuilder;

import java.util.List;

public class MdtCliBuilder<T extends MdtCliBuilder<T>> extends AcceleoCliBuilder<T> {
    public static final String EXT_PATH = "extPath";

    protected String extPath;

    public T extPath(final String extPath) {
        this.extPath = extPath;
        // The unchecked cast lets chained calls keep the concrete subclass type T.
        return (T) this;
    }

    @Override
    public List<String> buildArgsList() {
        final List<String> list = super.buildArgsList();
        this.addWithParam(list, EXT_PATH, this.extPath);
        return list;
    }
}
