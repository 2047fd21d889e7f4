// Stand-in for the Unity Ads SDK, which no registry here serves. No ad server is here: the
// metadata is taken and kept nowhere.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
    }

    public void commit() {
    }
}
