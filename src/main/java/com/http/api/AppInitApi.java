/*
 * Request for app/init that carries the un and pw fields. Its Bean is the reply body, holding the
 * system config and the user info.
 */
package com.http.api;

import com.hjq.http.config.IRequestApi;
import com.http.apibean.XgloSysConf;
import com.http.apibean.XgloUserInfo;

public class AppInitApi implements IRequestApi {
    private String un;
    private String pw;

    @Override
    public String getApi() {
        return "app/init";
    }

    public AppInitApi setParams(String un, String pw) {
        this.un = un;
        this.pw = pw;
        return this;
    }

    /**
     * Filled from the reply by field name, so the fields keep the reply's underscore spelling.
     */
    public static class Bean {
        private XgloSysConf sys_conf;
        private XgloUserInfo user_info;

        public XgloSysConf getSys_conf() {
            return sys_conf;
        }

        public XgloUserInfo getUser_info() {
            return user_info;
        }
    }
}
