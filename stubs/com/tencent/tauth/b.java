// Stand-in for the QQ SDK's UI listener interface.
package com.tencent.tauth;

public interface b {
    /** completed with a JSONObject */
    void a(Object response);

    void a(d e);

    /** cancelled */
    void b();
}
