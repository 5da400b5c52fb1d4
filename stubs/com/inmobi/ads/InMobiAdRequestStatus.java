// Stand-in for the InMobi ad-request status type (only named in a listener signature).
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
