/*
 * Stand-in for the ad service's request and its builder; DEVICE_ID_EMULATOR names the emulator as
 * a test device.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {

		public Builder addTestDevice(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
