// Stand-in for the in-app billing helper's setup-finished listener.
package com.a.a.a.a;

public interface d_2 {
	void a(e result);
}
