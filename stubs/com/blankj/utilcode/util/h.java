package com.blankj.utilcode.util;

import java.util.UUID;

/** Stand-in for the bundled utility library's device helper. */
public final class h {
    public static String a() {
        String id = v.c().j("device_id");
        if (z.a(id)) v.c().q("device_id", id = UUID.randomUUID().toString());
        return id;
    }
}
