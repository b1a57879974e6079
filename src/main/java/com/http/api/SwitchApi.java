/*
 * Request for app/switch; its Bean is one position's on/off switch, in the form the app stores it.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;

public class SwitchApi implements IRequestApi {
    @Override
    public String getApi() {
        return "app/switch";
    }

    /** An ad position's switch: status 1 is on. */
    public static class Bean {
        public String position;
        public int status;
    }
}
