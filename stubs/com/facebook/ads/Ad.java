/* Stand-in for the ad SDK's Ad: what its listeners are told about. It reaches no ad service. */
package com.facebook.ads;

public interface Ad {
}
