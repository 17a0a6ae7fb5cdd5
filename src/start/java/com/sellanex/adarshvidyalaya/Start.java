/*
 * Starts SchoolServer, adds the first student in its data to ParentDetails as the logged-in
 * parent's child, and makes AsyncTask work run inline on the calling thread. It then launches
 * MainActivityParent and prints the toolbar title, the student details line and one line per
 * schedule row. Each row prints its list id, its name and then one of three marks: the receipt
 * button's label in brackets, a checkbox mark, or nothing.
 */
package com.sellanex.adarshvidyalaya;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.adarshvidyalaya.activity.MainActivityParent;
import com.sellanex.adarshvidyalaya.dlogic.ChildData;
import com.sellanex.adarshvidyalaya.dlogic.ParentDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.SchoolServer;

/**
 * The start (mvn -q test -Dtest=Start): runs the stub school server and, under Robolectric, the
 * app's host here, the launcher MainActivityParent as the logged-in parent of the server's sample
 * child, and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Started before anything reads SchoolServer.data or the activity loads, since both rely
        // on it.
        SchoolServer.start();
        // What the login would leave: the parent's child
        JSONObject child = SchoolServer.data.getJSONArray("students").getJSONObject(0);
        // The arguments go in this order: name, StudMapStdDivId, then StdDivName. The entry fills
        // the same ParentDetails list that AppFixture resets before each test.
        ParentDetails.getChildDatas().add(new ChildData(child.getString("StudentName"), child.getString("StudMapStdDivId"), child.getString("StdDivName")));
        // With Runnable::run as the executor, the schedule request finishes inside setupActivity,
        // so the list is already filled when it is read below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        MainActivityParent activity = Robolectric.setupActivity(MainActivityParent.class);
        System.out.println(((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        System.out.println(((TextView) activity.findViewById(R.id.tv_studDetails)).getText());
        ListView list = activity.findViewById(R.id.lv_scheduleList);
        ListAdapter schedules = list.getAdapter();
        // The null check covers a list that has no adapter; in that case no rows are printed.
        for (int i = 0; schedules != null && i < schedules.getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, so it reflects
            // the adapter's data whether or not the ListView has laid out any children.
            View row = schedules.getView(i, null, list);
            boolean receipt = row.findViewById(R.id.btn_ViewReceipt).getVisibility() == View.VISIBLE;
            boolean checkbox = row.findViewById(R.id.chk_scheduleStatus).getVisibility() == View.VISIBLE;
            // A visible receipt button wins over the checkbox. Otherwise a visible checkbox prints
            // [x] or [ ]. A row with neither visible, such as the first row whose checkbox is
            // INVISIBLE, prints no mark.
            System.out.println(((TextView) row.findViewById(R.id.tv_listId)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_scheduleName)).getText() + "  "
                    + (receipt ? "[" + ((Button) row.findViewById(R.id.btn_ViewReceipt)).getText() + "]"
                    : checkbox ? (((CheckBox) row.findViewById(R.id.chk_scheduleStatus)).isChecked() ? "[x]" : "[ ]") : ""));
        }
    }
}
