// Stand-in for Google Fit (see com.google.android.gms.fitness.Fitness): where a data set comes from.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    final DataType dataType;

    private DataSource(DataType dataType) {
        this.dataType = dataType;
    }

    public static final class Builder {
        private DataType dataType;

        /**
         * Drops the package, stream name and type, which Google Fit's builder keeps.
         */
        public Builder setAppPackageName(Context context) {
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public DataSource build() {
            return new DataSource(dataType);
        }
    }
}
