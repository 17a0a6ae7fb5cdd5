/*
 * Opens Poll_Result for poll 1 under several roles. It checks the server path requested, kept in
 * SchoolServer.lastPath, and what the screen shows. That covers the question, a bar chart with one
 * bar per option, and a result list with answer and view counts. setRole runs before open because
 * the path is chosen while the activity is set up.
 */
package com.sellanex.adarshvidyalaya;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.sellanex.adarshvidyalaya.activity.Poll_Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 6: the poll result from the role's path. */
public class PollResultTest extends AppFixture {

    private static Poll_Result open() {
        // The question extra differs from the one shown below, so the displayed question comes
        // from the server's reply.
        Intent intent = new Intent(app(), Poll_Result.class).putExtra("polls_id", "1").putExtra("polls_question", "Which day?");
        return Robolectric.buildActivity(Poll_Result.class, intent).setup().get();
    }

    @Test
    public void parentSeesQuestionChartAndResultList() {
        setRole("Parent");
        Poll_Result poll = open();
        assertEquals("/api/Parent/Polls/GetPollResult", SchoolServer.lastPath);
        assertEquals("Q . Which day suits the annual day?", ((TextView) poll.findViewById(R.id.question)).getText().toString());

        BarDataSet bars = ((BarChart) poll.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        assertEquals(50f, bars.getEntryForIndex(0).getY(), 0);
        assertEquals(30f, bars.getEntryForIndex(1).getY(), 0);
        // The third bar sits at x 3, so bars are placed by 1-based option number.
        assertEquals(3f, bars.getEntryForIndex(2).getX(), 0);

        RecyclerView results = poll.findViewById(R.id.result_rcv);
        assertEquals(1, results.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = results.getAdapter().createViewHolder(results, 0);
        results.getAdapter().bindViewHolder(row, 0);
        assertEquals("Answered by 10", ((TextView) row.itemView.findViewById(R.id.answered_by)).getText().toString());
        assertEquals("Viewed by 14", ((TextView) row.itemView.findViewById(R.id.viewed_by)).getText().toString());
        LinearLayout options = row.itemView.findViewById(R.id.options_lay);
        assertEquals(3, options.getChildCount());
        // 2 of the 10 answers gives 20%.
        assertEquals("3. Sunday   2 answered   20%", ((TextView) options.getChildAt(2)).getText().toString());

        poll.findViewById(R.id.back_btn).performClick();
        assertTrue(poll.isFinishing());
    }

    @Test
    public void teacherAndOtherRolesUseTheirOwnPaths() {
        // Lowercase "teacher" still maps to /api/Teacher, while Principal is used as given.
        setRole("teacher");
        open();
        assertEquals("/api/Teacher/Polls/GetPollResult", SchoolServer.lastPath);
        setRole("Principal");
        open();
        assertEquals("/api/Principal/Polls/GetPollResult", SchoolServer.lastPath);
    }

    @Test
    public void withoutNetworkItSaysSoAndAsksNothing() {
        goOffline();
        open();
        assertEquals(app().getString(R.string.no_working_internet_msg), ShadowToast.getTextOfLatestToast());
        // SchoolServer.start leaves lastPath null, so a null here means no request was sent.
        assertNull(SchoolServer.lastPath);
    }
}
