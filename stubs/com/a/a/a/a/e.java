// Stand-in for the in-app billing helper's result: a response code (0 = success) and a message.
package com.a.a.a.a;

public class e {
	private final int response;
	private final String message;

	public e(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/** True when the response code is 0 (success). */
	public boolean b() {
		return response == 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
