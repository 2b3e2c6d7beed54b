/*
 * Tests the RelationshipList dialog fragment, shown in a plain host activity with the key
 * "relation" and user id 7. They cover a successful post to /relationships/register followed by
 * the success dialog, the check for the first empty field, and a post the server refuses. Each
 * test reads the server's request log to see what was sent.
 */
package howdy.app.com.howdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import howdy.app.com.howdy.fragments.RelationshipList;
import howdy.app.com.howdy.helpers.HowdyAppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RelationshipListTest extends AppTest {
    private RelationshipList sheet;

    /**
     * DialogFragment.show commits its transaction asynchronously. Idling the main looper creates
     * the view, so getView() is not null when it returns.
     */
    private View open() {
        Bundle args = new Bundle();
        args.putString("key", "relation");
        args.putString("userId", "7");
        sheet = RelationshipList.newInstance();
        sheet.setArguments(args);
        HowdyAppCompatActivity host = Robolectric.buildActivity(HowdyAppCompatActivity.class).setup().get();
        sheet.show(host.getSupportFragmentManager(), "relationship");
        shadowOf(Looper.getMainLooper()).idle();
        return sheet.getView();
    }

    /**
     * Fills the three text fields the add button validates; an empty string leaves a field blank
     * on purpose.
     */
    private static void fill(View view, String name, String phone, String dob) {
        ((EditText) view.findViewById(R.id.relationship_name)).setText(name);
        ((EditText) view.findViewById(R.id.relationship_phoneno)).setText(phone);
        ((EditText) view.findViewById(R.id.relationship_dob)).setText(dob);
    }

    @Test
    public void addingARelationPostsItAndOkClosesTheSheet() {
        View view = open();
        Spinner relations = view.findViewById(R.id.relationshiplist);
        // The relation spinner offers 7 entries. Gender index 1 must reach the request as
        // gender=Female, as the assertion below checks.
        assertEquals(7, relations.getCount());
        assertEquals("Male", ((Spinner) view.findViewById(R.id.relationship_gender)).getItemAtPosition(0));
        relations.setSelection(4);
        ((Spinner) view.findViewById(R.id.relationship_gender)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper, so they must run before the
        // fields are filled and the add button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        fill(view, "Anu", "9876500003", "2015-01-01");
        view.findViewById(R.id.btn_add).performClick();

        // The success dialog is recognised by its OK button; any other dialog shown in the
        // meantime lacks it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.success), ((TextView) success.findViewById(R.id.textView_display_msg)).getText().toString());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/relationships/register") && r.contains("&gender=Female")));
        success.findViewById(R.id.rly_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(success.isShowing());
        // A single OK press closes both the success dialog and the sheet behind it.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void theFirstEmptyFieldIsMarkedAndNothingIsSent() {
        View view = open();
        // The phone is the first empty field, so only it is marked. The date of birth, also empty,
        // stays without an error, which shows validation stops at the first empty field.
        fill(view, "Anu", "", "");
        view.findViewById(R.id.btn_add).performClick();
        assertEquals("Title must be filled out", ((EditText) view.findViewById(R.id.relationship_phoneno)).getError().toString());
        assertEquals(null, ((EditText) view.findViewById(R.id.relationship_dob)).getError());
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/relationships/register")));
    }

    @Test
    public void aRefusedPostShowsTheServersMessage() {
        // With this token the test expects the server's refusal text as a toast, while the sheet
        // stays open for another try.
        session().putString("access_token", "expired").commit();
        View view = open();
        fill(view, "Anu", "9876500003", "2015-01-01");
        view.findViewById(R.id.btn_add).performClick();
        waitFor(() -> "Invalid access token".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isAdded());
    }
}
