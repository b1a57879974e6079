/*
 * System config from app/init: connection settings and hosts, filled by field name and read only
 * through getters.
 */
package com.http.apibean;

public class XgloSysConf {
    private String p2p_config_str;
    private String cloud_share;
    private String host_main;
    /** Backup hosts, a comma list. */
    private String host_main_backup;

    public String getP2p_config_str() {
        return p2p_config_str;
    }

    public String getCloud_share() {
        return cloud_share;
    }

    public String getHost_main() {
        return host_main;
    }

    public String getHost_main_backup() {
        return host_main_backup;
    }
}
