package com.tencent.gnyx.ttd;

public final class R {
    private R() {
    }
}
