/*
 * Drives the group ticket member screen in Robolectric, always from the same intent built by
 * start(): two ticket types whose counts 2 and 1 give three rows. The helpers reach the first
 * row's relation field and the relation picker dialog, and sentTickets taps Next to read back the
 * JSON handed to payment. Tests cover the default rows and the payment hand-off, choosing or
 * registering a relation for one row, a registration that fails with the server stopped, and the
 * batch pager. The app, server, session and waitFor members used throughout come from AppTest.
 */
package howdy.app.com.howdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import howdy.app.com.howdy.activity.GroupTicketMemberList;
import howdy.app.com.howdy.activity.PaymentActivity;
import howdy.app.com.howdy.fragments.BatchFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GroupTicketMemberListTest extends AppTest {

    private GroupTicketMemberList start() {
        // The memberslist JSON expands by ticket_count, so Adult twice and Child once make rows 0
        // to 2; batch_ids and net_final_amount are expected back unchanged in the payment intent.
        Intent intent = new Intent(app, GroupTicketMemberList.class)
                .putExtra("memberslist", "[{\"ticket_count\":2,\"type\":\"Adult\",\"ticket_id\":\"5\"},{\"ticket_count\":1,\"type\":\"Child\",\"ticket_id\":\"6\"}]")
                .putExtra("group_id", "21").putExtra("batch_ids", "1,2").putExtra("net_final_amount", "300");
        // setup() runs create, start and resume, so the list is laid out before any test reads its
        // view holders.
        return Robolectric.buildActivity(GroupTicketMemberList.class, intent).setup().get();
    }

    private static RecyclerView.ViewHolder row(GroupTicketMemberList activity, int position) {
        // Returns null when the position has no bound holder, so callers need the row drawn on
        // screen.
        return ((RecyclerView) activity.findViewById(R.id.recyclerviewticket)).findViewHolderForAdapterPosition(position);
    }

    private static EditText relationField(GroupTicketMemberList activity) {
        // Row 0's relation field; the picker and every check after it touch only this row.
        return row(activity, 0).itemView.findViewById(R.id.weight);
    }

    /**
     * Taps the row's relation field and waits for the relation picker.
     */
    private static ListView openPicker(GroupTicketMemberList activity) {
        relationField(activity).performClick();
        // The picker can appear after the click returns, so this waits instead of reading the
        // latest dialog at once, which could still be null.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.like_list);
    }

    @Test
    public void oneRowPerTicketAndNextPaysForAll() throws Exception {
        GroupTicketMemberList activity = start();
        // Three rows from the two ticket types: 2 Adult plus 1 Child.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerviewticket)).getAdapter().getItemCount());
        assertEquals("Adult", ((TextView) row(activity, 1).itemView.findViewById(R.id.ticketname)).getText().toString());
        // An untouched row shows Myself, which is sent as relation_id 7 below.
        assertEquals("Myself", relationField(activity).getText().toString());

        activity.findViewById(R.id.img_btn_next).performClick();
        // getNextStartedActivity takes the intent that Next started; each call consumes one.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(3, payment.getIntExtra("total_ticket", 0));
        assertEquals("300", payment.getStringExtra("net_final_amount"));
        // One JSON object per row, each carrying the shared batch ids.
        JSONArray tickets = new JSONArray(payment.getStringExtra("group_contact_membership_id"));
        assertEquals(3, tickets.length());
        assertEquals("7", tickets.getJSONObject(0).getString("relation_id"));
        assertEquals("1,2", tickets.getJSONObject(0).getString("batch_id"));
    }

    /**
     * Taps Next and returns the tickets sent to payment.
     */
    private static JSONArray sentTickets(GroupTicketMemberList activity) throws Exception {
        activity.findViewById(R.id.img_btn_next).performClick();
        return new JSONArray(shadowOf(activity).getNextStartedActivity().getStringExtra("group_contact_membership_id"));
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height, so that all three rows are drawn
    public void pickingARelationSendsItForTheTappedRowOnly() throws Exception {
        GroupTicketMemberList activity = start();
        ListView picker = openPicker(activity);
        // Four entries: Myself first, Others last, the known relations between.
        assertEquals(4, picker.getCount());
        assertEquals("Myself", picker.getItemAtPosition(0));
        assertEquals("Lakshmi", picker.getItemAtPosition(2));
        assertEquals("Others", picker.getItemAtPosition(3));

        // Kiran is the first relation; row 0 shares its entry with row 1, and row 2 is the last entry's.
        picker.performItemClick(null, 1, 1);
        // A refresh rebinds every row and keeps the pick.
        ((RecyclerView) activity.findViewById(R.id.recyclerviewticket)).getAdapter().notifyDataSetChanged();
        // Runs the posted rebinds so the field is read after the refresh, not before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kiran", relationField(activity).getText().toString());
        JSONArray tickets = sentTickets(activity);
        // Only row 0 gets Kiran's relation_id 51; rows 1 and 2 keep the default 7.
        assertEquals("51", tickets.getJSONObject(0).getString("relation_id"));
        assertEquals("7", tickets.getJSONObject(1).getString("relation_id"));
        assertEquals("7", tickets.getJSONObject(2).getString("relation_id"));
    }

    @Test
    public void othersAddsARelationAndSendsItForTheRow() throws Exception {
        GroupTicketMemberList activity = start();
        // Position 3 is Others, which opens the sheet for adding a relation instead of choosing
        // one.
        openPicker(activity).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText name = sheet.findViewById(R.id.relationship_name);
        // With the name still empty, Add only sets an error on the name field.
        sheet.findViewById(R.id.btn_add).performClick();
        assertEquals("Title must be filled out", name.getError().toString());

        name.setText("Anu");
        ((EditText) sheet.findViewById(R.id.relationship_phoneno)).setText("9876500003");
        sheet.findViewById(R.id.relationship_dob).performClick();
        DatePickerDialog birthDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 with day 31 becomes the text 2015-01-31.
        birthDate.updateDate(2015, 0, 31);
        birthDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2015-01-31", ((EditText) sheet.findViewById(R.id.relationship_dob)).getText().toString());
        sheet.findViewById(R.id.btn_add).performClick();
        // The new relation is filled into row 0 once the register request has answered.
        waitFor(() -> relationField(activity).getText().toString().equals("Anu"));
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.success), ((TextView) success.findViewById(R.id.textView_display_msg)).getText().toString());
        success.findViewById(R.id.rly_button_ok).performClick();
        assertTrue(!sheet.isShowing() && !success.isShowing());
        // The register request carries gender=Male although no gender was set in the sheet.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/relationships/register") && r.contains("&gender=Male")));
        assertEquals("53", sentTickets(activity).getJSONObject(0).getString("relation_id"));

        // Clears the earlier picker so openPicker waits for a new dialog rather than returning the
        // old one.
        ShadowAlertDialog.reset();
        ListView picker = openPicker(activity);
        // The new relation takes position 3, ahead of Others.
        assertEquals("Anu", picker.getItemAtPosition(3));
    }

    @Test
    public void aFailedRegistrationClosesItsProgressDialog() {
        GroupTicketMemberList activity = start();
        openPicker(activity).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.relationship_name)).setText("Anu");
        ((EditText) sheet.findViewById(R.id.relationship_phoneno)).setText("9876500003");
        ((EditText) sheet.findViewById(R.id.relationship_dob)).setText("2015-01-31");
        // Stopping the server makes the register call fail.
        server.stop();
        sheet.findViewById(R.id.btn_add).performClick();
        // Right after Add, the latest dialog is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        // After the failure the sheet stays open so the entries can be sent again.
        assertTrue(sheet.isShowing());
    }

    @Test
    public void batchesShowOnePagePerBatch() {
        GroupTicketMemberList activity = start();
        row(activity, 0).itemView.findViewById(R.id.batches).performClick();
        ViewPager pages = activity.findViewById(R.id.viewPager);
        // The pager's adapter is set some time after the tap, so this waits for it.
        waitFor(() -> pages.getAdapter() != null);
        // Two pages, as many as the ids in batch_ids.
        assertEquals(2, pages.getAdapter().getCount());
        // Lets the pager attach its first fragment before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        BatchFragment first = (BatchFragment) activity.getSupportFragmentManager().getFragments().get(0);
        String page = ((TextView) first.getView()).getText().toString();
        // The page holds the batch name, its description and a schedule line; startsWith leaves
        // the rest of the schedule free, and the page text doubles as the failure message.
        assertTrue(page, page.startsWith("Morning batch\nBeginners, ages 8 to 12\nMonday :  06:00 ,  07:00 "));
        assertNotNull(pages.getAdapter().getPageTitle(1));
    }
}
