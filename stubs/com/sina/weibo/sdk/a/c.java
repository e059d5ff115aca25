// Stand-in for the Weibo SDK's auth listener interface.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
    /** cancelled */
    void a();

    /** completed with the auth values */
    void a(Bundle values);

    void a(com.sina.weibo.sdk.c.c e);
}
