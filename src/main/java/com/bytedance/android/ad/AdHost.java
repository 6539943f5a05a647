package com.bytedance.android.ad;

public interface AdHost {
}
