// Stand-in for the AdColony SDK's ad listener type (the app's list screen is cast to it).
package com.jirbo.adcolony;

public interface ac {
}
