package com.millennialmedia.android;

/**
 * Stand-in for the Millennial Media SDK's ad request options, which the ad network's SDK supplies
 * in a real build; the project sets none.
 */
public class MMRequest {
}
