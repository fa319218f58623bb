/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.galvivex.mp3.audio.master;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.galvivex.gcm.permission.C2D_MESSAGE";

	}
	
}
