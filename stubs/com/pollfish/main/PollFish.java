// Stand-in for the Pollfish survey SDK, which no registry here serves. No survey server is here, so no survey is ever present.
package com.pollfish.main;

import android.app.Activity;

public class PollFish {
    public static void initWith(Activity activity, ParamsBuilder paramsBuilder) {
    }

    public static boolean isPollfishPresent() {
        return false;
    }

    public static void show() {
    }

    public static class ParamsBuilder {
        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            return this;
        }

        public ParamsBuilder rewardMode(boolean rewardMode) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
