// Stand-in for Google Fit's recording client (see Fitness): it records which types are subscribed.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RecordingClient {
    static final Set<DataType> SUBSCRIPTIONS = new CopyOnWriteArraySet<>();

    public Task<Void> subscribe(DataType dataType) {
        SUBSCRIPTIONS.add(dataType);
        return Tasks.forResult(null);
    }
}
