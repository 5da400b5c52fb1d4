// Stand-in for the AdColony SDK's zone-status query. No SDK is configured and no network is
// called, so no zone is ever "active".
package com.jirbo.adcolony;

public class u {

	/** Status of the zone: always "off" here. */
	public static String c(String zoneId) {
		return "off";
	}
}
