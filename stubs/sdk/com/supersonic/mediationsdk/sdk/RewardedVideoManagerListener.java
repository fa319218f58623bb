// Stand-in for Supersonic's mediation SDK: an adapter's rewarded video callbacks (none are used).
package com.supersonic.mediationsdk.sdk;

public interface RewardedVideoManagerListener {
}
