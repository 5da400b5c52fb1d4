// Stand-in for the state words of the library's mixing step: a plain holder of 182 mutable
// fields, all of one type, that id.java reads and writes through and/or/xor/not only.
package com.google.android.gms.crypto;

class hq {
	long A, B, D, E, F, G, H, I, J, K, L, M;
	long N, O, P, Q, R, S, T, U, V, W, Y, Z;
	long a, aA, aB, aC, aD, aE, aF, aH, aI, aJ, aK, aL;
	long aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX;
	long aY, aZ, aa, ab, ac, ad, ae, af, ag, ah, ai, aj;
	long ak, al, am, an, ao, ap, aq, ar, as, at, au, av;
	long aw, ax, ay, az, b, bA, bB, bC, bD, bE, bG, bH;
	long bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT;
	long bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf;
	long bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br;
	long bs, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD;
	long cE, cF, cG, ca, cb, cc, cd, ce, cf, cg, ch, ci;
	long cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu;
	long cv, cw, cx, cy, cz, d, e, g, h, i, j, k;
	long l, m, n, o, p, q, r, s, t, v, w, x;
	long y, z;
}
