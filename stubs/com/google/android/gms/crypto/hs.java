// Stand-in for the library's block-step interface that id.java implements.
package com.google.android.gms.crypto;

interface hs {
	void a(byte[] input, byte[] output);
}
