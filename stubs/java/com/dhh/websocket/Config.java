// Stand-in for RxWebSocket 2.x (com.dhh:websocket2, not served): its Config, with the Builder
// setters the app calls. Written from the app's calls.
package com.dhh.websocket;

import java.util.concurrent.TimeUnit;

public class Config {
    final boolean showLog;
    final long reconnectInterval;
    final TimeUnit reconnectIntervalTimeUnit;

    private Config(Builder builder) {
        showLog = builder.showLog;
        reconnectInterval = builder.reconnectInterval;
        reconnectIntervalTimeUnit = builder.reconnectIntervalTimeUnit;
    }

    public static class Builder {
        private boolean showLog;
        private long reconnectInterval = 1;
        private TimeUnit reconnectIntervalTimeUnit = TimeUnit.SECONDS;

        public Builder setShowLog(boolean showLog) {
            this.showLog = showLog;
            return this;
        }

        public Builder setReconnectInterval(long reconnectInterval, TimeUnit timeUnit) {
            this.reconnectInterval = reconnectInterval;
            this.reconnectIntervalTimeUnit = timeUnit;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
