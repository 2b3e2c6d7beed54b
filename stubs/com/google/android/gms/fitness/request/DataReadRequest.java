// Stand-in for Google Fit (see com.google.android.gms.fitness.Fitness): an aggregate read over a time range.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    public final DataType input, output;
    public final long startMillis, endMillis, bucketMillis;

    private DataReadRequest(Builder builder) {
        input = builder.input;
        output = builder.output;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
    }

    public static final class Builder {
        private DataType input, output;
        private long startMillis, endMillis, bucketMillis;

        public Builder aggregate(DataType input, DataType output) {
            this.input = input;
            this.output = output;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        /**
         * Builds unchecked, while Google Fit's builder throws IllegalStateException when no data
         * type or no valid time range was set.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
