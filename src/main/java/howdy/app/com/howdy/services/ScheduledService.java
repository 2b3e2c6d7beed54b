/*
 * Checks the signed-in user's Google Fit step data in the background and keeps the service coming
 * back every hour. onCreate records in CommonUtils that the service exists. When a network
 * connection is found, it posts a Runnable on a Handler that re-posts itself every HOUR and starts
 * a VerifyDataTask, which reads the day's step total off the main thread and toasts it.
 * onStartCommand stops the service at once, and onDestroy sets an AlarmManager alarm that starts
 * it again an hour later, so the cycle runs create, start, destroy, alarm. A second path, entered
 * through onActivityResult, inserts a 50-step sample, then reads back the last hour of aggregated
 * steps and toasts each value.
 */
package howdy.app.com.howdy.services;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DailyTotalResult;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import howdy.app.com.howdy.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class ScheduledService extends Service{
    /**
     * Cancelled in onDestroy before the restart alarm is set.
     */
    private Timer timer = new Timer();
    /**
     * Result of the connectivity check in onCreate; false means the hourly runnable is never
     * posted.
     */
    Boolean isInternetPresent = false;
    NetworkCheck networkCheck;

    /**
     * Bound to the thread that runs onCreate, which is the main thread for a service; runnable
     * re-posts itself through it, so it must be assigned before its first postDelayed fires.
     */
    Handler handler;
    Runnable runnable = null;
    /**
     * Millisecond units: SECOND is 1000 and HOUR is 1000 * 3600 = 3,600,000, the delay used both
     * by the Handler and by the restart alarm.
     */
    public static long SECOND = 1000;
    public static long HOUR = SECOND * 3600;
    /**
     * Step total shared between VerifyDataTask's background thread and this service; each task run
     * resets it to 0 before reading.
     */
    public long total = 0;

    /**
     * Stops the service as soon as it is started; START_NOT_STICKY tells the system not to
     * recreate it after a kill, leaving the onDestroy alarm as the restart path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Returning null means clients cannot bind; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Shared flag in CommonUtils that other code can read; it is set before the network check,
        // so it is written whether or not the device is online.
        CommonUtils.SERVICE_IS_RUNNING = "fulFilled";
        networkCheck = new NetworkCheck(this.getApplicationContext());
        isInternetPresent = networkCheck.isConnectingToInternet();
        if (isInternetPresent) {
            FitnessOptions fitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                    .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                    .build();

            handler = new Handler();
            // Posts again before starting the AsyncTask, so the hourly cadence holds even if a
            // read runs long, since execute only queues the task.
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Reschedule, then check the daily step total
                    handler.postDelayed(runnable, 1 * HOUR);
                    new VerifyDataTask().execute();
                }
            };
            // The first check runs one hour after creation, not immediately.
            handler.postDelayed(runnable, 1 * HOUR);
        }else{
            // When offline, creation only shows this toast and schedules no step check.
            CommonUtils.toastShort(this,CommonUtils.INTERNET_TOAST_MESSAGE);
        }
    }

    /**
     * Not an override of any Service method; a caller must pass RESULT_OK and request code 4097 to
     * reach insertAndReadData.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4097) {
                insertAndReadData();
            }
        }

    }

    /**
     * Inserts the data set from insertFitnessData for the last signed-in Google account; the
     * returned Task completes after the insert, and failures are only logged.
     */
    private Task<Void> insertData() {
        // Create a new dataset and insertion request.
        DataSet dataSet = insertFitnessData();

        // Invoke the History API to insert the data.
        return Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .insertData(dataSet)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (!task.isSuccessful()) {
                                    Log.e("problem insert dataset.", task.getException() + "");
                                }
                            }
                        });
    }
    /**
     * continueWithTask runs its continuation once the insert completes, whether or not it
     * succeeded, so the read happens even after a failed insert; the resulting Task is not kept.
     */
    private void insertAndReadData() {

        insertData()
                // Once the data is inserted, display it.
                .continueWithTask(
                        new Continuation<Void, Task<DataReadResponse>>() {
                            @Override
                            public Task<DataReadResponse> then(Task<Void> task)
                                    throws Exception {
                                return readHistoryData();
                            }
                        });
    }

    /**
     * Reads the bucketed step totals described by queryFitnessData. Results are shown through
     * printData and failures are only logged.
     */
    private Task<DataReadResponse> readHistoryData() {
        // Begin by creating the query.
        DataReadRequest readRequest = queryFitnessData();

        // Invoke the History API to fetch the data with the query
        return Fitness.getHistoryClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .readData(readRequest)
                .addOnSuccessListener(
                        new OnSuccessListener<DataReadResponse>() {
                            @Override
                            public void onSuccess(DataReadResponse dataReadResponse) {
                                printData(dataReadResponse);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e("problem reading data.", e + "");
                            }
                        });
    }

    /**
     * Builds a raw step-count data set holding one point of 50 steps spread over the 500 minutes
     * ending now; at 12:00, for example, the interval is 03:40 to 12:00.
     */
    private DataSet insertFitnessData() {
        // Set a start and end time for our data, using a start time of 500 minutes before this moment.
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.MINUTE, -500);
        long startTime = cal.getTimeInMillis();

        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(this)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setStreamName("Data -- - step count")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set
        int stepCountDelta = 50;
        DataSet dataSet = DataSet.create(dataSource);
        // For each data point, specify a start time, end time, and the data value -- in this case,
        // the number of new steps.
        DataPoint dataPoint =
                dataSet.createDataPoint().setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        dataPoint.getValue(Field.FIELD_STEPS).setInt(stepCountDelta);
        dataSet.add(dataPoint);

        return dataSet;
    }


/**
 * Return a {@link DataReadRequest} for the step count of the past hour and one minute, bucketed by hour.
 */
    public static DataReadRequest queryFitnessData() {
        // Setting a start and end date using a range of 1 hour and 1 minute before this moment.
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        // The window is 61 minutes: an endTime of 12:00 gives a startTime of 10:59.
        cal.add(Calendar.HOUR_OF_DAY, -1);
        cal.add(Calendar.MINUTE, -1);
        long startTime = cal.getTimeInMillis();

        // getDateInstance formats only the calendar date, so these log lines show the day, not the
        // hour range.
        DateFormat dateFormat = DateFormat.getDateInstance();
        Log.e("Start Date: ", dateFormat.format(startTime));
        Log.e("End  Date: ", dateFormat.format(endTime));

        DataReadRequest readRequest =
                new DataReadRequest.Builder()
                        .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                        // Analogous to a "Group By" in SQL, defines how data should be aggregated.
                        .bucketByTime(1, TimeUnit.HOURS)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

        return readRequest;
    }

    /**
     * Aggregated reads come back as buckets; if there are none, plain data sets are used instead,
     * and if both are empty nothing is shown.
     */
    public void printData(DataReadResponse dataReadResult) {
        // If the DataReadRequest object specified aggregated data, dataReadResult will be returned
        // as buckets containing DataSets, instead of just DataSets.
        if(dataReadResult.getBuckets().size() > 0) {
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet);
                }
            }
        } else if (dataReadResult.getDataSets().size() > 0) {
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet);
            }
        }
    }


    public void dumpDataSet(DataSet dataSet) {

        DateFormat dateFormat = DateFormat.getTimeInstance();

        for (DataPoint dp : dataSet.getDataPoints()) {
            for (Field field : dp.getDataType().getFields()) {
                // The value's string form is parsed as a whole number; a non-integer field value
                // would make parseLong throw NumberFormatException.
                long a = Long.parseLong(String.valueOf(dp.getValue(field)));
                Toast.makeText(this,"background:"+String.valueOf(a),Toast.LENGTH_SHORT).show();
                // HH yields the hour of day, 00 to 23, in the device's default time zone; a
                // timestamp at 14:05 parses to 14.
                SimpleDateFormat parser = new SimpleDateFormat("HH");
                String s = parser.format(dp.getTimestamp(TimeUnit.MILLISECONDS));
                Integer hours = Integer.parseInt(s);
                Integer data = Integer.parseInt(String.valueOf(a));
            }

        }

    }

    @Override
    public void onDestroy() {
        timer.cancel();

        // Restart the service in one hour
        AlarmManager alarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Each destroy schedules one RTC_WAKEUP start an HOUR later; the PendingIntent is built
        // from the same Intent and request code 0 every time, so a new alarm replaces any earlier
        // one set here.
        alarm.set(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + HOUR,
                PendingIntent.getService(this, 0, new Intent(this, ScheduledService.class), 0)
        );
    }

    /**
     * Reads today's step total on a background thread and shows it in a toast on the main thread,
     * writing the outer total field along the way.
     */
    public class VerifyDataTask extends AsyncTask<Object, Object, Long> {

        @Override
        protected Long doInBackground(Object... params) {
            // A new client is built for every run and disconnected once the total is read.
            GoogleApiClient mClient = new GoogleApiClient.Builder(ScheduledService.this)
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Fitness.RECORDING_API)
                    .build();

            mClient.connect();

            total = 0;

            // await blocks this worker thread for up to one hour; a failed status leaves total at
            // 0.
            DailyTotalResult result = Fitness.HistoryApi.readDailyTotal(mClient, DataType.TYPE_STEP_COUNT_DELTA).await(1, TimeUnit.HOURS);
            if (result.getStatus().isSuccess()) {
                DataSet totalSet = result.getTotal();
                // Only the first data point's step field is used; a null or empty total yields 0.
                total = totalSet != null && !totalSet.isEmpty()
                        ? totalSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt()
                        : 0;
            }
            mClient.disconnect();
            return total;
        }


        @Override
        protected void onPostExecute(Long total) {
            super.onPostExecute(total);
            // The total passed in is the value returned by doInBackground, 0 when the read failed.
            Toast.makeText(getApplicationContext(),"Calback:"+total,Toast.LENGTH_SHORT).show();
        }
    }

}
