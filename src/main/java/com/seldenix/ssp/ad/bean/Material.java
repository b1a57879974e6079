/*
 * Ad material data; only apkname is read from it.
 */
package com.seldenix.ssp.ad.bean;

public class Material {
    private String apkname;

    public String getApkname() {
        return apkname;
    }
}
