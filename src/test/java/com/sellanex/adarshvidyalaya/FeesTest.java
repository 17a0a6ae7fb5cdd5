/*
 * Drives the parent's fee flow against SchoolServer: the schedule list in MainActivityParent, the
 * cascading checkboxes, Get Fees into SchoolFeesActivity, the particular counters and total, and
 * the payment round trip through PaymentActivity and PaymentSuccessActivity. Most tests build
 * MainActivityParent lazily through scheduleRow, which also sets list, so statuses works only
 * after a scheduleRow call. Started activities are read from Robolectric's queue of next started
 * intents. idle follows each checkbox change so the posted work lands before the assertions.
 */
package com.sellanex.adarshvidyalaya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ebs.android.sdk.PaymentActivity;
import com.sellanex.adarshvidyalaya.activity.MainActivityParent;
import com.sellanex.adarshvidyalaya.activity.PaymentSuccessActivity;
import com.sellanex.adarshvidyalaya.activity.SchoolFeesActivity;
import com.sellanex.adarshvidyalaya.adapter.ScheduleFeeParticularAdapter;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleData;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeCount;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeParticular;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeParticularLimit;
import com.sellanex.adarshvidyalaya.fragments.Fragment_SchoolFees;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import stub.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 5: the fee schedule, selecting schedules, Get Fees, the particulars and the payment. */
public class FeesTest extends AppFixture {

    /**
     * Created on the first scheduleRow call and reused after that, so all rows in a test come from
     * one activity.
     */
    private MainActivityParent main;
    private ListView list;

    /**
     * Builds the row afresh from the adapter instead of reading ListView children, so it shows the
     * adapter's current data, including statuses changed by earlier clicks.
     */
    private View scheduleRow(int position) {
        main = main != null ? main : Robolectric.setupActivity(MainActivityParent.class);
        list = main.findViewById(R.id.lv_scheduleList);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Reads the ScheduleData status flags, not the checkbox views, because the views are rebuilt
     * on demand. Needs list to have been set by an earlier scheduleRow.
     */
    private boolean[] statuses() {
        boolean[] statuses = new boolean[list.getAdapter().getCount()];
        for (int i = 0; i < statuses.length; i++) {
            statuses[i] = ((ScheduleData) list.getAdapter().getItem(i)).isStatus();
        }
        return statuses;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Test
    public void feeScheduleShowsCheckboxesForUnpaidAndReceiptsForPaid() {
        View admission = scheduleRow(0);
        assertEquals("Asha Patil | 5 A", ((TextView) main.findViewById(R.id.tv_studDetails)).getText().toString());
        assertEquals("School Fees", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("1", ((TextView) admission.findViewById(R.id.tv_listId)).getText().toString());
        // The admission row's checkbox is INVISIBLE, while the paid row's is GONE; the two states
        // are told apart here.
        assertEquals(View.INVISIBLE, visibility(admission, R.id.chk_scheduleStatus));
        View paid = scheduleRow(1);
        assertEquals("Term 1", ((TextView) paid.findViewById(R.id.tv_scheduleName)).getText().toString());
        assertEquals(View.GONE, visibility(paid, R.id.chk_scheduleStatus));
        View unpaid = scheduleRow(2);
        assertEquals("3", ((TextView) unpaid.findViewById(R.id.tv_listId)).getText().toString());
        assertEquals(View.VISIBLE, visibility(unpaid, R.id.chk_scheduleStatus));
        assertEquals(View.GONE, visibility(unpaid, R.id.btn_ViewReceipt));

        paid.findViewById(R.id.btn_ViewReceipt).performClick();
        Intent receipt = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, receipt.getAction());
        // The receipt opens a VIEW intent whose URL ends with the paid schedule's Mid, 501 for
        // Term 1.
        assertTrue(receipt.getDataString().endsWith("/VR?Mid=501"));
    }

    @Test
    public void checkingCascadesUpAndUncheckingDownAndSelectAllTakesEligibleRows() {
        ((CheckBox) scheduleRow(3).findViewById(R.id.chk_scheduleStatus)).setChecked(true);
        // Checking row 3 also checks row 2, the unpaid schedule before it. Rows 0 and 1 stay
        // false.
        idle();
        assertTrue(Arrays.equals(new boolean[]{false, false, true, true, false}, statuses()));
        ((CheckBox) scheduleRow(4).findViewById(R.id.chk_scheduleStatus)).setChecked(true);
        idle();
        CheckBox term2 = (CheckBox) scheduleRow(2).findViewById(R.id.chk_scheduleStatus);
        assertTrue(term2.isChecked());
        // With rows 2 to 4 checked, unchecking row 2 also clears rows 3 and 4, leaving all five
        // false (new boolean[5]).
        term2.setChecked(false);
        idle();
        assertTrue(Arrays.equals(new boolean[5], statuses()));

        CheckBox all = main.findViewById(R.id.chk_scheduleStatusAll);
        // Select all marks only rows 2 to 4, skipping the admission and paid rows. Clearing it
        // resets every row.
        all.setChecked(true);
        idle();
        assertTrue(Arrays.equals(new boolean[]{false, false, true, true, true}, statuses()));
        all.setChecked(false);
        idle();
        assertTrue(Arrays.equals(new boolean[5], statuses()));
    }

    @Test
    public void getFeesOpensTheParticularsOfTheSelectedSchedulesOrToasts() throws Exception {
        scheduleRow(0);
        // btn_getFees is a static field on Fragment_SchoolFees, so the click reaches the fragment
        // of the activity built just before.
        Fragment_SchoolFees.btn_getFees.performClick();
        assertEquals("Schedule Not Selected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((CheckBox) scheduleRow(3).findViewById(R.id.chk_scheduleStatus)).setChecked(true);
        idle();
        Fragment_SchoolFees.btn_getFees.performClick();
        Intent fees = shadowOf(main).getNextStartedActivity();
        assertEquals(SchoolFeesActivity.class.getName(), fees.getComponent().getClassName());
        // FeesArray is a JSON string of the selected schedules. Checking row 3 selected rows 2 and
        // 3, so it has two entries, and the second has SchedulefeeId 7.
        JSONArray selected = new JSONArray(fees.getStringExtra("FeesArray"));
        assertEquals(2, selected.length());
        assertEquals(7, selected.getJSONObject(1).getInt("SchedulefeeId"));
        ScheduleFeeCount count = (ScheduleFeeCount) fees.getSerializableExtra("ScheduleFeeCount");
        // The total counted is 4, not the 5 rows listed, so not every row in the list counts here.
        assertEquals(4, count.getTotalScheduleFees());
        assertEquals(2, count.getSelectedScheduleFees());
    }

    @Test
    public void particularsCountWithinLimitsAndFloorsAndPaySavesTheFeeList() throws Exception {
        ((CheckBox) scheduleRow(3).findViewById(R.id.chk_scheduleStatus)).setChecked(true);
        idle();
        Fragment_SchoolFees.btn_getFees.performClick();
        // Built from the intent Get Fees started, so the activity receives the FeesArray and
        // ScheduleFeeCount extras.
        SchoolFeesActivity fees = Robolectric.buildActivity(SchoolFeesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView particulars = fees.findViewById(R.id.lv_particulars);
        TextView total = fees.findViewById(R.id.tv_total);
        assertEquals(4, particulars.getAdapter().getCount());
        // 6350 is the sum of the four particulars at their starting counts.
        assertEquals("6350", total.getText().toString());
        View tuition = particulars.getAdapter().getView(0, null, particulars);
        // Tuition has no increase control.
        assertEquals(View.INVISIBLE, visibility(tuition, R.id.tv_IncreaseCount));

        // eBoard: limit 3; floor 1, as the child's schedules hold schedule 2 and the limit is 3
        View eBoard = particulars.getAdapter().getView(1, null, particulars);
        assertEquals(View.VISIBLE, visibility(eBoard, R.id.tv_IncreaseCount));
        // Three clicks raise the total by only 400, since the count stops at the limit; three
        // decrease clicks then return the total to 6350.
        for (int i = 0; i < 3; i++) eBoard.findViewById(R.id.tv_IncreaseCount).performClick();
        assertEquals("6750", total.getText().toString());
        for (int i = 0; i < 3; i++) eBoard.findViewById(R.id.tv_DecreaseCount).performClick();
        assertEquals("6350", total.getText().toString());
        View cctv = particulars.getAdapter().getView(3, null, particulars);
        cctv.findViewById(R.id.tv_IncreaseCount).performClick();
        cctv.findViewById(R.id.tv_IncreaseCount).performClick();
        // Two CCTV clicks move the total from 6350 to 6500, a rise of 150.
        assertEquals("6500", total.getText().toString());
        // The row is rebuilt here, so the count of 2 is read from the adapter's data and not from
        // the clicked view.
        assertEquals("2", ((TextView) particulars.getAdapter().getView(3, null, particulars).findViewById(R.id.tv_ParticularCount)).getText().toString());

        // Pay starts PaymentActivity and saves a JSON FeeList in shared preferences, one entry per
        // particular with its schedule id, count and line total. The payment result later reads
        // that list.
        fees.findViewById(R.id.btn_pay).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(fees).getNextStartedActivity().getComponent().getClassName());
        JSONArray feeList = new JSONArray(prefs().getString("FeeList", ""));
        assertEquals(4, feeList.length());
        JSONObject savedCctv = feeList.getJSONObject(3);
        assertEquals("CCTV", savedCctv.getString("ParticularName"));
        assertEquals(7, savedCctv.getInt("ScheduleFeeId"));
        assertEquals(2, savedCctv.getInt("ParticularsCount"));
        assertEquals(300, savedCctv.getInt("TotalAmount"));
    }

    @Test
    public void countersHaveNoFloorWithoutItsScheduleAndHideWhenAllSchedulesAreSelected() {
        // The adapter is built by hand so the schedule list and counts can be set directly;
        // getView is passed a null parent.
        main = Robolectric.setupActivity(MainActivityParent.class);
        List<ScheduleFeeParticular> particulars = new ArrayList<>();
        particulars.add(new ScheduleFeeParticular(51, 6, "eBoard", "Term 2", 5, 200, 1, 200));
        ArrayList<ScheduleData> schedules = new ArrayList<>();
        schedules.add(new ScheduleData("Term 2", 5, true, 0, false));
        List<ScheduleFeeParticularLimit> limits = Arrays.asList(new ScheduleFeeParticularLimit(6, 3));

        ScheduleFeeParticularAdapter adapter = new ScheduleFeeParticularAdapter(main, particulars, limits, schedules, new ScheduleFeeCount(2, 1));
        // Decreasing from count 1 reaches 0 and a zero amount: this eBoard particular's schedule
        // is not in the list, so no floor holds it.
        adapter.getView(0, null, null).findViewById(R.id.tv_DecreaseCount).performClick();
        assertEquals(0, particulars.get(0).getParticularsCount());
        assertEquals(0, particulars.get(0).getTotalAmount());

        // With 1 of 1 schedules selected, both counters are INVISIBLE.
        adapter = new ScheduleFeeParticularAdapter(main, particulars, limits, schedules, new ScheduleFeeCount(1, 1));
        View row = adapter.getView(0, null, null);
        assertEquals(View.INVISIBLE, visibility(row, R.id.tv_IncreaseCount));
        assertEquals(View.INVISIBLE, visibility(row, R.id.tv_DecreaseCount));
    }

    @Test
    public void failedPaymentOffersRetryAndCancel() {
        // The first intent PaymentActivity starts is used as the gateway's reply. Left unedited,
        // the reply gets the failure view: retry and cancel are shown, and the success button is
        // gone.
        Intent reply = shadowOf(Robolectric.setupActivity(PaymentActivity.class)).getNextStartedActivity();
        PaymentSuccessActivity result = Robolectric.buildActivity(PaymentSuccessActivity.class, reply).setup().get();
        assertEquals(View.VISIBLE, ((LinearLayout) result.findViewById(R.id.ll_button)).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_payment_success).getVisibility());
        assertEquals(26, ((TableLayout) result.findViewById(R.id.table_payment)).getChildCount());

        // Retry starts PaymentActivity again and finishes this screen.
        result.findViewById(R.id.btn_retry).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
        // A new result activity is built because the first one has finished.
        result = Robolectric.buildActivity(PaymentSuccessActivity.class, reply).setup().get();
        // Cancel only finishes the screen and starts nothing.
        result.findViewById(R.id.btn_cancel).performClick();
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    /**
     * Saves a FeeList with a single Tuition particular of 3000 for Term 2, schedule 5. It then
     * edits the gateway's reply to carry PaymentStatus Authorized and a PaymentId before opening
     * the result screen. The final idle lets the post to the server finish.
     */
    private PaymentSuccessActivity paidTerm2() throws Exception {
        prefs().edit().putString("FeeList", "[{\"ParticularMappingStandardScheduleFeeId\":50,\"Amount\":3000,\"ParticularId\":2,"
                + "\"ParticularName\":\"Tuition\",\"ScheduleFeeName\":\"Term 2\",\"ScheduleFeeId\":5,\"ParticularsCount\":1,\"TotalAmount\":3000}]").commit();
        PaymentActivity gateway = Robolectric.setupActivity(PaymentActivity.class);
        Intent reply = shadowOf(gateway).getNextStartedActivity();
        // payment_id holds a JSON string, so it is parsed, changed, and stored back as a string.
        reply.putExtra("payment_id", new JSONObject(reply.getStringExtra("payment_id"))
                .put("PaymentStatus", "Authorized").put("PaymentId", "PAY-7").toString());
        PaymentSuccessActivity result = Robolectric.buildActivity(PaymentSuccessActivity.class, reply).setup().get();
        idle();
        return result;
    }

    @Test
    public void successfulPaymentPostsTheFeesAndTheServerShowsThemPaid() throws Exception {
        PaymentSuccessActivity result = paidTerm2();
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_payment_success).getVisibility());
        assertEquals("Payment Successfully", ShadowToast.getTextOfLatestToast());
        // On success the screen returns to MainActivityParent and removes FeeList from
        // preferences.
        assertEquals(MainActivityParent.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().contains("FeeList"));

        // main is still null in this test, so scheduleRow builds a new MainActivityParent that
        // reloads from the server. Term 2 now shows a receipt with Mid 502.
        View term2 = scheduleRow(2);
        assertEquals(View.VISIBLE, visibility(term2, R.id.btn_ViewReceipt));
        term2.findViewById(R.id.btn_ViewReceipt).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/VR?Mid=502"));
    }

    @Test
    public void feesThatDoNotReachTheServerAreKeptAndNotShownPaid() throws Exception {
        // Offline, the post fails. The toast reads Failed, FeeList stays saved, and no activity is
        // started.
        goOffline();
        PaymentSuccessActivity result = paidTerm2();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().contains("FeeList"));
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void aFailedScheduleRequestIsToasted() throws Exception {
        // SchoolServer.down makes the schedule request fail.
        SchoolServer.down = true;
        ExecutorService background = Executors.newSingleThreadExecutor();
        // A real background thread replaces the inline executor, so the request runs off the main
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        main = Robolectric.setupActivity(MainActivityParent.class);
        // shutdown lets awaitTermination return once the queued task ends; the 30 second bound
        // keeps a stuck request from hanging the test. idle then delivers the result, which must
        // show a toast.
        background.shutdown();
        assertTrue(background.awaitTermination(30, TimeUnit.SECONDS));
        idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedViewListsEachScheduleOnce() {
        scheduleRow(0);
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment fees = fragments.findFragmentById(R.id.container);
        // Detaching and reattaching the fragment rebuilds its view and reloads the schedules.
        fragments.beginTransaction().detach(fees).commitNow();
        fragments.beginTransaction().attach(fees).commitNow();
        idle();
        list = main.findViewById(R.id.lv_scheduleList);
        // The count must still be 5 and not 10, so a reload replaces the earlier schedules instead
        // of appending to them.
        assertEquals(5, list.getAdapter().getCount());
    }
}
