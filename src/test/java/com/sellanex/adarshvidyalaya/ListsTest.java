/*
 * Checks the list adapters for school groups, school sections, the student search and the bank
 * picker, plus the remark screen. Rows are built by calling getView or bind directly, with a
 * ListView or RecyclerView only as the parent. openHost builds a MainActivityParent before each
 * test; it serves as the context and as the source of started intents. Highlighting is measured by
 * counting ForegroundColorSpans with spans.
 */
package com.sellanex.adarshvidyalaya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellanex.adarshvidyalaya.activity.MainActivityParent;
import com.sellanex.adarshvidyalaya.activity.RemarkStudent;
import com.sellanex.adarshvidyalaya.adapter.SchoolGroupAdapter;
import com.sellanex.adarshvidyalaya.adapter.SchoolSectionAdapter;
import com.sellanex.adarshvidyalaya.adapter.SearchStudentAdapter;
import com.sellanex.adarshvidyalaya.adapter.SelectBankAdapter;
import com.sellanex.adarshvidyalaya.dlogic.BankData;
import com.sellanex.adarshvidyalaya.dlogic.RemarkStudentData;
import com.sellanex.adarshvidyalaya.dlogic.SchoolGroupData;
import com.sellanex.adarshvidyalaya.dlogic.SchoolSectionsData;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stub.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 to 11: school groups and sections, the student search with remarks, and the bank list. */
public class ListsTest extends AppFixture {

    private Activity host;
    private ListView list;

    @Before
    public void openHost() {
        host = Robolectric.setupActivity(MainActivityParent.class);
        // Never attached to a window; it is only a parent for inflating rows.
        list = new ListView(host);
    }

    /**
     * The cast needs text that implements Spanned.
     */
    private static int spans(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length;
    }

    @Test
    public void groupsAndSectionsShowNamesAndTheirOwnCheckedState() {
        SchoolGroupAdapter groups = new SchoolGroupAdapter(host, 0, Arrays.asList(new SchoolGroupData("Primary", true), new SchoolGroupData("Secondary", false)));
        View row = groups.getView(0, null, list);
        assertTrue(((RadioButton) row).isChecked());
        // Passing the first row back as convertView checks that a recycled view is rebound: both
        // the text and the checked state must follow the new item.
        groups.getView(1, row, list);
        assertEquals("Secondary", ((RadioButton) row).getText().toString());
        assertFalse(((RadioButton) row).isChecked());

        SchoolSectionAdapter sections = new SchoolSectionAdapter(host, 0, Arrays.asList(new SchoolSectionsData("Pre-primary", false), new SchoolSectionsData("Primary", true)));
        row = sections.getView(0, null, list);
        assertFalse(((CheckBox) row).isChecked());
        sections.getView(1, row, list);
        assertEquals("Primary", ((CheckBox) row).getText().toString());
        assertTrue(((CheckBox) row).isChecked());
    }

    @Test
    public void searchResultsHighlightTheKeyAndOpenTheRemark() {
        ArrayList<RemarkStudentData> students = new ArrayList<>(Arrays.asList(new RemarkStudentData("21", "Asha Patil", CHILD)));
        RecyclerView recycler = new RecyclerView(host);
        recycler.setLayoutManager(new LinearLayoutManager(host));
        // Key "a" gives three spans in "Asha Patil" (A, a, a). The capital A counts, so matching
        // ignores case. Roll number 21 has no match.
        SearchStudentAdapter search = new SearchStudentAdapter(host, students, "a");
        SearchStudentAdapter.ViewHolder row = search.createViewHolder(recycler, 0);
        search.bindViewHolder(row, 0);
        assertEquals(3, spans(row.studName.getText()));
        assertEquals(0, spans(row.rollNo.getText()));
        assertEquals(View.GONE, row.seen_icon.getVisibility());

        // Rebinding the same holder with an empty key leaves the name without spans.
        new SearchStudentAdapter(host, students, "").bindViewHolder(row, 0);
        assertEquals(0, spans(row.studName.getText()));

        // A row click opens RemarkStudent with the roll number, the name and the CHILD id.
        row.itemView.performClick();
        Intent remark = shadowOf(host).getNextStartedActivity();
        assertEquals(RemarkStudent.class.getName(), remark.getComponent().getClassName());
        assertEquals("21", remark.getStringExtra("RollNo"));
        assertEquals("Asha Patil", remark.getStringExtra("StudentName"));
        assertEquals(CHILD, remark.getStringExtra("std_div_roll_id"));
    }

    @Test
    public void remarkIsSentToTheServerAndAnEmptyOneIsRefused() throws Exception {
        Intent intent = new Intent(app(), RemarkStudent.class).putExtra("RollNo", "7").putExtra("StudentName", "Asha Patil").putExtra("std_div_roll_id", CHILD);
        RemarkStudent remark = Robolectric.buildActivity(RemarkStudent.class, intent).setup().get();
        assertEquals("Asha Patil", ((TextView) remark.findViewById(R.id.student_name)).getText().toString());
        // An empty remark is refused with a toast, and nothing reaches the server's remarks array.
        remark.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Provide Remark", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SchoolServer.data.getJSONArray("remarks").length());

        ((EditText) remark.findViewById(R.id.remark_edt)).setText("Helps classmates with reading");
        remark.findViewById(R.id.btn_send).performClick();
        // Delivers the post's result. The server then holds the remark under StdDivRollId CHILD,
        // and the screen finishes.
        idle();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertTrue(remark.isFinishing());
        JSONArray remarks = SchoolServer.data.getJSONArray("remarks");
        assertEquals(CHILD, remarks.getJSONObject(0).getString("StdDivRollId"));
        assertEquals("Helps classmates with reading", remarks.getJSONObject(0).getString("Remark"));
    }

    @Test
    public void bankRowsShowSpacerSeparatorAndSelection() {
        SelectBankAdapter banks = new SelectBankAdapter(host, new ArrayList<>(Arrays.asList(new BankData(1, "State Bank", true),
                new BankData(2, "City Bank", false), new BankData(3, "Bank of Hills", false))), "bank");
        // Selects index 1. That row shows the check mark and a 0xFFD9D9D9 background, and its
        // spacers are gone.
        banks.setSelected(1);
        View first = banks.getView(0, null, list);
        assertEquals("1", ((TextView) first.findViewById(R.id.count_number)).getText().toString());
        // With key "bank", "State Bank" gets one highlighted span.
        assertEquals(1, spans(((TextView) first.findViewById(R.id.tx_month_name)).getText()));
        assertEquals(View.VISIBLE, first.findViewById(R.id.blank_lay).getVisibility());
        // Row 0 shows both spacers and the Other Banks label.
        assertEquals(View.VISIBLE, first.findViewById(R.id.blank_lay_new).getVisibility());
        assertEquals("Other Banks", ((TextView) first.findViewById(R.id.otherbanks)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.img_check).getVisibility());
        View selected = banks.getView(1, null, list);
        assertEquals(View.GONE, selected.findViewById(R.id.blank_lay).getVisibility());
        assertEquals(View.GONE, selected.findViewById(R.id.blank_lay_new).getVisibility());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.img_check).getVisibility());
        assertEquals(0xFFD9D9D9, ((ColorDrawable) selected.findViewById(R.id.bank_lay).getBackground()).getColor());

        banks = new SelectBankAdapter(host, new ArrayList<>(Arrays.asList(new BankData(1, "State Bank", true),
                new BankData(2, "City Bank", true), new BankData(3, "Bank of Hills", false))), "");
        // blank_lay_new shows on the last row whose flag is true: row 0 above with one flagged
        // bank, row 1 here with two.
        assertEquals(View.GONE, banks.getView(0, null, list).findViewById(R.id.blank_lay_new).getVisibility());
        assertEquals(View.VISIBLE, banks.getView(1, null, list).findViewById(R.id.blank_lay_new).getVisibility());
    }
}
