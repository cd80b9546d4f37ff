/* Stand-in for the ad SDK's AdError. The stand-in ads never fail, so none is made here. */
package com.facebook.ads;

public interface AdError {
    String getErrorMessage();
}
