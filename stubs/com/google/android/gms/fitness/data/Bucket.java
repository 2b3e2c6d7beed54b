// Stand-in for Google Fit (see com.google.android.gms.fitness.Fitness): the aggregate of one time bucket.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

public final class Bucket {
    private final DataSet dataSet;

    public Bucket(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public List<DataSet> getDataSets() {
        return Collections.singletonList(dataSet);
    }
}
