/*
 * Holds a context and a Handler tied to the looper of whichever thread constructs it, so it must
 * be built on a thread with a looper.
 */
package pridalix.com.idacoach;

import android.content.Context;
import android.os.Handler;

public class CustomJavaScript {
    Context mContext;
    Handler mHandler = new Handler();

    public CustomJavaScript(Context context) {
        mContext = context;
    }

}
