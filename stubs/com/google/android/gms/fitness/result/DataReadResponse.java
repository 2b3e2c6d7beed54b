// Stand-in for Google Fit (see com.google.android.gms.fitness.Fitness): the buckets of an aggregate read.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataSet;

import java.util.Collections;
import java.util.List;

public final class DataReadResponse {
    private final List<Bucket> buckets;

    public DataReadResponse(List<Bucket> buckets) {
        this.buckets = buckets;
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }

    /**
     * Aggregate reads answer in buckets only.
     */
    public List<DataSet> getDataSets() {
        return Collections.emptyList();
    }
}
