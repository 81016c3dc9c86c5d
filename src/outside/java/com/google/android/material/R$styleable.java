/*
 * Holds fixed numeric tables as public static state: 488 int constants whose values run from 0 to
 * 66, and 135 int arrays whose elements are far larger numbers. Every field is a blank final that
 * gets its value exactly once in the single static initializer at the end. The JVM runs that
 * initializer when the class is first initialized, for example on the first read of any field. The
 * class has no methods beyond a private constructor, nothing is computed from input, and neither
 * kind of field refers to the other inside the class.
 */
package com.google.android.material;

/**
 * Marked final and given only static members, so it works as a holder of constants rather than a
 * type to extend or instantiate. The dollar sign in the name is a legal Java identifier character,
 * so source code reaches the members directly, as in R$styleable.X0.
 */
public final class R$styleable {

    /**
     * Private and empty, so no code outside the class can create an instance. Without it the
     * compiler would supply a public no-argument constructor and allow instances that carry no
     * state of their own.
     */
    private R$styleable() {}

    /**
     * Each int is declared without an initializer and assigned exactly once in the static block.
     * The compiler rejects the class if one is left unassigned or assigned twice, so adding or
     * removing a field means editing both places. Because the value comes from a static block
     * rather than an initializer, the field is not a constant expression. Callers therefore read
     * it at run time instead of having the number copied into their own class files, and it cannot
     * be used as a switch case label.
     */
    public static final int A0;
    /**
     * A1 = 37 continues the lowercase 1-suffixed run, which climbs by one from a1 = 11 to z1 = 36.
     * After A1 the run skips 38, so B1 = 39, C1 = 40 and D1 = 41. The uppercase 1-suffixed names
     * from F1 onward restart at zero in short runs: F1 to L1 hold 0 to 6, N1 to P1 hold 0 to 2, R1
     * and S1 hold 0 and 1, U1 to W1 hold 0 to 2, and Y1 and Z1 hold 0 and 1.
     */
    public static final int A1;
    /**
     * A3 and A4 are both 4. Equal numbers under different names are common here (A0 and Z0 are
     * both 10, for instance). Each name is still a separate constant, so changing one assignment
     * leaves every other field with the same value untouched.
     */
    public static final int A3;
    /**
     * In the uppercase 4-suffixed group, B4 = 6 follows A4 = 4 with 5 left out, and Z4 = 11
     * follows Y4 = 7. G4 to P4 count 0 to 9 and R4 to Y4 count 0 to 7. The lowercase a4 to p4 rise
     * from 1 to 16, then q4 = 19 and r4 = 20 skip 17 and 18, and t4 to v4 and x4 to z4 start small
     * again.
     */
    public static final int A4;
    /**
     * The uppercase 6-suffixed ints rise by one from A6 = 9 to S6 = 27, then jump to T6 = 30 and
     * continue to X6 = 34, so 28 and 29 are absent from that run. The lowercase ones start at a6 =
     * 4 and reach j6 = 13 before new zero-based runs begin at l6 (0 to 4 through p6) and r6 (0 to
     * 8 through z6).
     */
    public static final int A6;
    /**
     * The uppercase 8-suffixed ints form an unbroken run. Each equals its letter's position in the
     * alphabet counting A as 0: M8 is 12 because M is the thirteenth letter, and Z8 is 25. The
     * lowercase a8 to f8 then reuse 16 to 21, the same numbers as Q8 to V8. i8 to p8 count 0 to 7,
     * and x8 is 0.
     */
    public static final int A8;
    /**
     * The uppercase 9-suffixed ints are the alphabet position plus nine, so A9 = 9 and M9 = 12 + 9
     * = 21, up to Z9 = 34. The lowercase b9 to l9 count 0 to 10, then m9 = 12 and n9 = 14 each
     * skip one number. p9 is 0, and r9 to z9 count 0 to 8 again, so p9 and r9 share zero.
     */
    public static final int A9;
    /**
     * Aa to Da carry the four largest int values in the class, 63 to 66. They close a run that
     * starts at aa = 35 and climbs by one per letter to va = 56, then jumps to wa = 59 and goes on
     * through za = 62. Neither 57 nor 58 is held by any a-suffixed field.
     */
    public static final int Aa;
    public static final int B0;
    public static final int B1;
    public static final int B3;
    public static final int B4;
    /**
     * The 5-suffixed ints come in short runs that each restart at zero: B5 to F5 hold 0 to 4, Q5
     * to U5 also 0 to 4, and W5 to Z5 0 to 3. The lowercase ones do the same, for example g5 to k5
     * 0 to 4 and s5 to u5 0 to 2. a5 = 12 fits none of these runs.
     */
    public static final int B5;
    public static final int B6;
    /**
     * The 7-suffixed uppercase ints count B7 = 0 to H7 = 6, then I7 = 9 and J7 = 10 skip 7 and 8.
     * A new run starts with L7 = 0, skips 1 at M7 = 2, and climbs by one to Z7 = 15. Among the
     * lowercase ones, q7 to z7 count 0 to 9, while e7, g7, l7 and n7 are each 0.
     */
    public static final int B7;
    public static final int B8;
    public static final int B9;
    public static final int Ba;
    public static final int C0;
    public static final int C1;
    public static final int C4;
    public static final int C5;
    public static final int C6;
    public static final int C7;
    public static final int C8;
    public static final int C9;
    public static final int Ca;
    public static final int D0;
    public static final int D1;
    public static final int D4;
    public static final int D5;
    public static final int D6;
    public static final int D7;
    public static final int D8;
    public static final int D9;
    public static final int Da;
    /**
     * The single-letter ints E to P take 0 to 11 in letter order. Q names an array, and R to Y
     * start again at 1 and rise to 8. The lowercase single letters follow their own counts: l to s
     * hold 0 to 7, and v to x hold 0 to 2.
     */
    public static final int E;
    public static final int E0;
    public static final int E4;
    public static final int E5;
    public static final int E6;
    public static final int E7;
    public static final int E8;
    public static final int E9;
    public static final int F;
    public static final int F0;
    public static final int F1;
    public static final int F5;
    public static final int F6;
    public static final int F7;
    public static final int F8;
    public static final int F9;
    /**
     * Fa to Ra restart the a-suffixed values near zero: Fa, Ga and Ha hold 0, 1 and 2, then Ka to
     * Ra hold 0 to 7. Ea, Ia and Ja are arrays rather than ints. A name's place in the list is
     * therefore no guide to its value.
     */
    public static final int Fa;
    public static final int G;
    public static final int G0;
    public static final int G1;
    public static final int G4;
    public static final int G6;
    public static final int G7;
    public static final int G8;
    public static final int G9;
    public static final int Ga;
    public static final int H;
    public static final int H0;
    public static final int H1;
    public static final int H4;
    public static final int H6;
    public static final int H7;
    public static final int H8;
    public static final int H9;
    public static final int Ha;
    public static final int I;
    public static final int I0;
    public static final int I1;
    public static final int I4;
    public static final int I6;
    public static final int I7;
    public static final int I8;
    public static final int I9;
    public static final int J;
    public static final int J0;
    public static final int J1;
    public static final int J4;
    public static final int J6;
    public static final int J7;
    public static final int J8;
    public static final int J9;
    public static final int K;
    public static final int K0;
    /**
     * In the 2-suffixed group K2 = 0, then L2 = 2 skips 1, and M2 to O2 continue to 5. Q2 and R2
     * hold 0 and 1, and T2 to Z2 count 0 to 6. The lowercase a2 to u2 rise by one from 2 to 22,
     * and w2 and x2 go back to 0 and 1.
     */
    public static final int K1;
    public static final int K2;
    public static final int K4;
    public static final int K6;
    public static final int K8;
    public static final int K9;
    public static final int Ka;
    public static final int L;
    public static final int L1;
    public static final int L2;
    public static final int L3;
    public static final int L4;
    public static final int L6;
    public static final int L7;
    public static final int L8;
    public static final int L9;
    public static final int La;
    public static final int M;
    public static final int M2;
    public static final int M3;
    public static final int M4;
    public static final int M6;
    public static final int M7;
    public static final int M8;
    public static final int M9;
    public static final int Ma;
    public static final int N;
    public static final int N0;
    public static final int N1;
    public static final int N2;
    public static final int N4;
    public static final int N6;
    public static final int N7;
    public static final int N8;
    public static final int N9;
    public static final int Na;
    public static final int O;
    public static final int O1;
    public static final int O2;
    public static final int O4;
    public static final int O6;
    public static final int O7;
    public static final int O8;
    public static final int O9;
    public static final int Oa;
    public static final int P;
    public static final int P0;
    public static final int P1;
    public static final int P3;
    public static final int P4;
    public static final int P6;
    public static final int P7;
    public static final int P8;
    public static final int P9;
    public static final int Pa;
    /**
     * The 0-suffixed uppercase ints form one rising sequence across two stretches of the alphabet:
     * P0 = 0 up to Z0 = 10, then A0 = 10 up to K0 = 20. That makes A0 and Z0 equal, and N0 = 3
     * sits outside both stretches. The lowercase a0 to l0 count 0 to 11, and q0 to z0 count 0 to
     * 9.
     */
    public static final int Q0;
    public static final int Q2;
    public static final int Q3;
    public static final int Q5;
    public static final int Q6;
    public static final int Q7;
    public static final int Q8;
    public static final int Q9;
    public static final int Qa;
    public static final int R;
    public static final int R0;
    public static final int R1;
    public static final int R2;
    public static final int R3;
    public static final int R4;
    public static final int R5;
    public static final int R6;
    public static final int R7;
    public static final int R8;
    public static final int R9;
    public static final int Ra;
    public static final int S;
    public static final int S0;
    public static final int S1;
    public static final int S3;
    public static final int S4;
    public static final int S5;
    public static final int S6;
    public static final int S7;
    public static final int S8;
    public static final int S9;
    public static final int T;
    public static final int T0;
    public static final int T2;
    public static final int T4;
    public static final int T5;
    public static final int T6;
    public static final int T7;
    public static final int T8;
    public static final int T9;
    public static final int U;
    public static final int U0;
    public static final int U1;
    public static final int U2;
    public static final int U4;
    public static final int U5;
    public static final int U6;
    public static final int U7;
    public static final int U8;
    public static final int U9;
    public static final int V;
    public static final int V0;
    public static final int V1;
    public static final int V2;
    public static final int V3;
    public static final int V4;
    public static final int V6;
    public static final int V7;
    public static final int V8;
    public static final int V9;
    public static final int W;
    public static final int W0;
    public static final int W1;
    public static final int W2;
    public static final int W3;
    public static final int W4;
    public static final int W5;
    public static final int W6;
    public static final int W7;
    public static final int W8;
    public static final int W9;
    public static final int X;
    public static final int X0;
    public static final int X2;
    public static final int X3;
    public static final int X4;
    public static final int X5;
    public static final int X6;
    public static final int X7;
    public static final int X8;
    public static final int X9;
    public static final int Y;
    public static final int Y0;
    public static final int Y1;
    public static final int Y2;
    public static final int Y4;
    public static final int Y5;
    public static final int Y7;
    public static final int Y8;
    public static final int Y9;
    public static final int Z0;
    public static final int Z1;
    public static final int Z2;
    public static final int Z3;
    public static final int Z4;
    public static final int Z5;
    public static final int Z7;
    public static final int Z8;
    public static final int Z9;
    public static final int a0;
    public static final int a1;
    public static final int a2;
    /**
     * The 3-suffixed lowercase ints rise by one from a3 = 7 to f3 = 12, then jump to g3 = 15 and
     * h3 = 16. The other lowercase ones, j3, l3, m3, q3 to s3 and z3, hold only 0 to 3.
     */
    public static final int a3;
    public static final int a4;
    public static final int a5;
    public static final int a6;
    public static final int a8;
    public static final int aa;
    public static final int b0;
    public static final int b1;
    public static final int b2;
    public static final int b3;
    public static final int b4;
    public static final int b6;
    public static final int b8;
    public static final int b9;
    public static final int ba;
    public static final int c0;
    public static final int c1;
    public static final int c2;
    public static final int c3;
    public static final int c4;
    public static final int c5;
    public static final int c6;
    public static final int c8;
    public static final int c9;
    public static final int ca;
    public static final int d0;
    public static final int d1;
    public static final int d2;
    public static final int d3;
    public static final int d4;
    public static final int d5;
    public static final int d6;
    public static final int d8;
    public static final int d9;
    public static final int da;
    public static final int e0;
    public static final int e1;
    public static final int e2;
    public static final int e3;
    public static final int e4;
    public static final int e5;
    public static final int e6;
    public static final int e7;
    public static final int e8;
    public static final int e9;
    public static final int ea;
    public static final int f0;
    public static final int f1;
    public static final int f2;
    public static final int f3;
    public static final int f4;
    public static final int f6;
    public static final int f8;
    public static final int f9;
    public static final int fa;
    public static final int g0;
    public static final int g1;
    public static final int g2;
    public static final int g3;
    public static final int g4;
    public static final int g5;
    public static final int g6;
    public static final int g7;
    public static final int g9;
    public static final int ga;
    public static final int h0;
    public static final int h1;
    public static final int h2;
    public static final int h3;
    public static final int h4;
    public static final int h5;
    public static final int h6;
    public static final int h7;
    public static final int h9;
    public static final int ha;
    public static final int i0;
    public static final int i1;
    public static final int i2;
    public static final int i4;
    public static final int i5;
    public static final int i6;
    public static final int i8;
    public static final int i9;
    public static final int ia;
    public static final int j0;
    public static final int j1;
    public static final int j2;
    public static final int j3;
    public static final int j4;
    public static final int j5;
    public static final int j6;
    public static final int j8;
    public static final int j9;
    public static final int ja;
    public static final int k0;
    public static final int k1;
    public static final int k2;
    public static final int k4;
    public static final int k5;
    public static final int k8;
    public static final int k9;
    public static final int ka;
    public static final int l;
    public static final int l0;
    public static final int l1;
    public static final int l2;
    public static final int l3;
    public static final int l4;
    public static final int l6;
    public static final int l7;
    public static final int l8;
    public static final int l9;
    public static final int la;
    public static final int m;
    public static final int m1;
    public static final int m2;
    public static final int m3;
    public static final int m4;
    public static final int m5;
    public static final int m6;
    public static final int m8;
    public static final int m9;
    public static final int ma;
    public static final int n;
    public static final int n0;
    public static final int n1;
    public static final int n2;
    public static final int n4;
    public static final int n5;
    public static final int n6;
    public static final int n7;
    public static final int n8;
    public static final int n9;
    public static final int na;
    public static final int o;
    public static final int o0;
    public static final int o1;
    public static final int o2;
    public static final int o4;
    public static final int o6;
    public static final int o8;
    public static final int oa;
    public static final int p;
    public static final int p1;
    public static final int p2;
    public static final int p4;
    public static final int p5;
    public static final int p6;
    public static final int p8;
    public static final int p9;
    public static final int pa;
    public static final int q;
    public static final int q0;
    public static final int q1;
    public static final int q2;
    public static final int q3;
    public static final int q4;
    public static final int q5;
    public static final int q7;
    public static final int qa;
    public static final int r;
    public static final int r0;
    public static final int r1;
    public static final int r2;
    public static final int r3;
    public static final int r4;
    public static final int r6;
    public static final int r7;
    public static final int r9;
    public static final int ra;
    public static final int s;
    public static final int s0;
    public static final int s1;
    public static final int s2;
    public static final int s3;
    public static final int s5;
    public static final int s6;
    public static final int s7;
    public static final int s9;
    public static final int sa;
    public static final int t0;
    public static final int t1;
    public static final int t2;
    public static final int t4;
    public static final int t5;
    public static final int t6;
    public static final int t7;
    public static final int t9;
    public static final int ta;
    public static final int u0;
    public static final int u1;
    public static final int u2;
    public static final int u4;
    public static final int u5;
    public static final int u6;
    public static final int u7;
    public static final int u9;
    public static final int ua;
    public static final int v;
    public static final int v0;
    public static final int v1;
    public static final int v4;
    public static final int v6;
    public static final int v7;
    public static final int v9;
    public static final int va;
    public static final int w;
    public static final int w0;
    public static final int w1;
    public static final int w2;
    public static final int w5;
    public static final int w6;
    public static final int w7;
    public static final int w9;
    public static final int wa;
    public static final int x;
    public static final int x0;
    public static final int x1;
    public static final int x2;
    public static final int x4;
    public static final int x5;
    public static final int x6;
    public static final int x7;
    public static final int x8;
    public static final int x9;
    public static final int xa;
    public static final int y0;
    public static final int y1;
    public static final int y4;
    public static final int y5;
    public static final int y6;
    public static final int y7;
    public static final int y9;
    public static final int ya;
    public static final int z0;
    public static final int z1;
    public static final int z3;
    public static final int z4;
    public static final int z6;
    public static final int z7;
    public static final int z9;
    public static final int za;

    /**
     * Final fixes which array each name refers to, not the array's contents. Every array is built
     * by its own creation expression in the static block, so two arrays with equal contents are
     * still different objects. The == operator tells them apart, while java.util.Arrays.equals
     * compares their elements.
     */
    public static final int[] a;
    public static final int[] b;
    public static final int[] c;
    public static final int[] d;
    public static final int[] e;
    public static final int[] f;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] t;
    public static final int[] u;
    public static final int[] y;
    public static final int[] z;
    public static final int[] A;
    public static final int[] B;
    public static final int[] C;
    public static final int[] D;
    public static final int[] Q;
    public static final int[] Z;
    public static final int[] m0;
    public static final int[] p0;
    public static final int[] L0;
    public static final int[] M0;
    public static final int[] O0;
    public static final int[] E1;
    public static final int[] M1;
    public static final int[] Q1;
    public static final int[] T1;
    public static final int[] X1;
    public static final int[] v2;
    public static final int[] y2;
    public static final int[] z2;
    public static final int[] A2;
    public static final int[] B2;
    public static final int[] C2;
    public static final int[] D2;
    public static final int[] E2;
    public static final int[] F2;
    public static final int[] G2;
    public static final int[] H2;
    public static final int[] I2;
    public static final int[] J2;
    public static final int[] P2;
    public static final int[] S2;
    public static final int[] i3;
    public static final int[] k3;
    public static final int[] n3;
    public static final int[] o3;
    public static final int[] p3;
    public static final int[] t3;
    public static final int[] u3;
    public static final int[] v3;
    public static final int[] w3;
    public static final int[] x3;
    public static final int[] y3;
    public static final int[] C3;
    public static final int[] D3;
    public static final int[] E3;
    public static final int[] F3;
    public static final int[] G3;
    public static final int[] H3;
    public static final int[] I3;
    public static final int[] J3;
    public static final int[] K3;
    public static final int[] N3;
    public static final int[] O3;
    public static final int[] T3;
    public static final int[] U3;
    public static final int[] Y3;
    public static final int[] s4;
    public static final int[] w4;
    public static final int[] F4;
    public static final int[] Q4;
    public static final int[] b5;
    public static final int[] f5;
    public static final int[] l5;
    public static final int[] o5;
    public static final int[] r5;
    public static final int[] v5;
    public static final int[] z5;
    public static final int[] A5;
    public static final int[] G5;
    public static final int[] H5;
    public static final int[] I5;
    public static final int[] J5;
    public static final int[] K5;
    public static final int[] L5;
    public static final int[] M5;
    public static final int[] N5;
    public static final int[] O5;
    public static final int[] P5;
    public static final int[] V5;
    public static final int[] k6;
    public static final int[] q6;
    public static final int[] Y6;
    public static final int[] Z6;
    public static final int[] a7;
    public static final int[] b7;
    public static final int[] c7;
    public static final int[] d7;
    public static final int[] f7;
    public static final int[] i7;
    public static final int[] j7;
    public static final int[] k7;
    public static final int[] m7;
    public static final int[] o7;
    public static final int[] p7;
    public static final int[] A7;
    public static final int[] K7;
    public static final int[] g8;
    public static final int[] h8;
    public static final int[] q8;
    public static final int[] r8;
    public static final int[] s8;
    public static final int[] t8;
    public static final int[] u8;
    public static final int[] v8;
    public static final int[] w8;
    public static final int[] y8;
    public static final int[] z8;
    public static final int[] a9;
    public static final int[] o9;
    public static final int[] q9;
    public static final int[] Ea;
    public static final int[] Ia;
    public static final int[] Ja;
    public static final int[] Sa;
    public static final int[] Ta;
    public static final int[] Ua;
    public static final int[] Va;
    public static final int[] Wa;
    public static final int[] Xa;
    public static final int[] Ya;

    static {
        A0 = 10;
        A1 = 37;
        A3 = 4;
        A4 = 4;
        A6 = 9;
        A8 = 0;
        A9 = 9;
        Aa = 63;
        B0 = 11;
        B1 = 39;
        B3 = 5;
        B4 = 6;
        B5 = 0;
        B6 = 10;
        B7 = 0;
        B8 = 1;
        B9 = 10;
        Ba = 64;
        C0 = 12;
        C1 = 40;
        C4 = 7;
        C5 = 1;
        C6 = 11;
        C7 = 1;
        C8 = 2;
        C9 = 11;
        Ca = 65;
        D0 = 13;
        D1 = 41;
        D4 = 8;
        D5 = 2;
        D6 = 12;
        D7 = 2;
        D8 = 3;
        D9 = 12;
        Da = 66;
        E = 0;
        E0 = 14;
        E4 = 9;
        E5 = 3;
        E6 = 13;
        E7 = 3;
        E8 = 4;
        E9 = 13;
        F = 1;
        F0 = 15;
        F1 = 0;
        F5 = 4;
        F6 = 14;
        F7 = 4;
        F8 = 5;
        F9 = 14;
        Fa = 0;
        G = 2;
        G0 = 16;
        G1 = 1;
        G4 = 0;
        G6 = 15;
        G7 = 5;
        G8 = 6;
        G9 = 15;
        Ga = 1;
        H = 3;
        H0 = 17;
        H1 = 2;
        H4 = 1;
        H6 = 16;
        H7 = 6;
        H8 = 7;
        H9 = 16;
        Ha = 2;
        I = 4;
        I0 = 18;
        I1 = 3;
        I4 = 2;
        I6 = 17;
        I7 = 9;
        I8 = 8;
        I9 = 17;
        J = 5;
        J0 = 19;
        J1 = 4;
        J4 = 3;
        J6 = 18;
        J7 = 10;
        J8 = 9;
        J9 = 18;
        K = 6;
        K0 = 20;
        K1 = 5;
        K2 = 0;
        K4 = 4;
        K6 = 19;
        K8 = 10;
        K9 = 19;
        Ka = 0;
        L = 7;
        L1 = 6;
        L2 = 2;
        L3 = 0;
        L4 = 5;
        L6 = 20;
        L7 = 0;
        L8 = 11;
        L9 = 20;
        La = 1;
        M = 8;
        M2 = 3;
        M3 = 1;
        M4 = 6;
        M6 = 21;
        M7 = 2;
        M8 = 12;
        M9 = 21;
        Ma = 2;
        N = 9;
        N0 = 3;
        N1 = 0;
        N2 = 4;
        N4 = 7;
        N6 = 22;
        N7 = 3;
        N8 = 13;
        N9 = 22;
        Na = 3;
        O = 10;
        O1 = 1;
        O2 = 5;
        O4 = 8;
        O6 = 23;
        O7 = 4;
        O8 = 14;
        O9 = 23;
        Oa = 4;
        P = 11;
        P0 = 0;
        P1 = 2;
        P3 = 0;
        P4 = 9;
        P6 = 24;
        P7 = 5;
        P8 = 15;
        P9 = 24;
        Pa = 5;
        Q0 = 1;
        Q2 = 0;
        Q3 = 1;
        Q5 = 0;
        Q6 = 25;
        Q7 = 6;
        Q8 = 16;
        Q9 = 25;
        Qa = 6;
        R = 1;
        R0 = 2;
        R1 = 0;
        R2 = 1;
        R3 = 2;
        R4 = 0;
        R5 = 1;
        R6 = 26;
        R7 = 7;
        R8 = 17;
        R9 = 26;
        Ra = 7;
        S = 2;
        S0 = 3;
        S1 = 1;
        S3 = 3;
        S4 = 1;
        S5 = 2;
        S6 = 27;
        S7 = 8;
        S8 = 18;
        S9 = 27;
        T = 3;
        T0 = 4;
        T2 = 0;
        T4 = 2;
        T5 = 3;
        T6 = 30;
        T7 = 9;
        T8 = 19;
        T9 = 28;
        U = 4;
        U0 = 5;
        U1 = 0;
        U2 = 1;
        U4 = 3;
        U5 = 4;
        U6 = 31;
        U7 = 10;
        U8 = 20;
        U9 = 29;
        V = 5;
        V0 = 6;
        V1 = 1;
        V2 = 2;
        V3 = 0;
        V4 = 4;
        V6 = 32;
        V7 = 11;
        V8 = 21;
        V9 = 30;
        W = 6;
        W0 = 7;
        W1 = 2;
        W2 = 3;
        W3 = 1;
        W4 = 5;
        W5 = 0;
        W6 = 33;
        W7 = 12;
        W8 = 22;
        W9 = 31;
        X = 7;
        X0 = 8;
        X2 = 4;
        X3 = 2;
        X4 = 6;
        X5 = 1;
        X6 = 34;
        X7 = 13;
        X8 = 23;
        X9 = 32;
        Y = 8;
        Y0 = 9;
        Y1 = 0;
        Y2 = 5;
        Y4 = 7;
        Y5 = 2;
        Y7 = 14;
        Y8 = 24;
        Y9 = 33;
        Z0 = 10;
        Z1 = 1;
        Z2 = 6;
        Z3 = 0;
        Z4 = 11;
        Z5 = 3;
        Z7 = 15;
        Z8 = 25;
        Z9 = 34;
        a0 = 0;
        a1 = 11;
        a2 = 2;
        a3 = 7;
        a4 = 1;
        a5 = 12;
        a6 = 4;
        a8 = 16;
        aa = 35;
        b0 = 1;
        b1 = 12;
        b2 = 3;
        b3 = 8;
        b4 = 2;
        b6 = 5;
        b8 = 17;
        b9 = 0;
        ba = 36;
        c0 = 2;
        c1 = 13;
        c2 = 4;
        c3 = 9;
        c4 = 3;
        c5 = 0;
        c6 = 6;
        c8 = 18;
        c9 = 1;
        ca = 37;
        d0 = 3;
        d1 = 14;
        d2 = 5;
        d3 = 10;
        d4 = 4;
        d5 = 1;
        d6 = 7;
        d8 = 19;
        d9 = 2;
        da = 38;
        e0 = 4;
        e1 = 15;
        e2 = 6;
        e3 = 11;
        e4 = 5;
        e5 = 2;
        e6 = 8;
        e7 = 0;
        e8 = 20;
        e9 = 3;
        ea = 39;
        f0 = 5;
        f1 = 16;
        f2 = 7;
        f3 = 12;
        f4 = 6;
        f6 = 9;
        f8 = 21;
        f9 = 4;
        fa = 40;
        g0 = 6;
        g1 = 17;
        g2 = 8;
        g3 = 15;
        g4 = 7;
        g5 = 0;
        g6 = 10;
        g7 = 0;
        g9 = 5;
        ga = 41;
        h0 = 7;
        h1 = 18;
        h2 = 9;
        h3 = 16;
        h4 = 8;
        h5 = 1;
        h6 = 11;
        h7 = 1;
        h9 = 6;
        ha = 42;
        i0 = 8;
        i1 = 19;
        i2 = 10;
        i4 = 9;
        i5 = 2;
        i6 = 12;
        i8 = 0;
        i9 = 7;
        ia = 43;
        j0 = 9;
        j1 = 20;
        j2 = 11;
        j3 = 0;
        j4 = 10;
        j5 = 3;
        j6 = 13;
        j8 = 1;
        j9 = 8;
        ja = 44;
        k0 = 10;
        k1 = 21;
        k2 = 12;
        k4 = 11;
        k5 = 4;
        k8 = 2;
        k9 = 9;
        ka = 45;
        l = 0;
        l0 = 11;
        l1 = 22;
        l2 = 13;
        l3 = 0;
        l4 = 12;
        l6 = 0;
        l7 = 0;
        l8 = 3;
        l9 = 10;
        la = 46;
        m = 1;
        m1 = 23;
        m2 = 14;
        m3 = 1;
        m4 = 13;
        m5 = 0;
        m6 = 1;
        m8 = 4;
        m9 = 12;
        ma = 47;
        n = 2;
        n0 = 0;
        n1 = 24;
        n2 = 15;
        n4 = 14;
        n5 = 1;
        n6 = 2;
        n7 = 0;
        n8 = 5;
        n9 = 14;
        na = 48;
        o = 3;
        o0 = 1;
        o1 = 25;
        o2 = 16;
        o4 = 15;
        o6 = 3;
        o8 = 6;
        oa = 49;
        p = 4;
        p1 = 26;
        p2 = 17;
        p4 = 16;
        p5 = 0;
        p6 = 4;
        p8 = 7;
        p9 = 0;
        pa = 50;
        q = 5;
        q0 = 0;
        q1 = 27;
        q2 = 18;
        q3 = 0;
        q4 = 19;
        q5 = 1;
        q7 = 0;
        qa = 51;
        r = 6;
        r0 = 1;
        r1 = 28;
        r2 = 19;
        r3 = 1;
        r4 = 20;
        r6 = 0;
        r7 = 1;
        r9 = 0;
        ra = 52;
        s = 7;
        s0 = 2;
        s1 = 29;
        s2 = 20;
        s3 = 2;
        s5 = 0;
        s6 = 1;
        s7 = 2;
        s9 = 1;
        sa = 53;
        t0 = 3;
        t1 = 30;
        t2 = 21;
        t4 = 0;
        t5 = 1;
        t6 = 2;
        t7 = 3;
        t9 = 2;
        ta = 54;
        u0 = 4;
        u1 = 31;
        u2 = 22;
        u4 = 1;
        u5 = 2;
        u6 = 3;
        u7 = 4;
        u9 = 3;
        ua = 55;
        v = 0;
        v0 = 5;
        v1 = 32;
        v4 = 2;
        v6 = 4;
        v7 = 5;
        v9 = 4;
        va = 56;
        w = 1;
        w0 = 6;
        w1 = 33;
        w2 = 0;
        w5 = 0;
        w6 = 5;
        w7 = 6;
        w9 = 5;
        wa = 59;
        x = 2;
        x0 = 7;
        x1 = 34;
        x2 = 1;
        x4 = 1;
        x5 = 1;
        x6 = 6;
        x7 = 7;
        x8 = 0;
        x9 = 6;
        xa = 60;
        y0 = 8;
        y1 = 35;
        y4 = 2;
        y5 = 2;
        y6 = 7;
        y7 = 8;
        y9 = 7;
        ya = 61;
        z0 = 9;
        z1 = 36;
        z3 = 3;
        z4 = 3;
        z6 = 8;
        z7 = 9;
        z9 = 8;
        za = 62;
        // Holds 29 values in ascending order, from 2130968656 to 2130969852. Inserting or removing
        // a value here moves every later value one position, so any index used with this array
        // would then land on a different number.
        a = new int[]{2130968656, 2130968664, 2130968665, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888,
                2130968889, 2130968928, 2130968954, 2130968955, 2130968992, 2130969128, 2130969135, 2130969143,
                2130969144, 2130969150, 2130969170, 2130969193, 2130969329, 2130969453, 2130969516, 2130969537,
                2130969538, 2130969693, 2130969697, 2130969838, 2130969852};
        // A one-element array. Its value, 16842931, is also the first element of F2, J3 and q6.
        b = new int[]{16842931};
        // A one-element array. Its value, 16843071, opens M0 and also appears in A2, B2, D2, q9
        // and Ja.
        c = new int[]{16843071};
        // Has length zero but is not null. A loop over it runs no times, and reading any index,
        // including 0, throws ArrayIndexOutOfBoundsException.
        d = new int[0];
        // Five of its six values, 2130968656, 2130968664, 2130969128, 2130969697 and 2130969852,
        // also occur in a, in the same relative order. 2130968805 is the only one a lacks.
        e = new int[]{2130968656, 2130968664, 2130968805, 2130969128, 2130969697, 2130969852};
        f = new int[]{2130969024, 2130969176};
        g = new int[]{16842994, 2130968722, 2130968723, 2130969317, 2130969318, 2130969449, 2130969631, 2130969645};
        // Has exactly the same six values, in the same order, as s8. The two remain separate
        // arrays, so editing one leaves the other unchanged.
        h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // Its second value, 16843161, is also the first value of j and the only value of t8. Its
        // first value, 16842960, opens r8, Ta and Ya.
        i = new int[]{16842960, 16843161};
        j = new int[]{16843161, 16843849, 16843850, 16843851};
        // Its first three of eight values lie far below the other five. Its fourth value,
        // 2130968992, is the single value of I2 and also occurs in a, Z, J2, S2, Y3, V5, q6 and
        // h8.
        k = new int[]{16842964, 16843919, 16844096, 2130968992, 2130969025, 2130969307, 2130969308, 2130969683};
        // Its four values step by one except for the gap at 2130969675, which Q4 holds instead.
        t = new int[]{2130969673, 2130969674, 2130969676, 2130969677};
        // Three consecutive numbers, 2130969302 to 2130969304.
        u = new int[]{2130969302, 2130969303, 2130969304};
        y = new int[]{16843033, 2130969664, 2130969836, 2130969837};
        // Its first value, 16843074, also appears in v8, and the remaining three, 2130969826 to
        // 2130969828, are consecutive.
        z = new int[]{16843074, 2130969826, 2130969827, 2130969828};
        // All seven values lie below 16843700. The first, 16842804, also opens B, O0, v5, Ea and
        // Ja.
        A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // Holds 22 values. The last four of a9 (2130969092, 2130969101, 2130969747, 2130969802)
        // all appear here in the same order, with 2130969222 and 2130969310 between the second and
        // third.
        B = new int[]{16842804, 2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130968971, 2130968972,
                2130968973, 2130968974, 2130968976, 2130968977, 2130968978, 2130968979, 2130968999, 2130969058,
                2130969092, 2130969101, 2130969222, 2130969310, 2130969747, 2130969802};
        // Holds 127 values in ascending order, starting with two small ones, 16842839 and
        // 16842926, followed by 125 values from 2130968578 to 2130969933.
        C = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                2130968609, 2130968610, 2130968614, 2130968621, 2130968622, 2130968623, 2130968624, 2130968645,
                2130968696, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968725, 2130968726,
                2130968753, 2130968763, 2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824,
                2130968825, 2130968842, 2130968844, 2130968855, 2130968899, 2130968945, 2130968950, 2130968951,
                2130968960, 2130968965, 2130968983, 2130968984, 2130968988, 2130968989, 2130968991, 2130969143,
                2130969164, 2130969313, 2130969314, 2130969315, 2130969316, 2130969319, 2130969320, 2130969321,
                2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969486, 2130969487,
                2130969488, 2130969515, 2130969517, 2130969545, 2130969547, 2130969548, 2130969549, 2130969596,
                2130969599, 2130969601, 2130969602, 2130969656, 2130969657, 2130969711, 2130969770, 2130969772,
                2130969773, 2130969774, 2130969776, 2130969777, 2130969778, 2130969779, 2130969790, 2130969791,
                2130969855, 2130969856, 2130969858, 2130969859, 2130969908, 2130969924, 2130969925, 2130969926,
                2130969927, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933};
        D = new int[]{2130968657, 2130968668, 2130968669, 2130968671, 2130968672, 2130968673, 2130969145, 2130969146,
                2130969395, 2130969462, 2130969905, 2130969906};
        // Nine values: one below 16843100, then eight between 2130969133 and 2130969873.
        Q = new int[]{16843065, 2130969133, 2130969171, 2130969409, 2130969620, 2130969622, 2130969868, 2130969871,
                2130969873};
        // Twelve values. Four of them, 2130968666, 2130969479, 2130969481 and 2130969482, also
        // occur in p0.
        Z = new int[]{2130968666, 2130968992, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969136,
                2130969452, 2130969479, 2130969481, 2130969482};
        m0 = new int[]{16843072, 2130969187};
        // Holds 22 values. Every value of y3 (2130969352 to 2130969354, 2130969479, 2130969481,
        // 2130969482 and 2130969485) appears here in the same order, just before the closing pair
        // 2130969613 and 2130969616.
        p0 = new int[]{16843039, 16843040, 16843840, 2130968666, 2130968682, 2130968683, 2130968684, 2130968685,
                2130968686, 2130968688, 2130968689, 2130968690, 2130969108, 2130969352, 2130969353, 2130969354,
                2130969479, 2130969481, 2130969482, 2130969485, 2130969613, 2130969616};
        L0 = new int[]{2130968630};
        // Thirteen values. Its last five, 2130968890, 2130968891, 2130968893, 2130968894 and
        // 2130968896, are among A7's first seven, which add 2130968892 and 2130968895.
        M0 = new int[]{16843071, 16843072, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735,
                2130968890, 2130968891, 2130968893, 2130968894, 2130968896};
        // Holds 42 values: seven below 16843300, then 35 between 2130968756 and 2130969807.
        O0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968756, 2130968757,
                2130968761, 2130968762, 2130968764, 2130968765, 2130968766, 2130968768, 2130968769, 2130968770,
                2130968771, 2130968772, 2130968773, 2130968774, 2130968779, 2130968780, 2130968781, 2130968783,
                2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130969012,
                2130969134, 2130969151, 2130969156, 2130969565, 2130969613, 2130969616, 2130969627, 2130969792,
                2130969807};
        // Seven values. s4's last two, 2130969603 and 2130969648, both occur here, while s4's
        // first, 2130968754, does not.
        E1 = new int[]{2130968755, 2130968775, 2130968776, 2130968777, 2130969603, 2130969646, 2130969648};
        M1 = new int[]{2130969172, 2130969174, 2130969175};
        Q1 = new int[]{2130968794, 2130968797};
        T1 = new int[]{2130968795, 2130969383, 2130969604};
        // Holds 23 values, including 2130969838, which a also holds.
        X1 = new int[]{2130968809, 2130968810, 2130968811, 2130968897, 2130969027, 2130969028, 2130969029, 2130969030,
                2130969031, 2130969032, 2130969033, 2130969034, 2130969041, 2130969103, 2130969399, 2130969586,
                2130969588, 2130969684, 2130969838, 2130969840, 2130969841, 2130969848, 2130969854};
        v2 = new int[]{2130969232, 2130969233};
        // Five values. 16843173 also occurs in w3 and P5, and 16843551 also opens C3 and D3.
        y2 = new int[]{16843173, 16843551, 16844359, 2130968631, 2130969218};
        z2 = new int[]{16843015, 2130968720, 2130968727, 2130968728};
        // Holds 124 values. Among them is every integer from 2130969234 to 2130969279 without a
        // gap, 46 values in a row.
        A2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968635,
                2130968677, 2130968678, 2130968679, 2130968748, 2130968877, 2130968878, 2130968970, 2130969072,
                2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
                2130969081, 2130969082, 2130969083, 2130969084, 2130969086, 2130969087, 2130969088, 2130969089,
                2130969090, 2130969124, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
                2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
                2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
                2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
                2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
                2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
                2130969281, 2130969282, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
                2130969292, 2130969295, 2130969306, 2130969443, 2130969444, 2130969494, 2130969502, 2130969513,
                2130969539, 2130969540, 2130969541, 2130969876, 2130969878, 2130969880, 2130969913};
        // Also holds every integer from 2130969234 to 2130969279. It differs from A2 elsewhere,
        // for example by holding 16842965 to 16842969.
        B2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968677, 2130968678, 2130968679,
                2130968748, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968874, 2130968877,
                2130968878, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078,
                2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969086, 2130969087,
                2130969088, 2130969089, 2130969090, 2130969124, 2130969225, 2130969234, 2130969235, 2130969236,
                2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
                2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
                2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
                2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969286, 2130969287, 2130969288,
                2130969289, 2130969290, 2130969291, 2130969292, 2130969295, 2130969300, 2130969306};
        C2 = new int[]{2130968880, 2130969509};
        // Covers the same span from 2130969234 to 2130969279 as A2 and B2, except that 2130969252
        // and 2130969275 are absent.
        D2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968634, 2130968635, 2130968677, 2130968678, 2130968679, 2130968748, 2130968873, 2130968877,
                2130968878, 2130968944, 2130968970, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076,
                2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084,
                2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969124, 2130969234, 2130969235,
                2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243,
                2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
                2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
                2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268,
                2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969276, 2130969277,
                2130969278, 2130969279, 2130969281, 2130969282, 2130969286, 2130969287, 2130969288, 2130969289,
                2130969290, 2130969291, 2130969292, 2130969295, 2130969306, 2130969443, 2130969444, 2130969494,
                2130969502, 2130969513, 2130969541, 2130969878, 2130969880};
        E2 = new int[]{2130969217, 2130969682};
        F2 = new int[]{16842931, 2130969229, 2130969230, 2130969231, 2130969280, 2130969293, 2130969294};
        // Eleven values: 2130968643, then 2130968922 to 2130968927 in sequence, then 2130968929 to
        // 2130968931 (skipping 2130968928), and finally 2130969405.
        G2 = new int[]{2130968643, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968929,
                2130968930, 2130968931, 2130969405};
        H2 = new int[]{2130968641, 2130968642, 2130968674, 2130968817, 2130968975, 2130969107, 2130969655, 2130969814};
        I2 = new int[]{2130968992};
        J2 = new int[]{2130968808, 2130968992, 2130969035, 2130969134, 2130969627, 2130969641};
        P2 = new int[]{2130968680, 2130968681};
        // Holds 17 values. The last value, 2130969899, sits on its own line of the initializer.
        S2 = new int[]{16842766, 2130968666, 2130968667, 2130968695, 2130968992, 2130969012, 2130969047, 2130969048,
                2130969134, 2130969147, 2130969397, 2130969533, 2130969565, 2130969613, 2130969616, 2130969627,
                2130969899};
        // A one-element array whose value, 2130968680, is also the first of P2's two values.
        i3 = new int[]{2130968680};
        k3 = new int[]{2130969204, 2130969311};
        // Seven consecutive numbers, 2130969093 to 2130969099.
        n3 = new int[]{2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099};
        // Ten values: five between 16844082 and 16844144, then five between 2130969091 and
        // 2130969886.
        o3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969091, 2130969100, 2130969101, 2130969102,
                2130969886};
        p3 = new int[]{16843017, 16843264, 2130969104};
        // u3 below is this array without its middle value, 16842960.
        t3 = new int[]{16842755, 16842960, 16842961};
        u3 = new int[]{16842755, 16842961};
        // All twelve values lie between 16843165 and 16844051, and none comes from the larger
        // range that most other arrays use.
        v3 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        w3 = new int[]{16843173, 16844052};
        x3 = new int[]{2130968633, 2130968691, 2130968713, 2130968898, 2130968919, 2130969165, 2130969166, 2130969167,
                2130969168, 2130969476, 2130969567, 2130969573, 2130969583, 2130969915};
        y3 = new int[]{2130969352, 2130969353, 2130969354, 2130969479, 2130969481, 2130969482, 2130969485};
        // Holds 19 values. Every value of Sa occurs here, and this array adds 16843551 in front
        // plus six more large values after 16843840.
        C3 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968921, 2130969106, 2130969443, 2130969445, 2130969876, 2130969878,
                2130969880};
        // Holds 21 values. Its first sixteen match F3's first sixteen exactly. This one then ends
        // with 2130969917 to 2130969921, while F3 ends with 2130969916 to 2130969920.
        D3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968921, 2130969106, 2130969443, 2130969445, 2130969878, 2130969880, 2130969917,
                2130969918, 2130969919, 2130969920, 2130969921};
        // Twelve values, including the run 2130969496 to 2130969499.
        E3 = new int[]{2130968921, 2130968970, 2130969106, 2130969215, 2130969445, 2130969494, 2130969496, 2130969497,
                2130969498, 2130969499, 2130969649, 2130969878};
        F3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968921, 2130969106, 2130969443, 2130969445, 2130969878, 2130969880, 2130969916,
                2130969917, 2130969918, 2130969919, 2130969920};
        // Thirteen values: 2130969106, the three consecutive values 2130969445 to 2130969447, and
        // then smaller clusters up to 2130969912.
        G3 = new int[]{2130969106, 2130969445, 2130969446, 2130969447, 2130969464, 2130969466, 2130969467, 2130969882,
                2130969883, 2130969884, 2130969910, 2130969911, 2130969912};
        // Covers 2130969234 to 2130969279 like A2, except that 2130969268 is absent. c7 holds that
        // value.
        H3 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968677, 2130968678, 2130968679, 2130968748, 2130968877, 2130968878, 2130969124, 2130969234,
                2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
                2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
                2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258,
                2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266,
                2130969267, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
                2130969276, 2130969277, 2130969278, 2130969279, 2130969281, 2130969282, 2130969286, 2130969287,
                2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969295, 2130969306, 2130969396,
                2130969401, 2130969408, 2130969412};
        // Nine values: five below 16843100, then four between 2130968955 and 2130969626.
        I3 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968955, 2130968963, 2130969402, 2130969626};
        J3 = new int[]{16842931, 16842996, 16842997, 16843137};
        K3 = new int[]{2130969169, 2130969173};
        N3 = new int[]{16843436, 16843437};
        // Four consecutive numbers, 2130968659 to 2130968662.
        O3 = new int[]{2130968659, 2130968660, 2130968661, 2130968662};
        // Six consecutive numbers, 2130969355 to 2130969360.
        T3 = new int[]{2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360};
        U3 = new int[]{16843296, 2130969643, 2130969644};
        // Holds 21 values. All three of Wa's values occur here, and so do F4's first four,
        // 16843191 to 16843194.
        Y3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968907,
                2130968992, 2130969150, 2130969152, 2130969153, 2130969154, 2130969157, 2130969158, 2130969565,
                2130969613, 2130969616, 2130969685, 2130969686};
        s4 = new int[]{2130968754, 2130969603, 2130969648};
        // Ten values, including the runs 2130968932 to 2130968935 and 2130969934 to 2130969936.
        w4 = new int[]{16843277, 2130968932, 2130968933, 2130968934, 2130968935, 2130969461, 2130969546, 2130969934,
                2130969935, 2130969936};
        F4 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969185, 2130969197, 2130969198, 2130969205,
                2130969206, 2130969210};
        // Thirteen values, among them 2130969675, the number missing from t's run.
        Q4 = new int[]{16843237, 2130968732, 2130968756, 2130968758, 2130968759, 2130968760, 2130968761, 2130969565,
                2130969613, 2130969616, 2130969675, 2130969685, 2130969686};
        // b5, l5 and w8 overlap: l5 is b5 without its middle value 2130968747, and w8 is the last
        // value that b5 and l5 share.
        b5 = new int[]{2130968727, 2130968747, 2130969900};
        f5 = new int[]{2130968956, 2130968961, 2130968962, 2130968964, 2130969223};
        l5 = new int[]{2130968727, 2130969900};
        // Its two values appear together in p0, O0, S2, Y3, Q4, q6, A7 and q9, and P5 holds only
        // the first. In q9 they sit at positions 57 and 58, counting from zero.
        o5 = new int[]{2130969613, 2130969616};
        // r5 and v5 differ only in their first value, 16843958 here against 16842804 in v5. Their
        // second and third values are equal.
        r5 = new int[]{16843958, 16844159, 2130969310};
        v5 = new int[]{16842804, 16844159, 2130969310};
        z5 = new int[]{2130968796, 2130969216};
        A5 = new int[]{2130969330, 2130969332, 2130969452, 2130969694, 2130969839};
        G5 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // Holds 23 values. The first five values of G5 all occur here, but G5's last, 16843232,
        // does not.
        H5 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968632, 2130968881,
                2130969157, 2130969158, 2130969463, 2130969621, 2130969861};
        I5 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969531, 2130969687};
        // Six consecutive numbers, 2130969413 to 2130969418.
        J5 = new int[]{2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418};
        K5 = new int[]{2130968634, 2130968635, 2130968970, 2130969442, 2130969444, 2130969494, 2130969539, 2130969540,
                2130969541, 2130969878};
        L5 = new int[]{2130969465, 2130969468};
        M5 = new int[]{2130968639, 2130968920, 2130969225, 2130969420, 2130969443, 2130969628};
        N5 = new int[]{2130968936, 2130969226};
        O5 = new int[]{2130969744, 2130969745, 2130969746};
        P5 = new int[]{16843093, 16843097, 16843173, 2130969351, 2130969613};
        // Fourteen values, including the three consecutive values 2130969208 to 2130969210.
        V5 = new int[]{2130968666, 2130968992, 2130969183, 2130969184, 2130969189, 2130969190, 2130969194, 2130969195,
                2130969196, 2130969208, 2130969209, 2130969210, 2130969221, 2130969403};
        k6 = new int[]{2130969127, 2130969192, 2130969404, 2130969479, 2130969485};
        // Holds 35 values: four below 16843100, then 31 from 2130968698 to 2130969862.
        q6 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968698, 2130968961, 2130968962, 2130968981,
                2130968992, 2130969127, 2130969184, 2130969186, 2130969188, 2130969189, 2130969190, 2130969191,
                2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203,
                2130969207, 2130969210, 2130969211, 2130969403, 2130969613, 2130969616, 2130969688, 2130969689,
                2130969690, 2130969691, 2130969862};
        Y6 = new int[]{2130968793, 2130969743};
        // Holds 19 values, including the consecutive runs 2130969659 to 2130969663 and 2130969863
        // to 2130969865.
        Z6 = new int[]{2130968644, 2130968966, 2130968968, 2130968969, 2130969309, 2130969392, 2130969400, 2130969448,
                2130969459, 2130969470, 2130969566, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663,
                2130969863, 2130969864, 2130969865};
        a7 = new int[]{16843126, 16843465, 2130969475};
        b7 = new int[]{2130969672};
        c7 = new int[]{16842972, 16843551, 2130969268, 2130969443, 2130969913};
        d7 = new int[]{2130969383};
        f7 = new int[]{2130969410, 2130969904};
        i7 = new int[]{2130969478, 2130969484};
        // Twelve values, including the five consecutive values 2130969052 to 2130969056.
        j7 = new int[]{16842948, 16842987, 16842993, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
                2130969227, 2130969563, 2130969654, 2130969665};
        k7 = new int[]{2130969178};
        m7 = new int[]{2130968687};
        // Holds 17 values. Its third value, 16843296, is also the first value of U3.
        o7 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968798, 2130968872, 2130968937, 2130969109,
                2130969159, 2130969224, 2130969542, 2130969543, 2130969594, 2130969595, 2130969692, 2130969701,
                2130969914};
        // Ten values from 2130968902 to 2130968912 with 2130968907 left out. Y3 holds that value.
        p7 = new int[]{2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130968908, 2130968909, 2130968910,
                2130968911, 2130968912};
        A7 = new int[]{2130968890, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130969613,
                2130969616, 2130969685, 2130969686};
        // Holds 22 values: five below 16843500, then seventeen between 2130969125 and 2130969872.
        K7 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969125, 2130969126, 2130969219, 2130969220,
                2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969823, 2130969824, 2130969825,
                2130969829, 2130969868, 2130969869, 2130969870, 2130969872};
        // Three consecutive numbers, 2130969651 to 2130969653. O5 is another three-value run,
        // 2130969744 to 2130969746.
        g8 = new int[]{2130969651, 2130969652, 2130969653};
        h8 = new int[]{16843039, 2130968612, 2130968636, 2130968663, 2130968666, 2130968667, 2130968992, 2130969393};
        q8 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969516};
        r8 = new int[]{16842960, 2130968879};
        s8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        t8 = new int[]{16843161};
        u8 = new int[]{2130968938};
        // Fourteen values. The first three are below 16843100 and include z's first value,
        // 16843074.
        v8 = new int[]{16843044, 16843045, 16843074, 2130969630, 2130969658, 2130969707, 2130969708, 2130969712,
                2130969820, 2130969821, 2130969822, 2130969867, 2130969874, 2130969875};
        w8 = new int[]{2130969900};
        y8 = new int[]{16842754, 16842994, 16843087};
        // Holds 26 values: 2130969715 to 2130969736 without a gap, then 2130969738, 2130969740,
        // 2130969741 and 2130969742, skipping 2130969737 and 2130969739.
        z8 = new int[]{2130969715, 2130969716, 2130969717, 2130969718, 2130969719, 2130969720, 2130969721, 2130969722,
                2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730,
                2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736, 2130969738, 2130969740,
                2130969741, 2130969742};
        // Holds 16 values: twelve below 16844200, then the four large values it shares with B.
        a9 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969092, 2130969101, 2130969747, 2130969802};
        o9 = new int[]{2130969797};
        // Holds 67 values in ascending order, so its positions run 0 to 66, the same span as the
        // int constants in this class. As a traced example, position 57 is 2130969613 and position
        // 58 is 2130969616.
        q9 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968702, 2130968703,
                2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711,
                2130968712, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130969004,
                2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969015, 2130969017, 2130969019,
                2130969020, 2130969021, 2130969022, 2130969023, 2130969026, 2130969129, 2130969130, 2130969131,
                2130969132, 2130969139, 2130969140, 2130969141, 2130969142, 2130969489, 2130969490, 2130969491,
                2130969492, 2130969493, 2130969506, 2130969507, 2130969508, 2130969528, 2130969529, 2130969530,
                2130969613, 2130969616, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969698,
                2130969699, 2130969700};
        Ea = new int[]{16842804, 2130969010, 2130969011};
        // Holds 30 values. The run 2130968884 to 2130968889 and the values 2130969329, 2130969516,
        // 2130969693 and 2130969838 also occur in a.
        Ia = new int[]{16842927, 16843072, 2130968721, 2130968806, 2130968807, 2130968884, 2130968885, 2130968886,
                2130968887, 2130968888, 2130968889, 2130969329, 2130969331, 2130969394, 2130969403, 2130969450,
                2130969451, 2130969516, 2130969693, 2130969695, 2130969696, 2130969838, 2130969842, 2130969843,
                2130969844, 2130969845, 2130969846, 2130969847, 2130969850, 2130969851};
        // Eight values: seven below 16843100, then 2130968666 last.
        Ja = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666};
        // Twelve values: 16843552 to 16843560 in sequence, then 16843770, 16843840 and 2130969876.
        // Each of them also occurs in C3.
        Sa = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969876};
        Ta = new int[]{16842960, 2130968651, 2130968875, 2130968876, 2130968986, 2130969226, 2130969440, 2130969494,
                2130969666, 2130969877, 2130969879};
        // Five values: 2130968879, which also ends r8, then four consecutive numbers, 2130969555
        // to 2130969558.
        Ua = new int[]{2130968879, 2130969555, 2130969556, 2130969557, 2130969558};
        Va = new int[]{16842752, 16842970, 2130969480, 2130969483, 2130969812};
        // Three values: 16842964, 2130968666 and 2130968667. Y3 holds all three, and h8 holds the
        // last two.
        Wa = new int[]{16842964, 2130968666, 2130968667};
        Xa = new int[]{16842948};
        // The last assignment in the static block. Once it completes, every field in the class
        // holds its final value.
        Ya = new int[]{16842960, 16842994, 16842995};
    }
}
