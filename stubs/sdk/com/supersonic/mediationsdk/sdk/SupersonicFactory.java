// Stand-in for Supersonic's mediation SDK: hands out the one mediation agent.
package com.supersonic.mediationsdk.sdk;

public final class SupersonicFactory {
	private static Supersonic sInstance;

	public static synchronized Supersonic getInstance() {
		if (sInstance == null) sInstance = new Supersonic();
		return sInstance;
	}
}
