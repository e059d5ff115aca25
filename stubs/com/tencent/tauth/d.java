// Stand-in for the QQ SDK's UI error: a code, b message, c detail.
package com.tencent.tauth;

public class d {
    public int a;
    public String b, c;

    public d(int a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
