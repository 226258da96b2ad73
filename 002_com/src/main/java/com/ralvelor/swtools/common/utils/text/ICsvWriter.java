/*
 * Fluent contract for writing CSV: each method returns an ICsvWriter so calls can be chained.
 */
package com.ralvelor.swtools.common.utils.text;

import java.io.IOException;

public interface ICsvWriter{
    ICsvWriter writeCell(String item)throws IOException;

    ICsvWriter newEntry()throws IOException;

    ICsvWriter writeEntry(String... items)throws IOException;
}
