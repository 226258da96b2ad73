package com.ralvelor.s32ds.cle.runtime.hardware.registry;

import java.util.List;

/**
 * This interface encapsulates a registry of boards and of their devices.
 */
public interface BoardRegistry {

	/**
	 * Gets the boards of the registry.
	 */
	public List<BoardDescriptor> getBoardDescriptors();

	/**
	 * Gets a board by id, or null if no such board was found.
	 */
	public BoardDescriptor getBoardDescriptor(String boardId);

	/**
	 * Adds a board to the registry.
	 */
	public void addBoardDescriptor(BoardDescriptor boardDescriptor);

	/**
	 * Gets the board-device references of a board, or an empty list.
	 */
	public List<BoardDeviceDescriptor> getBoardDeviceDescriptorsByBoardId(String boardId);

	/**
	 * Gets the board-device references of a device, or an empty list.
	 */
	public List<BoardDeviceDescriptor> getBoardDeviceDescriptorsByDeviceId(String deviceId);

	/**
	 * Adds a board-device reference to the registry.
	 */
	public void addBoardDeviceDescriptor(BoardDeviceDescriptor boardDeviceDescriptor);
}
