// Stand-in for Google Fit (see com.google.android.gms.fitness.Fitness): the step data types.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class DataType {
    /**
     * Google Fit names these types with a "com.google." prefix, which the names here lack.
     */
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("step_count.delta");
    public static final DataType TYPE_STEP_COUNT_CUMULATIVE = new DataType("step_count.cumulative");
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("aggregate.step_count.delta");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }

    public List<Field> getFields() {
        return Collections.singletonList(Field.FIELD_STEPS);
    }

    @Override
    public String toString() {
        return name;
    }
}
