/*
 * Stand-in for the ad network's AdRequest: not the real ad SDK. It only carries what the app sets
 * on a request, so that the app's code runs without an ad service.
 */
package com.google.ads;

public class AdRequest {
	public enum Gender { UNKNOWN, MALE, FEMALE }

	private Gender mGender = Gender.UNKNOWN;

	public void setGender(Gender gender) {
		mGender = gender;
	}
}
