// Stand-in for Google Fit's history client (see Fitness): the device's data points, kept in memory.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * HISTORY is static: every client reads and writes one list for the whole run, and nothing in this
 * class clears it, while Google Fit keeps data per account.
 */
public class HistoryClient {
    private static final List<DataPoint> HISTORY = new ArrayList<>();

    /**
     * Returns an already completed task; Google Fit's insertData completes asynchronously.
     */
    public Task<Void> insertData(DataSet dataSet) {
        synchronized (HISTORY) {
            HISTORY.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    /**
     * Sums the steps of the points that end in each bucket of the request's range.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        for (long start = request.startMillis; start < request.endMillis; start += request.bucketMillis) {
            long end = Math.min(start + request.bucketMillis, request.endMillis);
            buckets.add(new Bucket(total(request.input, request.output, start, end)));
        }
        return Tasks.forResult(new DataReadResponse(buckets));
    }

    public Task<DataSet> readDailyTotal(DataType dataType) {
        return Tasks.forResult(dailyTotal(dataType));
    }

    /**
     * Today's steps since local midnight; an empty set when none were recorded.
     */
    static DataSet dailyTotal(DataType dataType) {
        Calendar midnight = Calendar.getInstance();
        long now = midnight.getTimeInMillis();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return total(dataType, DataType.AGGREGATE_STEP_COUNT_DELTA, midnight.getTimeInMillis(), now);
    }

    /**
     * One point of type output holding the steps of the input points that end in (start, end].
     */
    private static DataSet total(DataType input, DataType output, long start, long end) {
        DataSet total = DataSet.create(new DataSource.Builder().setDataType(output).build());
        int steps = 0;
        boolean any = false;
        synchronized (HISTORY) {
            for (DataPoint point : HISTORY) {
                long pointEnd = point.getEndTime(TimeUnit.MILLISECONDS);
                if (point.getDataType() == input && pointEnd > start && pointEnd <= end) {
                    steps += point.getValue(Field.FIELD_STEPS).asInt();
                    any = true;
                }
            }
        }
        if (any) {
            DataPoint point = total.createDataPoint().setTimeInterval(start, end, TimeUnit.MILLISECONDS);
            point.getValue(Field.FIELD_STEPS).setInt(steps);
            total.add(point);
        }
        return total;
    }
}
