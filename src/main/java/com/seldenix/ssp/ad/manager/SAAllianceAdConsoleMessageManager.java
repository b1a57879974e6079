/*
 * Turns download events into reports of kind "download", sending the status as the detail and
 * crequestid as the id. Each call builds a new ReportApi, so calls share no state.
 */
package com.seldenix.ssp.ad.manager;

import com.http.api.ReportApi;
import com.seldenix.ssp.ad.bean.SAAllianceAdData;

public class SAAllianceAdConsoleMessageManager {

    public static SAAllianceAdConsoleMessageManager newInstance() {
        return new SAAllianceAdConsoleMessageManager();
    }

    /** type 5: download; status 0 started, 2 finished. */
    public void reportAdConsoleMessageAdClickOrDownload(int type, int status, SAAllianceAdData adData, String crequestid) {
        new ReportApi("download", type, String.valueOf(status), crequestid).send();
    }
}
