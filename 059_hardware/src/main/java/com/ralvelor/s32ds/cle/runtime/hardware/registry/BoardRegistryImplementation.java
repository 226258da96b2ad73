/*
 * Keeps boards in an insertion-ordered map and keeps each board-device reference in two hash maps
 * of collections, one read by board id and one by device id. Each add method makes one
 * BaseRegistry helper call with its map or maps. Each read either copies map values into a new
 * list or asks the source-side or target-side helper for one key's references.
 */
package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.service.component.annotations.Component;

/**
 * OSGi component holding the boards by id and the board-device references indexed by board id and
 * by device id; HardwareRegistryCoreActivator fills it from the boards extension point.
 */
@Component
public class BoardRegistryImplementation extends BaseRegistry implements BoardRegistry {

	private final Map<String, BoardDescriptor> boards = new LinkedHashMap<>();
	private final Map<String, Collection<BoardDeviceDescriptor>> board2boardDevices = new HashMap<>();
	private final Map<String, Collection<BoardDeviceDescriptor>> device2boardDevices = new HashMap<>();

	@Override
	public List<BoardDescriptor> getBoardDescriptors() {
		// A fresh ArrayList on each call, in the order board ids first entered the map, so a
		// caller may sort or edit it without touching the registry.
		return new ArrayList<>(boards.values());
	}

	@Override
	public BoardDescriptor getBoardDescriptor(String boardId) {
		return boards.get(boardId);
	}

	@Override
	public void addBoardDescriptor(BoardDescriptor boardDescriptor) {
		addEntityDescriptor(boardDescriptor, boards, BoardDescriptor.class);
	}

	@Override
	public List<BoardDeviceDescriptor> getBoardDeviceDescriptorsByBoardId(String boardId) {
		return getReferenceDescriptorsBySourceId(boardId, board2boardDevices, BoardDeviceDescriptor.class);
	}

	@Override
	public List<BoardDeviceDescriptor> getBoardDeviceDescriptorsByDeviceId(String deviceId) {
		return getReferenceDescriptorsByTargetId(deviceId, device2boardDevices, BoardDeviceDescriptor.class);
	}

	@Override
	public void addBoardDeviceDescriptor(BoardDeviceDescriptor boardDeviceDescriptor) {
		// Both index maps go to one helper call, with the by-board map first and the by-device map
		// second. The two reads above use these same maps.
		addReferenceDescriptor(boardDeviceDescriptor, board2boardDevices, device2boardDevices, BoardDeviceDescriptor.class);
	}
}
