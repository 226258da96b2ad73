/*
 * Walks only the direct entries of a directory (depth 1, so the directory itself is also visited)
 * and filters them. One method runs an action on each match; the other runs a single action if any
 * match exists. Both log IO failures instead of throwing and return this, so calls can be chained.
 */
package com.ralvelor.s32ds.ext.rcp.datacollection.transfer;

import com.ralvelor.s32ds.ext.rcp.internal.datacollection.DataCollectionActivator;
import com.ralvelor.s32ds.ext.rcp.internal.datacollection.Messages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class TransferServiceProcessor {
	
	/**
	 * A failed walk is only logged, so a chained call after this one still runs.
	 */
	public TransferServiceProcessor foreach(Path dir, Predicate<? super Path> filter, Consumer<? super Path> action) {
		try (Stream<Path> filesTree = Files.walk(dir, 1)) {
			filesTree.filter(filter).forEach(action);
		} catch (IOException e) {
			DataCollectionActivator.getInstance().logError(Messages.TransferService_error_file_tree,e);
		}
		return this;
	}
	
	/**
	 * The action takes no path and runs at most once, however many entries match.
	 */
	public TransferServiceProcessor ifExists(Path dir, Predicate<? super Path> filter
											,Runnable action) {
		try (Stream<Path> filesTree = Files.walk(dir, 1)) {
			filesTree.filter(filter).findAny().ifPresent(f -> action.run());
		} catch (IOException e) {
			DataCollectionActivator.getInstance().logError(Messages.TransferService_error_file_tree, e);
		}
		return this;
	}
}
