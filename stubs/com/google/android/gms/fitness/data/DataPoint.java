// Stand-in for Google Fit (see com.google.android.gms.fitness.Fitness): values over a time interval.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType dataType;
    private final Map<Field, Value> values = new HashMap<>();
    private long startMillis, endMillis;

    DataPoint(DataType dataType) {
        this.dataType = dataType;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startMillis = unit.toMillis(startTime);
        endMillis = unit.toMillis(endTime);
        return this;
    }

    public DataType getDataType() {
        return dataType;
    }

    /**
     * Any field gets a fresh Value here; Google Fit throws for a field outside the point's data
     * type.
     */
    public Value getValue(Field field) {
        return values.computeIfAbsent(field, f -> new Value());
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * The end of the interval.
     */
    public long getTimestamp(TimeUnit unit) {
        return getEndTime(unit);
    }
}
