// Stand-in for Supersonic's SSA advertiser SDK: hands out the one advertiser.
package com.supersonicads.sdk;

public final class SSAFactory {
	private static final SSAAdvertiser sAdvertiser = new SSAAdvertiser();

	public static SSAAdvertiser getAdvertiserInstance() {
		return sAdvertiser;
	}
}
