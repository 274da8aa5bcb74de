package com.millennialmedia.android;

/**
 * Stand-in for the Millennial Media SDK's ad type, which the ad network's SDK supplies in a real
 * build: what a {@link RequestListener} is told about.
 */
public interface MMAd {
}
