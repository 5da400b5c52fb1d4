/*
 * Transforms the state of the single hq object handed to the constructor through a long, fixed
 * chain of AND, OR, XOR and AND-NOT assignments on its integral fields, changing them in place.
 * Control is straight-line, with no branch, loop or call, so every invocation runs the same
 * assignments in the same order. Some fields act as accumulators, each updated by XORing a freshly
 * built expression into its old value. Others are scratch slots that are overwritten and reused
 * many times. Each assignment may read values written by earlier ones, so the statement order
 * defines the result, and each call starts from whatever state the previous call, or any other
 * holder of the same hq, left behind.
 */
package com.google.android.gms.crypto;

/**
 * Holds no state of its own: everything it computes lives in the referenced hq object, so two id
 * instances built on the same hq read and write the same fields, and no locking is done here.
 */
final class id implements hs {
    /**
     * Every read and write in the method goes through this one reference, which is never
     * reassigned.
     */
    final hq a;

    /**
     * The argument is stored as given, without a null check, so a null reference only fails, with
     * a NullPointerException, on the first field access inside the method.
     */
    id(hq exitHandler) {
        this.a = exitHandler;
    }

    // Runs a fixed sequence of bitwise mixing steps over the shared state's fields; the arrays are not used.
    @Override
    public void a(byte[] input, byte[] output) {
        // Builds aF from aD, ci and bK using only the values present on entry; the F update below
        // is the only step that reads this first aF before aF is reassigned to p | F.
        this.a.aF = this.a.aD ^ this.a.aF;
        this.a.aF = this.a.ci & ~this.a.aF;
        this.a.aF = this.a.bK ^ this.a.aF;
        // Every following combination of F with al, N and p reads this updated F, not its entry
        // value.
        this.a.F = this.a.aF ^ this.a.F;
        this.a.aF = this.a.p | this.a.F;
        // bK and aD are reused as scratch, holding al | F and al & F, so bZ = al ^ F equals bK &
        // ~aD; for example al=0b1100 and F=0b1010 give bK=0b1110, aD=0b1000 and bZ=0b0110.
        this.a.bK = this.a.al | this.a.F;
        this.a.aD = this.a.F & this.a.al;
        this.a.s = this.a.N & this.a.aD;
        this.a.bZ = this.a.al ^ this.a.F;
        // bX becomes (al | F) ^ (N & ~(al ^ F)); with al=0b1100, F=0b1010 and N=0b0011, N &
        // ~0b0110 is 0b0001, so bX = 0b1110 ^ 0b0001 = 0b1111.
        this.a.bX = this.a.N & ~this.a.bZ;
        this.a.bX = this.a.bK ^ this.a.bX;
        // These two steps together give bZ & ~N, because XORing a value with its own AND-mask
        // clears exactly the masked bits: with bZ=0b0110 and N=0b0011, N & bZ is 0b0010 and W ends
        // as 0b0100.
        this.a.W = this.a.N & this.a.bZ;
        this.a.W = this.a.bZ ^ this.a.W;
        this.a.ce = this.a.N & ~this.a.bZ;
        this.a.aR = this.a.bZ ^ this.a.N;
        this.a.ag = this.a.N & ~this.a.F;
        this.a.cw = this.a.N & this.a.F;
        this.a.cw = this.a.bK ^ this.a.cw;
        // bK becomes (F & al) ^ (N & F), which equals F & (al ^ N); this relies on aD still
        // holding F & al, so aD must not be reassigned before this point.
        this.a.bK = this.a.N & this.a.F;
        this.a.bK = this.a.aD ^ this.a.bK;
        this.a.aD = this.a.F & this.a.p;
        // cx = al & ~F, so cz = cx | F simplifies to al | F, and cA then keeps the bits of al | F
        // that are in N, XORed with cx.
        this.a.cx = this.a.al & ~this.a.F;
        this.a.cy = this.a.N & ~this.a.cx;
        this.a.cz = this.a.cx | this.a.F;
        this.a.cA = this.a.N & this.a.cz;
        this.a.cA = this.a.cx ^ this.a.cA;
        // bR takes in cz before cz is narrowed by N on the next line; swapping the two would feed
        // bR the narrowed value.
        this.a.bR = this.a.cz ^ this.a.bR;
        this.a.cz = this.a.N & this.a.cz;
        this.a.cz = this.a.bZ ^ this.a.cz;
        // cx is reduced to N & ~cx only after cy and cz have used its earlier form al & ~F.
        this.a.cx = this.a.N & ~this.a.cx;
        this.a.bZ = this.a.N & this.a.F;
        this.a.bZ = this.a.al ^ this.a.bZ;
        this.a.cB = this.a.N & ~this.a.F;
        // cC = F & ~al, so cD = F & ~cC reduces to F & al; for example F=0b1010 and al=0b1100 give
        // cC=0b0010 and cD=0b1000.
        this.a.cC = this.a.F & ~this.a.al;
        this.a.cD = this.a.F & ~this.a.cC;
        this.a.cy = this.a.cD ^ this.a.cy;
        // aH takes in cD while cD still equals F & al, since cD is replaced by a cC-based value
        // right after.
        this.a.aH = this.a.cD ^ this.a.aH;
        this.a.cD = this.a.N & ~this.a.cC;
        this.a.cD = this.a.cC ^ this.a.cD;
        this.a.cB = this.a.cC ^ this.a.cB;
        this.a.cE = this.a.N & ~this.a.cC;
        this.a.cE = this.a.F ^ this.a.cE;
        this.a.cF = this.a.cC ^ this.a.N;
        // A second strand starts here: bP absorbs y, and the new bP feeds cG, bq and z; L then
        // takes in bd, which depends on this strand and not on the F/N/al values built above.
        this.a.bP = this.a.y ^ this.a.bP;
        this.a.cG = this.a.bP & this.a.bT;
        this.a.cG = this.a.ak ^ this.a.cG;
        this.a.cG = this.a.O & ~this.a.cG;
        this.a.cG = this.a.co ^ this.a.cG;
        this.a.bd = this.a.cG ^ this.a.bd;
        this.a.L = this.a.bd ^ this.a.L;
        // bq is built from bP, masked by O, combined with az and cleared of G's bits, then XORed
        // with aZ once aZ has absorbed z; aL finally takes in bq.
        this.a.bq = this.a.bP ^ this.a.bq;
        this.a.bq = this.a.O & ~this.a.bq;
        this.a.bq = this.a.az ^ this.a.bq;
        this.a.bq = this.a.bq & ~this.a.G;
        this.a.z = this.a.bP ^ this.a.z;
        this.a.aZ = this.a.z ^ this.a.aZ;
        this.a.bq = this.a.aZ ^ this.a.bq;
        this.a.aL = this.a.bq ^ this.a.aL;
        // The hq field a loses the bits set in bz, and this reduced value drives cn, bf and then
        // Q; t and at read this same masked value further down.
        this.a.a = this.a.a & ~this.a.bz;
        this.a.cn = this.a.a ^ this.a.cn;
        this.a.bf = this.a.cn ^ this.a.bf;
        this.a.bf = this.a.ax & ~this.a.bf;
        this.a.bf = this.a.q ^ this.a.bf;
        // Q is updated here, and each Q mask in the following block reads this value; Q is updated
        // a second time much later, and only the statements after that see the newer one.
        this.a.Q = this.a.bf ^ this.a.Q;
        // bf can be recycled because its previous content was already folded into Q; it now holds
        // bW ^ Q, which ck reads later.
        this.a.bf = this.a.bW ^ this.a.Q;
        this.a.aC = this.a.Q & ~this.a.aC;
        this.a.bL = this.a.Q & this.a.bL;
        this.a.bL = this.a.bV ^ this.a.bL;
        this.a.bL = this.a.A & ~this.a.bL;
        this.a.bV = this.a.Q & ~this.a.I;
        this.a.bV = this.a.n ^ this.a.bV;
        this.a.bV = this.a.A & this.a.bV;
        this.a.n = this.a.Q & this.a.Y;
        this.a.n = this.a.ah ^ this.a.n;
        this.a.bO = this.a.Q & this.a.bO;
        this.a.bO = this.a.A & this.a.bO;
        this.a.bO = this.a.aC ^ this.a.bO;
        this.a.bO = this.a.bu | this.a.bO;
        this.a.aA = this.a.Q & this.a.aA;
        this.a.aA = this.a.bI ^ this.a.aA;
        this.a.B = this.a.Q & this.a.B;
        this.a.B = this.a.A & ~this.a.B;
        this.a.cj = this.a.Q & ~this.a.cj;
        this.a.cj = this.a.bW ^ this.a.cj;
        this.a.cj = this.a.A & ~this.a.cj;
        this.a.cj = this.a.aA ^ this.a.cj;
        // ORing bu in makes every bit set in bu also set in cj, whatever the Q/A terms gave; h
        // then takes in cj ^ bL.
        this.a.cj = this.a.bu | this.a.cj;
        this.a.aa = this.a.Q & ~this.a.aa;
        this.a.aa = this.a.bH ^ this.a.aa;
        this.a.bL = this.a.aa ^ this.a.bL;
        this.a.cj = this.a.bL ^ this.a.cj;
        this.a.h = this.a.cj ^ this.a.h;
        // aD still holds F & p here, so the result is h with the bits of F & p cleared.
        this.a.aD = this.a.h & ~this.a.aD;
        // h and L are split into their basic parts: with h=0b1100 and L=0b1010, cj=0b0100,
        // bL=0b1110, aa=bL & ~L=0b0100, bH=0b1000 and aA=0b0010.
        this.a.cj = this.a.h & ~this.a.L;
        this.a.bL = this.a.L | this.a.h;
        this.a.aa = this.a.bL & ~this.a.L;
        this.a.bH = this.a.h & this.a.L;
        this.a.aA = this.a.L & ~this.a.h;
        this.a.aB = this.a.Q & this.a.aB;
        this.a.aB = this.a.bc ^ this.a.aB;
        this.a.bV = this.a.aB ^ this.a.bV;
        this.a.bV = this.a.bu | this.a.bV;
        this.a.bg = this.a.Q & ~this.a.bg;
        this.a.bg = this.a.bm ^ this.a.bg;
        this.a.bg = this.a.A & this.a.bg;
        this.a.bg = this.a.n ^ this.a.bg;
        this.a.bV = this.a.bg ^ this.a.bV;
        this.a.V = this.a.bV ^ this.a.V;
        // aH is masked by the freshly updated V; it is combined with cx only later, once cx has
        // been rebuilt from ad.
        this.a.aH = this.a.V & ~this.a.aH;
        this.a.ck = this.a.Q & this.a.ck;
        this.a.ck = this.a.J ^ this.a.ck;
        this.a.ck = this.a.A & this.a.ck;
        this.a.ck = this.a.bf ^ this.a.ck;
        this.a.bM = this.a.Q & ~this.a.bM;
        this.a.bM = this.a.bo ^ this.a.bM;
        this.a.av = this.a.Q & ~this.a.av;
        this.a.av = this.a.ar ^ this.a.av;
        this.a.av = this.a.A & ~this.a.av;
        this.a.av = this.a.bM ^ this.a.av;
        this.a.av = this.a.av & ~this.a.bu;
        this.a.av = this.a.ck ^ this.a.av;
        this.a.cf = this.a.av ^ this.a.cf;
        // av is reused as cf | bE right after cf absorbs it, and keeps that value until it is
        // combined with bR much further down.
        this.a.av = this.a.cf | this.a.bE;
        // d is cleared of Q's bits and XORed with bI, then B and bO stack onto it, and v absorbs
        // the result.
        this.a.d = this.a.d & ~this.a.Q;
        this.a.d = this.a.bI ^ this.a.d;
        this.a.B = this.a.d ^ this.a.B;
        this.a.bO = this.a.B ^ this.a.bO;
        this.a.v = this.a.bO ^ this.a.v;
        // t loses the bits of the masked hq field a and is then restricted to bn; by and M absorb
        // it in turn, and the new M becomes the mask that many of the following lines apply.
        this.a.t = this.a.t & ~this.a.a;
        this.a.t = this.a.bn & ~this.a.t;
        this.a.t = this.a.bB ^ this.a.t;
        this.a.by = this.a.t ^ this.a.by;
        this.a.M = this.a.by ^ this.a.M;
        // by is split by ac into t, which is by & ~ac, and by | ac; t must be taken first because
        // the next line overwrites by.
        this.a.by = this.a.M & ~this.a.ao;
        this.a.by = this.a.R ^ this.a.by;
        this.a.t = this.a.by & ~this.a.ac;
        this.a.by = this.a.ac | this.a.by;
        this.a.bB = this.a.cb ^ this.a.M;
        this.a.bO = this.a.bB & ~this.a.ac;
        this.a.bh = this.a.bB ^ this.a.bh;
        this.a.B = this.a.bv ^ this.a.M;
        this.a.B = this.a.B & ~this.a.ac;
        this.a.d = this.a.M & this.a.ci;
        this.a.d = this.a.R ^ this.a.d;
        // aK keeps its entry bits and gains M's before r is XORed in; the same OR-then-XOR form
        // repeats for aM, bU and af.
        this.a.aK = this.a.aK | this.a.M;
        this.a.aK = this.a.r ^ this.a.aK;
        this.a.bN = this.a.M | this.a.bN;
        this.a.bN = this.a.ba ^ this.a.bN;
        // After this OR, every bit set in bC is set in bN before an is XORed in.
        this.a.bN = this.a.bC | this.a.bN;
        this.a.ba = this.a.af ^ this.a.M;
        this.a.aW = this.a.ba ^ this.a.aW;
        this.a.ba = this.a.M & ~this.a.ci;
        this.a.ba = this.a.cb ^ this.a.ba;
        this.a.aM = this.a.aM | this.a.M;
        this.a.aM = this.a.aS ^ this.a.aM;
        // r's entry value was already consumed by aK above, so r is free to hold bC | aq | M.
        this.a.r = this.a.aq | this.a.M;
        this.a.r = this.a.bC | this.a.r;
        this.a.bI = this.a.M & this.a.R;
        this.a.ck = this.a.bI & ~this.a.ac;
        // M & E XORed with E gives E & ~M; with M=0b1100 and E=0b1010 that is 0b0010, which bO
        // then absorbs.
        this.a.bM = this.a.M & this.a.E;
        this.a.bM = this.a.E ^ this.a.bM;
        this.a.bO = this.a.bM ^ this.a.bO;
        this.a.bM = this.a.M & ~this.a.aN;
        this.a.bM = this.a.R ^ this.a.bM;
        this.a.t = this.a.bM ^ this.a.t;
        this.a.t = this.a.ay | this.a.t;
        this.a.bQ = this.a.M & this.a.bQ;
        this.a.bQ = this.a.bw ^ this.a.bQ;
        // bM is rebuilt through a chain of masks by bD, bC and ae, and the result updates bi,
        // after which bM is reset to M & E & ~ac.
        this.a.bM = this.a.bD & ~this.a.M;
        this.a.bM = this.a.aO ^ this.a.bM;
        this.a.bM = this.a.bM & ~this.a.bC;
        this.a.bM = this.a.bj ^ this.a.bM;
        this.a.bM = this.a.ae & ~this.a.bM;
        this.a.bM = this.a.aW ^ this.a.bM;
        this.a.bi = this.a.bM ^ this.a.bi;
        this.a.bM = this.a.M & this.a.E;
        this.a.bM = this.a.bM & ~this.a.ac;
        // aW chains M, E, R, ac, ba, ay, d and U; it is held here and later folded into the j
        // accumulator together with t.
        this.a.aW = this.a.M & ~this.a.E;
        this.a.aW = this.a.R ^ this.a.aW;
        this.a.aW = this.a.aW & ~this.a.ac;
        this.a.aW = this.a.ba ^ this.a.aW;
        this.a.aW = this.a.aW & ~this.a.ay;
        this.a.aW = this.a.d ^ this.a.aW;
        // The OR with U comes last, so every bit set in U is set in this aW term whatever the
        // earlier steps gave.
        this.a.aW = this.a.U | this.a.aW;
        this.a.d = this.a.M & this.a.bw;
        this.a.r = this.a.d ^ this.a.r;
        this.a.r = this.a.ae & this.a.r;
        // d now becomes bJ ^ (M & ~ci), which ba and bM read next; aK is set below to bJ ^ (M &
        // ci), so at that point d ^ aK equals M.
        this.a.d = this.a.M & ~this.a.ci;
        this.a.d = this.a.bJ ^ this.a.d;
        this.a.ba = this.a.ac | this.a.d;
        this.a.bM = this.a.d ^ this.a.bM;
        this.a.bU = this.a.bU | this.a.M;
        this.a.bU = this.a.aJ ^ this.a.bU;
        this.a.bU = this.a.bU & ~this.a.bC;
        this.a.bU = this.a.aK ^ this.a.bU;
        this.a.aK = this.a.M & this.a.ci;
        this.a.aK = this.a.bJ ^ this.a.aK;
        this.a.B = this.a.aK ^ this.a.B;
        this.a.B = this.a.ay | this.a.B;
        this.a.B = this.a.bO ^ this.a.B;
        this.a.B = this.a.B | this.a.U;
        this.a.bO = this.a.M & this.a.cb;
        this.a.bO = this.a.bJ ^ this.a.bO;
        // an is built twice: first as ^ (M & an) for bN, then cb ^ (M & ~bJ) for bS and ck.
        this.a.an = this.a.M & this.a.an;
        this.a.an = this.a.as ^ this.a.an;
        this.a.bN = this.a.an ^ this.a.bN;
        this.a.an = this.a.M & ~this.a.bJ;
        this.a.an = this.a.cb ^ this.a.an;
        this.a.bS = this.a.an ^ this.a.bS;
        this.a.ck = this.a.an ^ this.a.ck;
        this.a.ck = this.a.ck & ~this.a.ay;
        this.a.af = this.a.af | this.a.M;
        this.a.af = this.a.as ^ this.a.af;
        this.a.af = this.a.bC | this.a.af;
        this.a.af = this.a.aM ^ this.a.af;
        this.a.af = this.a.ae & this.a.af;
        this.a.af = this.a.bN ^ this.a.af;
        // Z takes in the af chain; af is then reused for (M & E) ^ aN, and aN's next value reads
        // that af.
        this.a.Z = this.a.af ^ this.a.Z;
        this.a.af = this.a.M & this.a.E;
        this.a.af = this.a.aN ^ this.a.af;
        // aN is rebuilt from ac, an, ay, bM and U after its old value was consumed just above, and
        // waits for the bv chain before br absorbs it.
        this.a.aN = this.a.ac & ~this.a.af;
        this.a.aN = this.a.an ^ this.a.aN;
        this.a.aN = this.a.aN & ~this.a.ay;
        this.a.aN = this.a.bM ^ this.a.aN;
        this.a.aN = this.a.U | this.a.aN;
        this.a.af = this.a.ac | this.a.af;
        this.a.af = this.a.bI ^ this.a.af;
        this.a.af = this.a.ay | this.a.af;
        this.a.af = this.a.bS ^ this.a.af;
        this.a.af = this.a.af & ~this.a.U;
        // bS restarts from M & ~ao, where ao is still its entry value, since ao is only reassigned
        // later, after by has also read it.
        this.a.bS = this.a.M & ~this.a.ao;
        this.a.bS = this.a.ac | this.a.bS;
        this.a.bS = this.a.bO ^ this.a.bS;
        this.a.t = this.a.bS ^ this.a.t;
        this.a.aW = this.a.t ^ this.a.aW;
        // j absorbs the t and aW chains; j, bE and al are then combined into t, bS, bO, bI and bM,
        // which the bl block reads later.
        this.a.j = this.a.aW ^ this.a.j;
        this.a.aW = this.a.j ^ this.a.bE;
        this.a.t = this.a.aW & ~this.a.al;
        // bS and bI receive the same value, bE & ~j, but are changed in different ways afterward,
        // so both copies are needed.
        this.a.bS = this.a.bE & ~this.a.j;
        this.a.bO = this.a.bS & this.a.al;
        this.a.bI = this.a.bE & ~this.a.j;
        // These two steps give j & ~bE: with j=0b0110 and bE=0b0011, bE & j is 0b0010 and bM
        // becomes 0b0100.
        this.a.bM = this.a.bE & this.a.j;
        this.a.bM = this.a.j ^ this.a.bM;
        this.a.t = this.a.bM ^ this.a.t;
        this.a.t = this.a.aL & ~this.a.t;
        this.a.bD = this.a.M & ~this.a.bD;
        this.a.bD = this.a.bw ^ this.a.bD;
        this.a.bD = this.a.bC | this.a.bD;
        this.a.bD = this.a.bQ ^ this.a.bD;
        this.a.bD = this.a.ae & ~this.a.bD;
        this.a.bD = this.a.bU ^ this.a.bD;
        // ad takes in the bD chain, and the following lines combine ad with the N/al/F terms built
        // at the top to accumulate into aI, k and bu.
        this.a.ad = this.a.bD ^ this.a.ad;
        this.a.bK = this.a.bK & this.a.ad;
        this.a.bK = this.a.bX ^ this.a.bK;
        this.a.bK = this.a.V & ~this.a.bK;
        this.a.cx = this.a.ad | this.a.cx;
        this.a.cx = this.a.bX ^ this.a.cx;
        this.a.aH = this.a.cx ^ this.a.aH;
        this.a.ag = this.a.ag & ~this.a.ad;
        this.a.ag = this.a.bR ^ this.a.ag;
        this.a.ag = this.a.V & this.a.ag;
        this.a.cx = this.a.cy & this.a.ad;
        this.a.cx = this.a.ce ^ this.a.cx;
        this.a.bK = this.a.cx ^ this.a.bK;
        this.a.bK = this.a.aL & ~this.a.bK;
        this.a.bK = this.a.aH ^ this.a.bK;
        this.a.aI = this.a.bK ^ this.a.aI;
        this.a.bK = this.a.ad & this.a.bR;
        this.a.bK = this.a.al ^ this.a.bK;
        this.a.cF = this.a.ad & ~this.a.cF;
        this.a.cF = this.a.i ^ this.a.cF;
        this.a.cF = this.a.V & ~this.a.cF;
        // cC still holds F & ~al from the top; masking it by ad and XORing in cA gives a term that
        // helps finish k.
        this.a.cC = this.a.cC & this.a.ad;
        this.a.cC = this.a.cA ^ this.a.cC;
        this.a.cC = this.a.V & ~this.a.cC;
        this.a.cC = this.a.bK ^ this.a.cC;
        this.a.bK = this.a.cB & this.a.ad;
        this.a.bK = this.a.cD ^ this.a.bK;
        this.a.bK = this.a.V & this.a.bK;
        this.a.cD = this.a.ad | this.a.al;
        this.a.cD = this.a.aR ^ this.a.cD;
        this.a.cA = this.a.ad & ~this.a.aR;
        this.a.cA = this.a.bZ ^ this.a.cA;
        this.a.cA = this.a.V & this.a.cA;
        this.a.cA = this.a.cD ^ this.a.cA;
        this.a.cE = this.a.cE & ~this.a.ad;
        this.a.cE = this.a.bR ^ this.a.cE;
        this.a.cy = this.a.ad & ~this.a.cy;
        this.a.cy = this.a.al ^ this.a.cy;
        this.a.cF = this.a.cy ^ this.a.cF;
        this.a.cF = this.a.aL & ~this.a.cF;
        this.a.cF = this.a.cA ^ this.a.cF;
        // cF ends with an XOR by ae and is not changed again in this method; it is paired with w
        // further down.
        this.a.cF = this.a.cF ^ this.a.ae;
        this.a.cw = this.a.ad & ~this.a.cw;
        this.a.cw = this.a.aR ^ this.a.cw;
        this.a.ag = this.a.cw ^ this.a.ag;
        // s still holds N & F & al from the top, and W still holds bZ & ~N, so this builds (s &
        // ad) ^ W.
        this.a.s = this.a.s & this.a.ad;
        this.a.s = this.a.W ^ this.a.s;
        this.a.bK = this.a.s ^ this.a.bK;
        this.a.bK = this.a.aL & ~this.a.bK;
        this.a.bK = this.a.cC ^ this.a.bK;
        this.a.k = this.a.bK ^ this.a.k;
        // cB still holds (F & ~al) ^ (N & ~F) from the top when it is masked by ad here.
        this.a.cB = this.a.cB & this.a.ad;
        this.a.cB = this.a.cz ^ this.a.cB;
        this.a.cB = this.a.V & ~this.a.cB;
        this.a.cB = this.a.cE ^ this.a.cB;
        this.a.cB = this.a.aL & this.a.cB;
        this.a.cB = this.a.ag ^ this.a.cB;
        this.a.bu = this.a.cB ^ this.a.bu;
        // aS is rebuilt from M and aq before aq itself is reassigned on the following lines.
        this.a.aS = this.a.M & ~this.a.aS;
        this.a.aS = this.a.aq ^ this.a.aS;
        this.a.aS = this.a.aS & ~this.a.bC;
        this.a.aq = this.a.M & ~this.a.E;
        this.a.aq = this.a.bJ ^ this.a.aq;
        this.a.aq = this.a.aq & this.a.ac;
        this.a.aq = this.a.bB ^ this.a.aq;
        this.a.bB = this.a.M & ~this.a.ci;
        this.a.bB = this.a.bv ^ this.a.bB;
        this.a.ba = this.a.bB ^ this.a.ba;
        this.a.ck = this.a.ba ^ this.a.ck;
        this.a.af = this.a.ck ^ this.a.af;
        // bz is updated here: the earlier masking of the hq field a used its entry value, while
        // every bz mask further down reads this one.
        this.a.bz = this.a.af ^ this.a.bz;
        this.a.bv = this.a.M & this.a.bv;
        this.a.bv = this.a.E ^ this.a.bv;
        this.a.bv = this.a.ac | this.a.bv;
        this.a.bv = this.a.d ^ this.a.bv;
        this.a.bv = this.a.bv & ~this.a.ay;
        this.a.bv = this.a.aq ^ this.a.bv;
        this.a.aN = this.a.bv ^ this.a.aN;
        // br absorbs aN; aN and bv are then reused as br | H and bY & ~br.
        this.a.br = this.a.aN ^ this.a.br;
        this.a.aN = this.a.br | this.a.H;
        this.a.bv = this.a.bY & ~this.a.br;
        // ao is overwritten only here, after by read it; the new ao feeds by, which together with
        // B updates aj.
        this.a.ao = this.a.M & ~this.a.ao;
        this.a.ao = this.a.bx ^ this.a.ao;
        this.a.by = this.a.ao ^ this.a.by;
        this.a.by = this.a.ay | this.a.by;
        this.a.by = this.a.bh ^ this.a.by;
        this.a.B = this.a.by ^ this.a.B;
        this.a.aj = this.a.B ^ this.a.aj;
        // With aj fixed, many scratch fields are rebuilt as mixes of aj with h, L, F and p; by,
        // ao, W and cD each start from the same aj & h term.
        this.a.B = this.a.aj & ~this.a.h;
        this.a.by = this.a.aj & this.a.h;
        this.a.by = this.a.L ^ this.a.by;
        this.a.bh = this.a.aj & this.a.bH;
        this.a.ao = this.a.aj & this.a.h;
        this.a.ao = this.a.bL ^ this.a.ao;
        this.a.bx = this.a.F & ~this.a.aj;
        this.a.aq = this.a.aj & ~this.a.p;
        this.a.d = this.a.aj & this.a.aA;
        this.a.d = this.a.bH ^ this.a.d;
        this.a.af = this.a.aj & ~this.a.h;
        this.a.af = this.a.bH ^ this.a.af;
        this.a.ck = this.a.aj & ~this.a.L;
        this.a.ck = this.a.bL ^ this.a.ck;
        this.a.ba = this.a.aa ^ this.a.aj;
        // bB = aj | F, so bJ = bB & ~F is aj & ~F; likewise cE = aj & F and cz = F & ~cE is F &
        // ~aj, so aj=0b1100 and F=0b1010 give bJ=0b0100, cE=0b1000 and cz=0b0010.
        this.a.bB = this.a.aj | this.a.F;
        this.a.bJ = this.a.bB & ~this.a.F;
        this.a.cB = this.a.p | this.a.bB;
        this.a.ag = this.a.bB & ~this.a.p;
        this.a.cE = this.a.aj & this.a.F;
        this.a.cz = this.a.F & ~this.a.cE;
        this.a.bK = this.a.cz & ~this.a.p;
        this.a.cC = this.a.p | this.a.cz;
        this.a.s = this.a.bL ^ this.a.aj;
        this.a.W = this.a.aj & this.a.h;
        this.a.cw = this.a.aj ^ this.a.F;
        this.a.aR = this.a.aj & ~this.a.bH;
        this.a.aR = this.a.h ^ this.a.aR;
        this.a.aa = this.a.aj & ~this.a.aa;
        this.a.aa = this.a.L ^ this.a.aa;
        this.a.cA = this.a.aj & this.a.aA;
        this.a.cA = this.a.h ^ this.a.cA;
        this.a.cy = this.a.aj & ~this.a.F;
        this.a.cy = this.a.cy & ~this.a.p;
        this.a.bR = this.a.aj & this.a.cj;
        this.a.bR = this.a.bH ^ this.a.bR;
        this.a.cD = this.a.aj & this.a.h;
        this.a.cD = this.a.bH ^ this.a.cD;
        // bH is overwritten only after aR, bR and cD have read its h & L value.
        this.a.bH = this.a.M & ~this.a.E;
        this.a.bH = this.a.bj ^ this.a.bH;
        this.a.aS = this.a.bH ^ this.a.aS;
        this.a.r = this.a.aS ^ this.a.r;
        // D absorbs r; the following lines mix D into the h/L/aj terms, mask them by ab and T, and
        // feed the c, cd and e accumulators.
        this.a.D = this.a.r ^ this.a.D;
        this.a.r = this.a.D & ~this.a.h;
        this.a.r = this.a.by ^ this.a.r;
        this.a.cA = this.a.cA & ~this.a.D;
        this.a.cA = this.a.s ^ this.a.cA;
        this.a.s = this.a.bh & ~this.a.D;
        this.a.s = this.a.L ^ this.a.s;
        // Several terms here, including s, bL, ao, aA and aa, are cleared of ab's bits before an
        // XOR or a T mask combines them.
        this.a.s = this.a.s & ~this.a.ab;
        this.a.bR = this.a.bR & ~this.a.D;
        this.a.bR = this.a.W ^ this.a.bR;
        this.a.bL = this.a.bL | this.a.D;
        this.a.bL = this.a.ao ^ this.a.bL;
        this.a.bL = this.a.bL & ~this.a.ab;
        this.a.ao = this.a.cD & ~this.a.D;
        this.a.ao = this.a.aA ^ this.a.ao;
        this.a.ao = this.a.ao & ~this.a.ab;
        this.a.aA = this.a.cj & ~this.a.D;
        this.a.aA = this.a.cD ^ this.a.aA;
        this.a.aA = this.a.aA & ~this.a.ab;
        this.a.aA = this.a.bR ^ this.a.aA;
        this.a.aA = this.a.T & ~this.a.aA;
        this.a.bR = this.a.D & ~this.a.h;
        this.a.bR = this.a.cj ^ this.a.bR;
        this.a.cj = this.a.d & ~this.a.D;
        this.a.cj = this.a.aa ^ this.a.cj;
        this.a.ao = this.a.cj ^ this.a.ao;
        this.a.ao = this.a.T & ~this.a.ao;
        this.a.cj = this.a.v & ~this.a.D;
        this.a.aa = this.a.D | this.a.ba;
        this.a.aa = this.a.aa & ~this.a.ab;
        this.a.ck = this.a.ck | this.a.D;
        this.a.ck = this.a.af ^ this.a.ck;
        this.a.ck = this.a.ab | this.a.ck;
        this.a.ck = this.a.r ^ this.a.ck;
        this.a.aA = this.a.ck ^ this.a.aA;
        // c takes in aA, and aA is then reused straight away for a new chain that goes into w.
        this.a.c = this.a.aA ^ this.a.c;
        this.a.aA = this.a.D & this.a.B;
        this.a.aA = this.a.aA & ~this.a.ab;
        this.a.aA = this.a.bR ^ this.a.aA;
        this.a.aA = this.a.T & ~this.a.aA;
        this.a.bR = this.a.aR & ~this.a.D;
        this.a.bR = this.a.by ^ this.a.bR;
        this.a.aa = this.a.bR ^ this.a.aa;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.cd = this.a.ao ^ this.a.cd;
        this.a.bh = this.a.D & ~this.a.bh;
        this.a.bh = this.a.aR ^ this.a.bh;
        this.a.s = this.a.bh ^ this.a.s;
        this.a.ba = this.a.D & ~this.a.ba;
        this.a.ba = this.a.by ^ this.a.ba;
        this.a.bL = this.a.ba ^ this.a.bL;
        this.a.bL = this.a.T & ~this.a.bL;
        this.a.bL = this.a.s ^ this.a.bL;
        this.a.e = this.a.bL ^ this.a.e;
        this.a.B = this.a.D & this.a.B;
        this.a.B = this.a.d ^ this.a.B;
        this.a.B = this.a.ab | this.a.B;
        this.a.B = this.a.cA ^ this.a.B;
        this.a.aA = this.a.B ^ this.a.aA;
        this.a.w = this.a.aA ^ this.a.w;
        // With cF and w settled, their basic combinations are formed: for cF=0b1100 and w=0b1010,
        // aA=0b1110, B=0b0110, cA=0b0100, d=cA | w=0b1110, bL=0b0010, s=w & ~bL=0b1000 and
        // ba=0b1000.
        this.a.aA = this.a.cF | this.a.w;
        this.a.B = this.a.cF ^ this.a.w;
        this.a.cA = this.a.cF & ~this.a.w;
        this.a.d = this.a.cA | this.a.w;
        this.a.bL = this.a.w & ~this.a.cF;
        this.a.s = this.a.w & ~this.a.bL;
        this.a.ba = this.a.w & this.a.cF;
        // at absorbs the masked hq field a, and through bk and aY the result updates S, which then
        // drives the S/bC/bs/ae/K block.
        this.a.at = this.a.a ^ this.a.at;
        this.a.bk = this.a.at ^ this.a.bk;
        this.a.bk = this.a.bn & ~this.a.bk;
        this.a.bk = this.a.aQ ^ this.a.bk;
        this.a.aY = this.a.bk ^ this.a.aY;
        this.a.S = this.a.aY ^ this.a.S;
        // bk and aY both end as S & ~bC & ~bs.
        this.a.aY = this.a.S & ~this.a.bC;
        this.a.bk = this.a.aY & ~this.a.bs;
        this.a.aY = this.a.aY & ~this.a.bs;
        // aQ = bC | S, and aQ ^ (bs | aQ) leaves bs & ~aQ; for example bC=0b0100, S=0b0010 and
        // bs=0b0011 give aQ=0b0110 and at=0b0001.
        this.a.aQ = this.a.bC | this.a.S;
        this.a.at = this.a.bs | this.a.aQ;
        this.a.at = this.a.aQ ^ this.a.at;
        this.a.aE = this.a.at ^ this.a.aE;
        this.a.aE = this.a.K | this.a.aE;
        this.a.at = this.a.aQ & ~this.a.bC;
        this.a.at = this.a.bs | this.a.at;
        this.a.aY = this.a.aQ ^ this.a.aY;
        this.a.aY = this.a.ae & ~this.a.aY;
        this.a.aY = this.a.bC ^ this.a.aY;
        this.a.cg = this.a.aY ^ this.a.cg;
        this.a.cg = this.a.be | this.a.cg;
        this.a.aY = this.a.bC & ~this.a.S;
        this.a.aV = this.a.aY ^ this.a.aV;
        this.a.aV = this.a.ae & this.a.aV;
        this.a.aE = this.a.aV ^ this.a.aE;
        this.a.aE = this.a.aE & ~this.a.be;
        this.a.aV = this.a.aY & ~this.a.bs;
        this.a.aV = this.a.aV & ~this.a.ae;
        this.a.aV = this.a.K | this.a.aV;
        this.a.aY = this.a.aY & ~this.a.bs;
        this.a.aY = this.a.aQ ^ this.a.aY;
        this.a.aX = this.a.aY ^ this.a.aX;
        this.a.aX = this.a.K | this.a.aX;
        // aY now holds S ^ bC, and the hq field a is overwritten with aQ ^ (bs | aY), so reads of
        // a below see this value, not the earlier masked one.
        this.a.aY = this.a.S ^ this.a.bC;
        this.a.a = this.a.bs | this.a.aY;
        this.a.a = this.a.aQ ^ this.a.a;
        this.a.by = this.a.ae & ~this.a.a;
        this.a.bk = this.a.aY ^ this.a.bk;
        this.a.bk = this.a.ae | this.a.bk;
        // bh = S & bC starts several terms, gated by bs, ae and K, that end up in au, aR, ch and
        // aV.
        this.a.bh = this.a.S & this.a.bC;
        this.a.au = this.a.bh ^ this.a.au;
        this.a.au = this.a.K | this.a.au;
        this.a.aR = this.a.bh & ~this.a.bs;
        this.a.aR = this.a.aQ ^ this.a.aR;
        this.a.aR = this.a.K | this.a.aR;
        this.a.ao = this.a.bs | this.a.bh;
        this.a.ao = this.a.bh ^ this.a.ao;
        this.a.ch = this.a.ao ^ this.a.ch;
        this.a.ch = this.a.K | this.a.ch;
        this.a.ao = this.a.bh & this.a.ae;
        this.a.aa = this.a.bs | this.a.bh;
        this.a.aa = this.a.aY ^ this.a.aa;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.aV = this.a.ao ^ this.a.aV;
        this.a.ao = this.a.bC & ~this.a.bh;
        this.a.aa = this.a.bs | this.a.ao;
        this.a.aa = this.a.ae & ~this.a.aa;
        this.a.bR = this.a.bs | this.a.ao;
        this.a.bR = this.a.aQ ^ this.a.bR;
        this.a.aa = this.a.bR ^ this.a.aa;
        this.a.aR = this.a.aa ^ this.a.aR;
        this.a.aR = this.a.aR & ~this.a.be;
        this.a.at = this.a.ao ^ this.a.at;
        this.a.ca = this.a.at ^ this.a.ca;
        this.a.au = this.a.ca ^ this.a.au;
        this.a.cg = this.a.au ^ this.a.cg;
        // x absorbs the cg chain built from aY, at, ca, au and be; the following lines mix x with
        // aj, bB, cE, cw and p, gated by h and N.
        this.a.x = this.a.cg ^ this.a.x;
        this.a.cg = this.a.bJ ^ this.a.x;
        // cg holds bJ ^ x, with bJ still aj & ~F, and au and ca split it against p.
        this.a.au = this.a.p | this.a.cg;
        this.a.ca = this.a.cg & this.a.p;
        this.a.ca = this.a.cg ^ this.a.ca;
        this.a.ca = this.a.h & ~this.a.ca;
        this.a.cg = this.a.x & ~this.a.cE;
        this.a.cg = this.a.bB ^ this.a.cg;
        this.a.aq = this.a.cg ^ this.a.aq;
        this.a.aq = this.a.h & ~this.a.aq;
        this.a.ao = this.a.x & this.a.cw;
        this.a.ao = this.a.bB ^ this.a.ao;
        this.a.ao = this.a.p | this.a.ao;
        this.a.aa = this.a.x & ~this.a.bB;
        this.a.aa = this.a.bx ^ this.a.aa;
        this.a.au = this.a.aa ^ this.a.au;
        this.a.au = this.a.h & ~this.a.au;
        this.a.aa = this.a.x & this.a.aj;
        this.a.ao = this.a.aa ^ this.a.ao;
        this.a.au = this.a.ao ^ this.a.au;
        this.a.au = this.a.N & this.a.au;
        this.a.ao = this.a.x & ~this.a.cE;
        this.a.ao = this.a.bx ^ this.a.ao;
        this.a.cy = this.a.ao ^ this.a.cy;
        this.a.aq = this.a.cy ^ this.a.aq;
        this.a.aq = this.a.N & this.a.aq;
        this.a.cy = this.a.x & this.a.aj;
        this.a.cy = this.a.F ^ this.a.cy;
        this.a.bK = this.a.cy ^ this.a.bK;
        this.a.bK = this.a.h & this.a.bK;
        this.a.cy = this.a.x & ~this.a.bB;
        this.a.cy = this.a.bJ ^ this.a.cy;
        this.a.bK = this.a.cy ^ this.a.bK;
        this.a.bK = this.a.N & ~this.a.bK;
        this.a.cw = this.a.x & ~this.a.cw;
        this.a.cw = this.a.cE ^ this.a.cw;
        this.a.ag = this.a.cw ^ this.a.ag;
        this.a.cw = this.a.x & this.a.bB;
        this.a.cw = this.a.cz ^ this.a.cw;
        this.a.cC = this.a.cw ^ this.a.cC;
        this.a.cC = this.a.h & this.a.cC;
        // aF still holds p | F from the top, so this XOR mixes that old term into the chain that G
        // absorbs.
        this.a.aF = this.a.cw ^ this.a.aF;
        this.a.aD = this.a.aF ^ this.a.aD;
        this.a.bK = this.a.aD ^ this.a.bK;
        this.a.bK = this.a.bK ^ this.a.bs;
        this.a.aD = this.a.x & this.a.aj;
        this.a.aD = this.a.aj ^ this.a.aD;
        this.a.aD = this.a.aD & this.a.p;
        this.a.aD = this.a.h & ~this.a.aD;
        this.a.aD = this.a.ag ^ this.a.aD;
        this.a.ag = this.a.x & ~this.a.bB;
        this.a.ag = this.a.bB ^ this.a.ag;
        this.a.cB = this.a.ag ^ this.a.cB;
        this.a.cB = this.a.h & this.a.cB;
        this.a.cB = this.a.N & ~this.a.cB;
        this.a.cB = this.a.aD ^ this.a.cB;
        // G takes in cB; cB, aD and ag then each receive G & ~cd, and each is later modified
        // differently, so the three copies are not interchangeable.
        this.a.G = this.a.cB ^ this.a.G;
        this.a.cB = this.a.G & ~this.a.cd;
        this.a.aD = this.a.G & ~this.a.cd;
        this.a.ag = this.a.G & ~this.a.cd;
        // cd | G XORed with G leaves cd & ~G; with cd=0b1010 and G=0b1100 the result is 0b0010.
        this.a.bB = this.a.cd | this.a.G;
        this.a.bB = this.a.G ^ this.a.bB;
        this.a.aF = this.a.cd | this.a.G;
        this.a.cw = this.a.x & ~this.a.aj;
        this.a.cw = this.a.bJ ^ this.a.cw;
        // bJ is overwritten with cw ^ p only after its aj & ~F value was consumed by cg, cy and
        // cw.
        this.a.bJ = this.a.cw ^ this.a.p;
        this.a.cC = this.a.bJ ^ this.a.cC;
        this.a.aq = this.a.cC ^ this.a.aq;
        // Y is updated, and the following lines split it against e: aq = e | Y, cC = Y & e, bJ = Y
        // ^ e, cz = e & ~Y, cE = e & ~cz (that is e & Y), cy = Y & ~e and ao = e | cy (that is e |
        // Y); aq, bJ, cz, cE and cy are read unchanged by the A block at the end.
        this.a.Y = this.a.aq ^ this.a.Y;
        this.a.aq = this.a.e | this.a.Y;
        this.a.cC = this.a.Y & this.a.e;
        this.a.bJ = this.a.Y ^ this.a.e;
        this.a.cz = this.a.e & ~this.a.Y;
        this.a.cE = this.a.e & ~this.a.cz;
        this.a.cy = this.a.Y & ~this.a.e;
        this.a.ao = this.a.e | this.a.cy;
        this.a.cw = this.a.p | this.a.cw;
        this.a.cw = this.a.cg ^ this.a.cw;
        this.a.ca = this.a.cw ^ this.a.ca;
        this.a.au = this.a.ca ^ this.a.au;
        // ac is updated here; its earlier value served as the mask for t, by, bO, B and others
        // above.
        this.a.ac = this.a.au ^ this.a.ac;
        this.a.at = this.a.ae | this.a.at;
        this.a.at = this.a.a ^ this.a.at;
        this.a.at = this.a.at & ~this.a.K;
        // bh gains ae's bits, and ch absorbs it through the be OR before bn is updated.
        this.a.bh = this.a.ae | this.a.bh;
        this.a.ch = this.a.bh ^ this.a.ch;
        this.a.ch = this.a.be | this.a.ch;
        this.a.ch = this.a.aV ^ this.a.ch;
        // bn absorbs ch, and the run that follows splits bn against bE, l, cf and P, with results
        // reaching Q, o, bb, K, M and ay.
        this.a.bn = this.a.ch ^ this.a.bn;
        // ch = bn & ~bE, and aV XORs bn with ch & ~l; for example bn=0b1110, bE=0b0100 and
        // l=0b0010 give ch=0b1010, ch & ~l=0b1000 and aV=0b0110.
        this.a.ch = this.a.bn & ~this.a.bE;
        this.a.aV = this.a.ch & ~this.a.l;
        this.a.aV = this.a.bn ^ this.a.aV;
        this.a.bh = this.a.cf | this.a.aV;
        this.a.bh = this.a.bn ^ this.a.bh;
        this.a.bh = this.a.P | this.a.bh;
        // ae and the hq field a both receive ch & ~cf here, and each is then extended along its
        // own path.
        this.a.ae = this.a.ch & ~this.a.cf;
        this.a.a = this.a.ch & ~this.a.cf;
        // cc reads b before b is overwritten; b becomes bz & cc and then takes in bA, and the aw
        // chain reads that b.
        this.a.cc = this.a.bn & ~this.a.cc;
        this.a.cc = this.a.b ^ this.a.cc;
        this.a.b = this.a.bz & this.a.cc;
        this.a.au = this.a.bn | this.a.ap;
        this.a.au = this.a.au & ~this.a.bz;
        this.a.au = this.a.cc ^ this.a.au;
        this.a.cc = this.a.bE & ~this.a.bn;
        this.a.ca = this.a.cc & ~this.a.l;
        this.a.cw = this.a.ca & ~this.a.cf;
        this.a.ca = this.a.cf | this.a.ca;
        this.a.bA = this.a.bn | this.a.bA;
        this.a.bA = this.a.am ^ this.a.bA;
        this.a.b = this.a.bA ^ this.a.b;
        // bA = bE | bn anchors a group of terms: aa, bR and r each start as bA & ~l.
        this.a.bA = this.a.bE | this.a.bn;
        this.a.cg = this.a.l | this.a.bA;
        this.a.bx = this.a.cf | this.a.bA;
        this.a.bx = this.a.bA ^ this.a.bx;
        this.a.aa = this.a.bA & ~this.a.l;
        this.a.aa = this.a.bE ^ this.a.aa;
        this.a.a = this.a.aa ^ this.a.a;
        this.a.a = this.a.P | this.a.a;
        this.a.aa = this.a.bA & ~this.a.l;
        this.a.bR = this.a.bA & ~this.a.l;
        this.a.aQ = this.a.bA & ~this.a.bn;
        this.a.ck = this.a.l | this.a.aQ;
        this.a.ck = this.a.ch ^ this.a.ck;
        this.a.r = this.a.bA & ~this.a.l;
        this.a.r = this.a.cf | this.a.r;
        this.a.cm = this.a.bn & this.a.cm;
        this.a.cm = this.a.bz & ~this.a.cm;
        // af = bE & bn, so aS = bn & ~af equals bn & ~bE.
        this.a.af = this.a.bE & this.a.bn;
        this.a.cD = this.a.af & ~this.a.l;
        this.a.cD = this.a.bn ^ this.a.cD;
        this.a.W = this.a.cf | this.a.cD;
        this.a.cD = this.a.cD & this.a.cf;
        this.a.cD = this.a.bn ^ this.a.cD;
        this.a.cD = this.a.P | this.a.cD;
        this.a.aS = this.a.bn & ~this.a.af;
        this.a.bH = this.a.l | this.a.aS;
        this.a.bH = this.a.bA ^ this.a.bH;
        this.a.ca = this.a.bH ^ this.a.ca;
        this.a.bh = this.a.ca ^ this.a.bh;
        this.a.bR = this.a.aS ^ this.a.bR;
        this.a.av = this.a.bR ^ this.a.av;
        this.a.av = this.a.av & ~this.a.P;
        this.a.av = this.a.bx ^ this.a.av;
        this.a.av = this.a.bi & ~this.a.av;
        this.a.cw = this.a.af ^ this.a.cw;
        this.a.bx = this.a.af & ~this.a.l;
        this.a.bx = this.a.cc ^ this.a.bx;
        this.a.cc = this.a.l | this.a.bn;
        this.a.cc = this.a.bA ^ this.a.cc;
        this.a.cc = this.a.cf & ~this.a.cc;
        this.a.cc = this.a.bn ^ this.a.cc;
        this.a.cc = this.a.cc & ~this.a.P;
        // g is cleared of bn's bits here and later completes the bp chain.
        this.a.g = this.a.g & ~this.a.bn;
        this.a.aw = this.a.bn & this.a.aw;
        this.a.aw = this.a.aU ^ this.a.aw;
        this.a.aw = this.a.bz & this.a.aw;
        this.a.aw = this.a.cu ^ this.a.aw;
        this.a.aw = this.a.cf | this.a.aw;
        this.a.aw = this.a.b ^ this.a.aw;
        // Q changes a second time: the Q masks in the A block at the end read this value, while
        // those near the top read the earlier one.
        this.a.Q = this.a.aw ^ this.a.Q;
        // aw restarts from Q & ~cE, where cE is e & Y, and the bu-OR result is kept until the last
        // line XORs b into it.
        this.a.aw = this.a.Q & ~this.a.cE;
        this.a.aw = this.a.Y ^ this.a.aw;
        this.a.aw = this.a.bu | this.a.aw;
        // b = Q & ~cy, with cy equal to Y & ~e; it waits for cv from the final lines.
        this.a.b = this.a.Q & ~this.a.cy;
        // cu = bE ^ bn is reused by aU, cg, cA and aa.
        this.a.cu = this.a.bE ^ this.a.bn;
        this.a.aU = this.a.cu & ~this.a.l;
        this.a.aU = this.a.af ^ this.a.aU;
        this.a.W = this.a.aU ^ this.a.W;
        this.a.cD = this.a.W ^ this.a.cD;
        this.a.cg = this.a.cu ^ this.a.cg;
        this.a.r = this.a.cg ^ this.a.r;
        this.a.a = this.a.r ^ this.a.a;
        this.a.av = this.a.a ^ this.a.av;
        // o absorbs av, and the lines after it rebuild a series of fields from o together with cF,
        // w and their combinations; r, for example, becomes w ^ (o & cF).
        this.a.o = this.a.av ^ this.a.o;
        // o & cF XORed with cF leaves cF & ~o; with cF=0b1100 and o=0b1010 that is 0b0100.
        this.a.av = this.a.o & this.a.cF;
        this.a.av = this.a.cF ^ this.a.av;
        this.a.a = this.a.aA ^ this.a.o;
        this.a.r = this.a.o & this.a.cF;
        this.a.r = this.a.w ^ this.a.r;
        this.a.cg = this.a.o & this.a.bL;
        this.a.W = this.a.o & ~this.a.cF;
        this.a.W = this.a.cF ^ this.a.W;
        this.a.aU = this.a.o & this.a.w;
        this.a.aU = this.a.bL ^ this.a.aU;
        this.a.af = this.a.o & this.a.cA;
        this.a.af = this.a.d ^ this.a.af;
        this.a.d = this.a.o & this.a.d;
        this.a.d = this.a.ba ^ this.a.d;
        this.a.bA = this.a.o & ~this.a.B;
        this.a.bA = this.a.bL ^ this.a.bA;
        this.a.bR = this.a.o & ~this.a.cF;
        this.a.bR = this.a.w ^ this.a.bR;
        this.a.aS = this.a.o & ~this.a.cF;
        this.a.aS = this.a.cA ^ this.a.aS;
        this.a.ca = this.a.o & this.a.B;
        this.a.ca = this.a.B ^ this.a.ca;
        this.a.bH = this.a.o & ~this.a.aA;
        this.a.bH = this.a.ba ^ this.a.bH;
        this.a.ba = this.a.o & this.a.cF;
        this.a.ba = this.a.cA ^ this.a.ba;
        this.a.cA = this.a.cu & ~this.a.l;
        this.a.cA = this.a.ch ^ this.a.cA;
        this.a.ae = this.a.cA ^ this.a.ae;
        this.a.ae = this.a.ae & ~this.a.P;
        this.a.ae = this.a.bi & ~this.a.ae;
        this.a.cA = this.a.cf | this.a.cu;
        this.a.cA = this.a.aV ^ this.a.cA;
        this.a.cA = this.a.cA & ~this.a.P;
        this.a.cA = this.a.cw ^ this.a.cA;
        this.a.cA = this.a.bi & this.a.cA;
        this.a.cA = this.a.bh ^ this.a.cA;
        // bb takes in the cA chain, and K then takes in ae once cc has been folded into it.
        this.a.bb = this.a.cA ^ this.a.bb;
        this.a.aa = this.a.cu ^ this.a.aa;
        this.a.aa = this.a.cf | this.a.aa;
        this.a.aa = this.a.ck ^ this.a.aa;
        this.a.cc = this.a.aa ^ this.a.cc;
        this.a.ae = this.a.cc ^ this.a.ae;
        this.a.K = this.a.ae ^ this.a.K;
        // cq, aP, bp and cr are built from bn with bz and cf masks, and cr is folded into M.
        this.a.cq = this.a.cq & ~this.a.bn;
        this.a.aP = this.a.bn & this.a.aP;
        this.a.aP = this.a.bz & this.a.aP;
        this.a.bp = this.a.bn & ~this.a.bp;
        this.a.bp = this.a.cv ^ this.a.bp;
        this.a.bp = this.a.bz & this.a.bp;
        this.a.bp = this.a.g ^ this.a.bp;
        this.a.bp = this.a.cf | this.a.bp;
        this.a.cr = this.a.bn & this.a.cr;
        this.a.cr = this.a.aT ^ this.a.cr;
        this.a.cr = this.a.bz & this.a.cr;
        this.a.cr = this.a.cq ^ this.a.cr;
        this.a.cr = this.a.cf | this.a.cr;
        this.a.cr = this.a.au ^ this.a.cr;
        // M changes here for the second time; the M masks in the middle of the method all read its
        // first updated value.
        this.a.M = this.a.cr ^ this.a.M;
        this.a.cr = this.a.cf | this.a.bn;
        this.a.cr = this.a.bx ^ this.a.cr;
        this.a.cr = this.a.P | this.a.cr;
        this.a.cs = this.a.bn & ~this.a.cs;
        this.a.cs = this.a.ai ^ this.a.cs;
        this.a.ai = this.a.l | this.a.bn;
        this.a.ai = this.a.cf | this.a.ai;
        this.a.ai = this.a.aQ ^ this.a.ai;
        this.a.cr = this.a.ai ^ this.a.cr;
        this.a.cr = this.a.bi & ~this.a.cr;
        this.a.cr = this.a.cD ^ this.a.cr;
        // ay absorbs cr and is then split against G and cd: with G=0b1100, ay=0b1010 and
        // cd=0b0001, ai=0b0110, aQ=0b0111, bx=0b0110 and au=0b0111.
        this.a.ay = this.a.cr ^ this.a.ay;
        // cD and cr both reach cd | G | ay, and XORing ay leaves cr = (cd | G) & ~ay, which is
        // 0b0101 for the values above.
        this.a.cr = this.a.G | this.a.ay;
        this.a.cD = this.a.cd | this.a.cr;
        this.a.cr = this.a.cd | this.a.cr;
        this.a.cr = this.a.ay ^ this.a.cr;
        this.a.ai = this.a.ay ^ this.a.G;
        this.a.aQ = this.a.cd | this.a.ai;
        this.a.bx = this.a.ai & ~this.a.cd;
        this.a.au = this.a.ai ^ this.a.cd;
        // cq = G & ~ay, so aT = G & ~cq reduces to G & ay before cd is ORed in and cq XORed back.
        this.a.cq = this.a.G & ~this.a.ay;
        this.a.aT = this.a.G & ~this.a.cq;
        this.a.aT = this.a.cd | this.a.aT;
        this.a.aT = this.a.cq ^ this.a.aT;
        this.a.cB = this.a.cq ^ this.a.cB;
        this.a.bx = this.a.cq ^ this.a.bx;
        this.a.g = this.a.ay & this.a.G;
        this.a.g = this.a.g ^ this.a.cd;
        // cv = ay & ~G, so ae = G | cv equals G | ay.
        this.a.cv = this.a.ay & ~this.a.G;
        this.a.ae = this.a.G | this.a.cv;
        this.a.aQ = this.a.ae ^ this.a.aQ;
        this.a.ae = this.a.ae & ~this.a.cd;
        this.a.ae = this.a.ay ^ this.a.ae;
        this.a.cc = this.a.cd | this.a.cv;
        this.a.cc = this.a.ai ^ this.a.cc;
        this.a.ai = this.a.cv & ~this.a.cd;
        this.a.ag = this.a.cv ^ this.a.ag;
        this.a.cp = this.a.bn & ~this.a.cp;
        this.a.cp = this.a.bY ^ this.a.cp;
        this.a.cp = this.a.bz & ~this.a.cp;
        this.a.cp = this.a.cs ^ this.a.cp;
        this.a.bp = this.a.cp ^ this.a.bp;
        // y absorbs bp; the terms after it are y-masked, and several are then gated by aI,
        // producing cr, bp, bB, aF, cq, g and ag.
        this.a.y = this.a.bp ^ this.a.y;
        this.a.cr = this.a.cr & ~this.a.y;
        this.a.cr = this.a.au ^ this.a.cr;
        // bp reads bB before bB is reassigned, so this bp uses the bB formed when G was split
        // against cd.
        this.a.bp = this.a.bB & this.a.y;
        this.a.bp = this.a.aF ^ this.a.bp;
        this.a.bp = this.a.aI & ~this.a.bp;
        this.a.ae = this.a.y | this.a.ae;
        this.a.aD = this.a.y & ~this.a.aD;
        this.a.aD = this.a.aQ ^ this.a.aD;
        this.a.bB = this.a.bB & this.a.y;
        this.a.bB = this.a.cD ^ this.a.bB;
        this.a.bp = this.a.bB ^ this.a.bp;
        this.a.bB = this.a.cq & ~this.a.y;
        this.a.bB = this.a.cq ^ this.a.bB;
        this.a.bB = this.a.aI & ~this.a.bB;
        this.a.bB = this.a.aD ^ this.a.bB;
        this.a.cc = this.a.y & ~this.a.cc;
        this.a.cc = this.a.au ^ this.a.cc;
        this.a.aF = this.a.y & ~this.a.aF;
        this.a.aF = this.a.bx ^ this.a.aF;
        this.a.aF = this.a.aI & ~this.a.aF;
        this.a.aF = this.a.ae ^ this.a.aF;
        this.a.cq = this.a.y & ~this.a.cq;
        this.a.cq = this.a.ay ^ this.a.cq;
        this.a.cq = this.a.aI & ~this.a.cq;
        this.a.cq = this.a.cr ^ this.a.cq;
        this.a.aT = this.a.aT ^ this.a.y;
        this.a.cr = this.a.y & ~this.a.g;
        this.a.cr = this.a.ay ^ this.a.cr;
        this.a.cr = this.a.cr & this.a.aI;
        this.a.cr = this.a.aT ^ this.a.cr;
        // g first held (ay & G) ^ cd, is now y | that value, and is then XORed with au and masked
        // by aI.
        this.a.g = this.a.y | this.a.g;
        this.a.g = this.a.au ^ this.a.g;
        this.a.g = this.a.aI & ~this.a.g;
        // au = G | y replaces au only after cr, cc and g have read its earlier value ai ^ cd.
        this.a.au = this.a.G | this.a.y;
        this.a.ag = this.a.ag & this.a.y;
        this.a.ag = this.a.cB ^ this.a.ag;
        this.a.ag = this.a.aI & ~this.a.ag;
        this.a.ag = this.a.cc ^ this.a.ag;
        this.a.cc = this.a.y & ~this.a.G;
        this.a.ai = this.a.ai & this.a.y;
        this.a.ai = this.a.G ^ this.a.ai;
        this.a.g = this.a.ai ^ this.a.g;
        this.a.ai = this.a.y & ~this.a.G;
        // ct, am and cm are built from bn with bG and cl; aP ends with an XOR by S, which still
        // holds the value it took in the S block above.
        this.a.ct = this.a.bn & this.a.ct;
        this.a.ct = this.a.bG ^ this.a.ct;
        this.a.aP = this.a.ct ^ this.a.aP;
        this.a.aP = this.a.aP & ~this.a.cf;
        this.a.am = this.a.bn & ~this.a.am;
        this.a.am = this.a.cl ^ this.a.am;
        this.a.cm = this.a.am ^ this.a.cm;
        this.a.aP = this.a.cm ^ this.a.aP;
        this.a.aP = this.a.aP ^ this.a.S;
        this.a.bs = this.a.S & ~this.a.bs;
        this.a.bs = this.a.aY ^ this.a.bs;
        this.a.bk = this.a.bs ^ this.a.bk;
        this.a.at = this.a.bk ^ this.a.at;
        this.a.aR = this.a.at ^ this.a.aR;
        // bl is updated, and the block after it splits bl against j, bE and al, with results going
        // into E, O and m.
        this.a.bl = this.a.aR ^ this.a.bl;
        // aR = j & ~bl and bk = bl & j cover the bits of j that bl lacks and shares; for j=0b1100
        // and bl=0b1010 they are 0b0100 and 0b1000.
        this.a.aR = this.a.j & ~this.a.bl;
        this.a.at = this.a.bE & this.a.aR;
        this.a.bk = this.a.bl & this.a.j;
        this.a.aY = this.a.bE & this.a.bk;
        this.a.aY = this.a.aR ^ this.a.aY;
        this.a.aY = this.a.al | this.a.aY;
        this.a.aR = this.a.j | this.a.bl;
        this.a.aR = this.a.bE & ~this.a.aR;
        this.a.aR = this.a.aR & this.a.al;
        this.a.aR = this.a.aW ^ this.a.aR;
        // aW = bl & ~j, and (bE & aW) ^ aW is aW & ~bE, which S then masks by al.
        this.a.aW = this.a.bl & ~this.a.j;
        this.a.S = this.a.bE & this.a.aW;
        this.a.S = this.a.aW ^ this.a.S;
        this.a.S = this.a.S & this.a.al;
        this.a.at = this.a.aW ^ this.a.at;
        this.a.cm = this.a.al | this.a.at;
        this.a.at = this.a.at & this.a.al;
        this.a.aW = this.a.j | this.a.aW;
        this.a.am = this.a.bE & this.a.aW;
        this.a.am = this.a.bk ^ this.a.am;
        this.a.at = this.a.am ^ this.a.at;
        this.a.aW = this.a.aW ^ this.a.bE;
        this.a.aW = this.a.al & this.a.aW;
        this.a.aW = this.a.bM ^ this.a.aW;
        this.a.aW = this.a.aL & ~this.a.aW;
        this.a.bM = this.a.bl & ~this.a.al;
        this.a.bM = this.a.bS ^ this.a.bM;
        this.a.bM = this.a.aL & ~this.a.bM;
        this.a.bM = this.a.at ^ this.a.bM;
        this.a.bM = this.a.bM & ~this.a.bi;
        // at = bl ^ j replaces the earlier at after it has gone into cm, am and aW.
        this.a.at = this.a.bl ^ this.a.j;
        this.a.bO = this.a.at ^ this.a.bO;
        this.a.bO = this.a.aL & this.a.bO;
        this.a.bO = this.a.aR ^ this.a.bO;
        this.a.aR = this.a.bE & ~this.a.at;
        this.a.aR = this.a.j ^ this.a.aR;
        this.a.bS = this.a.al | this.a.aR;
        this.a.aR = this.a.al | this.a.aR;
        // am = bl ^ (bE & ~at) with the new at; it feeds aR here and bS near the end.
        this.a.am = this.a.bE & ~this.a.at;
        this.a.am = this.a.bl ^ this.a.am;
        this.a.aR = this.a.am ^ this.a.aR;
        this.a.aR = this.a.aL & ~this.a.aR;
        this.a.aR = this.a.cm ^ this.a.aR;
        this.a.aR = this.a.aR & ~this.a.bi;
        this.a.cm = this.a.bE & ~this.a.at;
        this.a.cm = this.a.al | this.a.cm;
        this.a.bk = this.a.bE & ~this.a.bl;
        this.a.bk = this.a.at ^ this.a.bk;
        this.a.bk = this.a.bk ^ this.a.al;
        this.a.bI = this.a.bl ^ this.a.bI;
        this.a.aY = this.a.bI ^ this.a.aY;
        this.a.t = this.a.aY ^ this.a.t;
        this.a.aR = this.a.t ^ this.a.aR;
        // E absorbs the aR chain, and r, which holds w ^ (o & cF), loses E's bits right after.
        this.a.E = this.a.aR ^ this.a.E;
        this.a.r = this.a.r & ~this.a.E;
        this.a.aR = this.a.aL & this.a.bI;
        this.a.aR = this.a.bk ^ this.a.aR;
        this.a.bM = this.a.aR ^ this.a.bM;
        // O absorbs bM, and the lines after it split O against y and G.
        this.a.O = this.a.bM ^ this.a.O;
        this.a.bM = this.a.O ^ this.a.y;
        this.a.aR = this.a.G | this.a.O;
        this.a.aR = this.a.bM ^ this.a.aR;
        // bk = O & ~y, so cl = y | bk is y | O, and ae = y & ~O, so bx = y & ~ae is y & O;
        // O=0b1100 and y=0b1010 give bk=0b0100, cl=0b1110, ae=0b0010 and bx=0b1000.
        this.a.bk = this.a.O & ~this.a.y;
        this.a.t = this.a.bk & ~this.a.G;
        this.a.aY = this.a.bk & ~this.a.G;
        this.a.cl = this.a.y | this.a.bk;
        this.a.ct = this.a.cl & ~this.a.G;
        this.a.bG = this.a.cl & ~this.a.G;
        this.a.bG = this.a.y ^ this.a.bG;
        this.a.ai = this.a.bk ^ this.a.ai;
        this.a.cB = this.a.bk & ~this.a.G;
        this.a.cB = this.a.y ^ this.a.cB;
        this.a.aT = this.a.O | this.a.y;
        this.a.au = this.a.aT ^ this.a.au;
        this.a.aT = this.a.O & ~this.a.G;
        this.a.ae = this.a.y & ~this.a.O;
        this.a.aY = this.a.ae ^ this.a.aY;
        this.a.bx = this.a.y & ~this.a.ae;
        this.a.ct = this.a.bx ^ this.a.ct;
        this.a.aD = this.a.G | this.a.bx;
        this.a.aD = this.a.ae ^ this.a.aD;
        this.a.cD = this.a.ae & ~this.a.G;
        this.a.cD = this.a.cl ^ this.a.cD;
        // cl is overwritten with ae ^ G after ct, bG and cD have used its earlier value y | O.
        this.a.cl = this.a.ae ^ this.a.G;
        // O & ~G XORed with O leaves O & G.
        this.a.aQ = this.a.O & ~this.a.G;
        this.a.aQ = this.a.O ^ this.a.aQ;
        this.a.cp = this.a.O & this.a.y;
        this.a.cp = this.a.cp & ~this.a.G;
        this.a.cp = this.a.bx ^ this.a.cp;
        this.a.bS = this.a.bI ^ this.a.bS;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.cm = this.a.bI ^ this.a.cm;
        this.a.bS = this.a.cm ^ this.a.bS;
        this.a.bS = this.a.bS | this.a.bi;
        this.a.bS = this.a.bO ^ this.a.bS;
        // m absorbs the bS chain built from bI, cm, bO and bi.
        this.a.m = this.a.bS ^ this.a.m;
        // bS is rebuilt from bE & bl and at, and its al-masked parts update aW and then A.
        this.a.bS = this.a.bE & this.a.bl;
        this.a.bS = this.a.at ^ this.a.bS;
        this.a.at = this.a.al & this.a.bS;
        this.a.at = this.a.bI ^ this.a.at;
        this.a.aW = this.a.at ^ this.a.aW;
        this.a.bS = this.a.al & ~this.a.bS;
        this.a.bS = this.a.am ^ this.a.bS;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.bS = this.a.S ^ this.a.bS;
        this.a.bS = this.a.bi | this.a.bS;
        this.a.bS = this.a.aW ^ this.a.bS;
        // A absorbs bS; the final block combines A with e, Y, Q and the Y/e splits, and clears
        // bu's bits from several results.
        this.a.A = this.a.bS ^ this.a.A;
        // A & e XORed with e leaves e & ~A, which is 0b0010 for A=0b1100 and e=0b1010; Q then
        // masks its complement.
        this.a.bS = this.a.A & this.a.e;
        this.a.bS = this.a.e ^ this.a.bS;
        this.a.bS = this.a.Q & ~this.a.bS;
        this.a.aW = this.a.A & this.a.cy;
        this.a.aW = this.a.e ^ this.a.aW;
        // S and aW both become Q & ~aW, because aW is read before either assignment changes it.
        this.a.S = this.a.Q & ~this.a.aW;
        this.a.aW = this.a.Q & ~this.a.aW;
        this.a.am = this.a.e ^ this.a.A;
        this.a.am = this.a.Q & ~this.a.am;
        this.a.at = this.a.A & this.a.bJ;
        this.a.at = this.a.bJ ^ this.a.at;
        // bI first holds Q & ~A, takes in cm and is consumed by aq before it is reset from A & Y.
        this.a.bI = this.a.Q & ~this.a.A;
        this.a.bO = this.a.A & this.a.e;
        this.a.bO = this.a.cE ^ this.a.bO;
        this.a.bO = this.a.Q & ~this.a.bO;
        // cm = (A & ~cy) ^ cz feeds both bI and bS before it is reset to Q & (cz ^ (A & ~e)).
        this.a.cm = this.a.A & ~this.a.cy;
        this.a.cm = this.a.cz ^ this.a.cm;
        this.a.bI = this.a.cm ^ this.a.bI;
        this.a.bS = this.a.cm ^ this.a.bS;
        this.a.bS = this.a.bS & ~this.a.bu;
        this.a.cm = this.a.A & ~this.a.e;
        this.a.cm = this.a.cz ^ this.a.cm;
        this.a.cm = this.a.Q & this.a.cm;
        this.a.bx = this.a.A & this.a.cz;
        this.a.bx = this.a.cz ^ this.a.bx;
        this.a.cs = this.a.A & ~this.a.cz;
        this.a.cs = this.a.Y ^ this.a.cs;
        this.a.am = this.a.cs ^ this.a.am;
        this.a.am = this.a.am & ~this.a.bu;
        // aq still holds e | Y, so this keeps the bits of A outside e | Y, then clears Q's bits
        // and ORs in bu.
        this.a.aq = this.a.A & ~this.a.aq;
        this.a.aq = this.a.aq & ~this.a.Q;
        this.a.aq = this.a.bu | this.a.aq;
        this.a.aq = this.a.bI ^ this.a.aq;
        this.a.bI = this.a.A & this.a.Y;
        this.a.bI = this.a.cE ^ this.a.bI;
        this.a.bI = this.a.Q & ~this.a.bI;
        // cs = Q & ~(A & e) is XORed with at, which holds (Y ^ e) & ~A, and then cleared of bu's
        // bits.
        this.a.cs = this.a.A & this.a.e;
        this.a.cs = this.a.Q & ~this.a.cs;
        this.a.cs = this.a.at ^ this.a.cs;
        this.a.cs = this.a.cs & ~this.a.bu;
        // cv = e ^ (A & ~cz), with cz equal to e & ~Y; b and then aw absorb it, and aw is the last
        // field this method writes.
        this.a.cv = this.a.A & ~this.a.cz;
        this.a.cv = this.a.e ^ this.a.cv;
        this.a.b = this.a.cv ^ this.a.b;
        this.a.aw = this.a.b ^ this.a.aw;
    }
}
