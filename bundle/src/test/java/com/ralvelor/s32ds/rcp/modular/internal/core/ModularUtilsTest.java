package com.ralvelor.s32ds.rcp.modular.internal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralvelor.s32ds.rcp.modular.ModularFactory;
import com.ralvelor.s32ds.rcp.modular.ModularPack;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The packs read from the repositories: of two packs with the same id and pack version, the one
 * with the newer p2 feature version is kept, whichever is read first.
 */
public class ModularUtilsTest {

	private final ModularFactory factory = ModularFactory.FACTORY;

	private ModularPack pack(String p2FeatureVersion) {
		ModularPack pack = factory.createPack("pkg.demo1.sdk", "DEMO1 SDK", "", "1.0", null);
		factory.setP2FeatureVersionToPack(pack, p2FeatureVersion);
		return pack;
	}

	@Test
	public void newerP2FeatureVersionIsKept() {
		ModularPack older = pack("1.9.0");
		ModularPack newer = pack("1.10.0");

		Set<ModularPack> packs = new HashSet<>();
		packs.add(older);
		ModularUtils.addLastPack(packs, newer);
		assertEquals(1, packs.size());
		assertSame(newer, packs.iterator().next());

		ModularUtils.addLastPack(packs, older);
		assertEquals(1, packs.size());
		assertSame(newer, packs.iterator().next());
	}
}
