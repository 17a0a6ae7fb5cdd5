/*
 * Tests StudentProfileNew, opened with extras for student 101 in 5 A and a chosen StadDivRollNoId.
 * It covers the parent's read-only view, the class name a teacher sees, and the teacher's edit,
 * validation, date picking and update against SchoolServer. edit sets the Teacher role with the
 * one class 5 A, opens CHILD and enters edit mode. update clicks update and idles so the server's
 * reply is handled. text reads from profile, the activity last opened.
 */
package com.sellanex.adarshvidyalaya;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellanex.adarshvidyalaya.activity.StudentProfileNew;
import com.sellanex.adarshvidyalaya.dlogic.ClassTeacherClassData;
import com.sellanex.adarshvidyalaya.dlogic.Teacher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8: the student profile, and the teacher's edit. */
public class StudentProfileTest extends AppFixture {

    private StudentProfileNew profile;

    private StudentProfileNew open(String stdDivRollId) {
        Intent intent = new Intent(app(), StudentProfileNew.class).putExtra("student_reg_id", "101").putExtra("student_name", "Asha Patil")
                .putExtra("StadDivRollNoId", stdDivRollId).putExtra("Roll_No", "7").putExtra("standard_name", "5 A");
        // Stores the activity so later text calls read this instance.
        return profile = Robolectric.buildActivity(StudentProfileNew.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private void edit() {
        setRole("Teacher");
        Teacher.getClassTeacherClassDatas().add(new ClassTeacherClassData("5", "A"));
        open(CHILD);
        profile.findViewById(R.id.edit_icon).performClick();
    }

    private void update() {
        profile.findViewById(R.id.update_icon).performClick();
        idle();
    }

    /**
     * month is zero-based, as in DatePickerDialog: (2013, 7, 15) shows 2013-08-15.
     */
    private void pickBirthDate(int year, int month, int day) {
        profile.findViewById(R.id.birthday_txt1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Calling onClick with BUTTON_POSITIVE applies the picked date as the OK button would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void parentSeesTheProfileWithMissingFieldsInRed() {
        setRole("Parent");
        open(CHILD);
        assertEquals("Asha Patil", text(R.id.student_name));
        assertEquals("5 A", text(R.id.standard_name));
        assertEquals("Asha", text(R.id.first_name_tv));
        assertEquals("9800000011", text(R.id.mobile_txt));
        assertEquals("2014-05-14", text(R.id.birthday_txt));
        // Each missing field shows "not provided" in red. The parent also sees neither the edit
        // nor the update icon.
        for (int id : new int[]{R.id.middle_name_tv, R.id.address_txt, R.id.blood_grp_txt, R.id.aadhar_txt}) {
            assertEquals("not provided", text(id));
            assertEquals(Color.RED, ((TextView) profile.findViewById(id)).getCurrentTextColor());
        }
        assertNotNull(((ImageView) profile.findViewById(R.id.imageView_round)).getDrawable());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.edit_icon).getVisibility());
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.update_icon).getVisibility());
    }

    @Test
    public void teacherClassNameComesFromTheOnlyClassOrFromTheStarter() {
        setRole("Teacher");
        Teacher.getClassTeacherClassDatas().add(new ClassTeacherClassData("6", "B"));
        open(CHILD);
        // With exactly one class, its "6 B" replaces the intent's "5 A", and editing is offered.
        assertEquals("6 B", text(R.id.standard_name));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_icon).getVisibility());
        Teacher.getClassTeacherClassDatas().add(new ClassTeacherClassData("7", "C"));
        open(CHILD);
        // With two classes, the name falls back to the standard_name extra.
        assertEquals("5 A", text(R.id.standard_name));
    }

    @Test
    public void editModeIsPrefilledFromTheProfile() {
        edit();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_profile_layout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.view_profile_layout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.update_icon).getVisibility());
        assertEquals("Asha", text(R.id.first_edit));
        assertEquals("Patil", text(R.id.last_name_edit));
        assertEquals("7", text(R.id.roll_no1));
        assertEquals("G-1001", text(R.id.grno1));
        assertEquals("2014-05-14", text(R.id.birthday_txt1));
        // A missing middle name is shown as the hint, so the field itself stays empty.
        assertEquals("not provided", ((EditText) profile.findViewById(R.id.middle_edit)).getHint().toString());

        profile.findViewById(R.id.bloodgrp_tv).performClick();
        // Item 2 of the blood group list is "A +".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("A +", text(R.id.bloodgrp_tv));
    }

    @Test
    public void updateNeedsFirstNameRollNoAndBirthDate() {
        edit();
        ((EditText) profile.findViewById(R.id.first_edit)).setText("");
        update();
        assertEquals("Please Provide First Name", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.first_edit)).setText("Asha");
        ((EditText) profile.findViewById(R.id.roll_no1)).setText("");
        update();
        assertEquals("Please Provide Roll No", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.roll_no1)).setText("7");
        ((TextView) profile.findViewById(R.id.birthday_txt1)).setText("not provided");
        update();
        assertEquals("Please Provide Birth Date", ShadowToast.getTextOfLatestToast());
        // lastPath is still the profile load, so none of the three refused updates sent a request.
        assertEquals("/api/Teacher/Account/GetStudentProfile", SchoolServer.lastPath);
    }

    @Test
    public void birthDatePickerRefusesFutureDates() {
        edit();
        // A date in 2099 is refused with a toast and the previous date is kept.
        pickBirthDate(2099, 0, 1);
        assertEquals("Can't select the future dates", ShadowToast.getTextOfLatestToast());
        assertEquals("2014-05-14", text(R.id.birthday_txt1));
        pickBirthDate(2013, 7, 15);
        assertEquals("2013-08-15", text(R.id.birthday_txt1));
    }

    @Test
    public void validUpdateIsStoredAndReloadedInViewMode() throws Exception {
        edit();
        ((EditText) profile.findViewById(R.id.first_edit)).setText("Ashwini");
        ((EditText) profile.findViewById(R.id.address_txt1)).setText("12 Station Road");
        pickBirthDate(2013, 7, 15);
        update();
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        // After success the edit fields are cleared.
        assertEquals("", text(R.id.first_edit));

        // Advancing the clock one second lets the delayed reload run. View mode then shows the new
        // values, and the server's student record has changed.
        shadowOf(profile.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.view_profile_layout).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.edit_profile_layout).getVisibility());
        assertEquals("Ashwini", text(R.id.first_name_tv));
        assertEquals("12 Station Road", text(R.id.address_txt));
        assertEquals("2013-08-15", text(R.id.birthday_txt));
        assertEquals("Ashwini", SchoolServer.data.getJSONArray("students").getJSONObject(0).getString("FirstName"));
    }

    @Test
    public void updateKeepsTheStoredAadharAndSendsAMissingGrNoEmpty() throws Exception {
        JSONObject student = SchoolServer.data.getJSONArray("students").getJSONObject(0);
        // Gives the stored student an Aadhar number and removes GrNo before the profile loads.
        student.put("AadharNumber", "123456789012").remove("GrNo");
        edit();
        assertEquals("123456789012", text(R.id.aadhar_tv));
        assertEquals("", text(R.id.grno1));
        update();
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        // The stored Aadhar number is sent back unchanged, and the missing GrNo is stored as an
        // empty string.
        assertEquals("123456789012", student.getString("AadharNumber"));
        assertEquals("", student.getString("GrNo"));
    }

    @Test
    public void otherAnswersAreShownAsTheyCome() {
        setRole("Teacher");
        Teacher.getClassTeacherClassDatas().add(new ClassTeacherClassData("5", "A"));
        // Id 99 is a student the server does not hold; the server's message is toasted, and edit
        // mode stays open.
        open("99");
        profile.findViewById(R.id.edit_icon).performClick();
        update();
        assertEquals("Student not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.edit_profile_layout).getVisibility());
    }

    @Test
    public void withoutNetworkItSaysSoAndEditStaysClosed() {
        goOffline();
        edit();
        assertEquals(app().getString(R.string.no_working_internet_msg), ShadowToast.getTextOfLatestToast());
        // Offline, the profile load only toasts, and the edit click leaves the edit layout GONE.
        assertEquals(View.GONE, profile.findViewById(R.id.edit_profile_layout).getVisibility());
    }
}
