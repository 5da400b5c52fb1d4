// Stand-in for the state words of the library's mixing step: a plain holder of 160 mutable
// fields, all of one type, that hx.java reads and writes through and/or/xor/not only.
package com.google.android.gms.c;

class hq {
	long A, B, C, D, E, F, G, H, I, J, K, L;
	long M, N, O, P, Q, R, S, T, U, V, X, Y;
	long Z, a, aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ;
	long aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV;
	long aW, aX, aY, aZ, aa, ab, ac, ad, ae, ag, ah, ai;
	long aj, ak, al, am, an, ao, ap, aq, ar, as, at, au;
	long av, aw, ax, ay, az, b, bA, bB, bC, bD, bE, bF;
	long bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR;
	long bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd;
	long be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo, bp;
	long bq, br, bs, bt, bu, bv, bw, bx, by, bz, c, ca;
	long cb, cc, cd, ce, cf, cg, ch, ci, d, e, f, g;
	long i, j, k, l, m, n, o, q, r, s, u, v;
	long w, x, y, z;
}
