// Stand-in for the library's block-step interface that hx.java implements.
package com.google.android.gms.c;

interface hs {
	void a(byte[] input, byte[] output);
}
