// Stand-in for Supersonic's mediation SDK logger: only the tag the adapter logs under.
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {
	public enum SupersonicTag {
		ADAPTER_API
	}
}
