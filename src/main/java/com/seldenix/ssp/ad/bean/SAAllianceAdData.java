/*
 * Ad data holding the material and a creative request id.
 */
package com.seldenix.ssp.ad.bean;

public class SAAllianceAdData {
    private Material material;
    private String crequestid;

    public Material getMaterial() {
        return material;
    }

    public String getCrequestid() {
        return crequestid;
    }
}
