/*
 * Holds enums that pair package attributes with string identifiers: pin-1 position, orientation
 * and package type. Lookups scan values() in declaration order with exact, case-sensitive equals.
 * Orientation also gives its opposite and a one-step rotation. Unmatched strings give null, except
 * in findByStorageId, which returns the caller's default.
 */
package com.ralvelor.swtools.expert.processordb.pckg;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public final class PackagesTypes
{
	public enum TPin1Position
	{
		/**
		 * Pin 1 Position 
		 */
		ppEDGE("EDGE"),
		ppCENTER("CENTER");
		
		private final String	id;
		
		TPin1Position(final @NonNull String id)
		{
			this.id = id;
		}
		
		public final String getId()
		{
			return this.id;
		}
	}
	
	public enum TOrientation
	{
		orUP("U", "Top"),
		
		orRIGHT("R", "Right"),
		
		orDOWN("D", "Bottom"),
		
		orLEFT("L", "Left");
		
		
		@NonNull
		private final String storageId;
		
		@NonNull
		private final String xsdId;
		
		
		/**
		 * Two separate identifier sets are kept, so "U" is found only by findByStorageId and "Top"
		 * only by findByXsdId.
		 */
		TOrientation(final @NonNull String storageId, final @NonNull String xsdId)
		{
			this.storageId = storageId;
			this.xsdId = xsdId;
		}
		
		
		public final @NonNull String getStorageId()
		{
			return this.storageId;
		}
		
		public final @NonNull String getXsdId()
		{
			return this.xsdId;
		}
		

		public static @NonNull TOrientation findByStorageId(final @NonNull String storageId,
		    final @NonNull TOrientation defaultIfNotFound)
		{
			// An id such as "X" matches nothing, so the supplied default comes back and this
			// lookup never yields null.
			for (TOrientation o : values())
				if (o.getStorageId().equals(storageId))
					return o;
			

			return defaultIfNotFound;
		}

		

		public static @Nullable TOrientation findByXsdId(final @NonNull String xsdId)
		{
			for (TOrientation o : values())
				if (o.getXsdId().equals(xsdId))
					return o;
			

			return null;
		}

		

		public @NonNull TOrientation getOpposite()
		{
			switch (this)
			{
			case orUP:
				return orDOWN;
			case orRIGHT:
				return orLEFT;
			case orDOWN:
				return orUP;
			case orLEFT:
				return orRIGHT;
			default:
				// Reached only if a constant lacks a case; with assertions disabled it falls back
				// to orUP.
				assert false;
				return orUP;
			}
		}

		
		
		public @NonNull TOrientation getRoatedRight()
		{
			// Steps UP, RIGHT, DOWN, LEFT in turn: two calls equal getOpposite and four return the
			// start.
			switch (this)
			{
			case orUP:
				return orRIGHT;
			case orRIGHT:
				return orDOWN;
			case orDOWN:
				return orLEFT;
			case orLEFT:
				return orUP;
			default:
				assert false;
				return orUP;
			}
		}
	}
	

	public enum TPackageType
	{
		ptLQFP("LQFP"), 
		ptBGA("BGA"), 
		ptConnector("CONNECTOR"), 
		ptGENERIC("GENERIC");
		

		@NonNull
		private final String id;
		

		TPackageType(final @NonNull String id)
		{
			this.id = id;
		}


		public @NonNull String getId()
		{
			return this.id;
		}

		

		public static @Nullable TPackageType convertStrId2PackageType(final @NonNull String strId)
		{
			// "BGA" gives ptBGA but "bga" gives null, so callers must handle null.
			for (TPackageType pckgType : values())
				if (pckgType.getId().equals(strId))
					return pckgType;
			

			return null;
		}
	}
}
