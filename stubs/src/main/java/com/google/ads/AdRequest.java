/*
 * Stand-in for the ad network's AdRequest: not the real ad SDK. No ad is ever requested here, so
 * what the app sets on a request is taken and not kept.
 */
package com.google.ads;

public class AdRequest {
	public enum Gender { UNKNOWN, MALE, FEMALE }

	public void setGender(Gender gender) {
	}
}
