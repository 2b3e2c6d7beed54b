/*
 * Tests ScheduledService against the Fitness history client, which keeps all data points in one
 * static list shared by every test in the run. todaysSteps reads today's total and walk adds steps
 * ending now, so each test compares against a total taken before it acts rather than against zero.
 * The tests cover the hourly check and its toast, the next alarm armed on stop, the no-network
 * case, and the service's onActivityResult with request code 4097.
 */
package howdy.app.com.howdy.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import howdy.app.com.howdy.AppTest;
import howdy.app.com.howdy.utils.CommonUtils;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class ScheduledServiceTest extends AppTest {

    /**
     * Today's steps so far, as the device's history holds them.
     */
    public static int todaysSteps(Context context) {
        // No account is passed; the history client here needs none.
        DataSet total = Fitness.getHistoryClient(context, null).readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA).getResult();
        // An empty set means no steps since midnight, so 0. Otherwise the single total point holds
        // the sum.
        return total.isEmpty() ? 0 : total.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
    }

    /**
     * Records steps walked over the last minute, as the phone's sensors would.
     */
    public static void walk(Context context, int steps) {
        // The point spans the minute ending now, so it ends after midnight and no later than any
        // later read. todaysSteps therefore counts it, unless the run crosses midnight.
        DataSet walked = DataSet.create(new DataSource.Builder().setDataType(DataType.TYPE_STEP_COUNT_DELTA).build());
        long now = System.currentTimeMillis();
        DataPoint point = walked.createDataPoint().setTimeInterval(now - 60_000, now, TimeUnit.MILLISECONDS);
        point.getValue(Field.FIELD_STEPS).setInt(steps);
        walked.add(point);
        Fitness.getHistoryClient(context, null).insertData(walked);
    }

    @Test
    public void theHourlyCheckToastsTodaysTotalAndStoppingArmsTheNextRun() {
        // Earlier tests may already have stored steps, so only the difference from this baseline
        // is asserted.
        int before = todaysSteps(app);
        walk(app, 30);
        ServiceController<ScheduledService> controller = Robolectric.buildService(ScheduledService.class).create();
        assertEquals("fulFilled", CommonUtils.SERVICE_IS_RUNNING);

        // No toast at 59 minutes and one at 60 shows the check runs on the hour, not sooner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries today's full total. For example, a baseline of 120 plus the 30 walked
        // steps gives "Calback:150".
        assertEquals("Calback:" + (before + 30), ShadowToast.getTextOfLatestToast());

        controller.startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Stopping arms the next run about an hour after now; the 1000 ms delta absorbs the time
        // the test itself takes.
        assertEquals(System.currentTimeMillis() + 3_600_000, alarms.getNextScheduledAlarm().triggerAtTime, 1000);
    }

    @Test
    public void withoutANetworkItOnlySaysSo() {
        // With no active network, creating the service only toasts the internet message. The two
        // idle hours that follow show no hourly check was scheduled either.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildService(ScheduledService.class).create();
        assertEquals(CommonUtils.INTERNET_TOAST_MESSAGE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGrantedResultInsertsFiftyStepsAndToastsTheHourlyTotals() {
        ScheduledService service = Robolectric.buildService(ScheduledService.class).create().get();
        int before = todaysSteps(app);
        // A granted result with request code 4097 inserts 50 steps, which the daily total must
        // then show.
        service.onActivityResult(4097, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 50, todaysSteps(app));

        // The last hour's buckets, as the service asked for them; the newest holds the 50 steps.
        List<Bucket> buckets = Fitness.getHistoryClient(app, null).readData(ScheduledService.queryFitnessData()).getResult().getBuckets();
        // The newest bucket is the last one. It can hold more than 50 steps when earlier tests
        // walked within the same bucket, hence the check of at least 50.
        DataSet newest = buckets.get(buckets.size() - 1).getDataSets().get(0);
        int steps = newest.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
        assertTrue(steps >= 50);
        assertEquals("background:" + steps, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedResultInsertsNothing() {
        ScheduledService service = Robolectric.buildService(ScheduledService.class).create().get();
        int before = todaysSteps(app);
        // Neither a cancelled result for 4097 nor a granted result for another code may insert
        // steps or toast.
        service.onActivityResult(4097, Activity.RESULT_CANCELED, null);
        service.onActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, todaysSteps(app));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
