/*
 * Shows one student's profile fetched from the teacher account API and, for users whose stored
 * role matches the teacher role, lets them edit it and post it back. onCreate reads the student
 * ids and class from the intent extras, binds two parallel layouts (a read-only view and an edit
 * form) and starts StudentProfileLoader, whose GET response goes to displayData, which fills the
 * view layout and the fields holding the name parts, mobile and address. The edit toolbar button
 * copies those fields and view texts into the edit form; the update button checks the form and
 * runs UpdateProfileData, which builds its JSON body through getProfileUpdateData and hands the
 * reply to checkResult. On "Success", checkResult clears the form, then reloads the profile and
 * returns to view mode one second later. The toolbar's edit and update icons swap together with
 * the two layouts.
 */
package com.sellanex.adarshvidyalaya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.SchoolStuff;
import com.sellanex.adarshvidyalaya.controls.RoundedImageView;
import com.sellanex.adarshvidyalaya.controls.SchoolStuffDialog;
import com.sellanex.adarshvidyalaya.dlogic.Teacher;
import com.sellanex.adarshvidyalaya.network.NetworkDetails;
import com.sellanex.adarshvidyalaya.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentProfileNew extends Activity
{
    /**
     * Widget fields whose names end in 1 or _n, plus aadhar_edt, are filled and read in edit mode;
     * the others are filled by displayData for view mode.
     */
    private TextView student_name_txt,roll_no_tv,gr_text,rollno_header,grno_header,class_name_txt,mobile_tv,address_tv,birthday_tv,aadhar_tv,blood_tv,aadhar_header,mobile_header,address_header,toolbar_title,contact_details_tv,other_details_tv,mobile_header1,address_header1,contact_tv_1,other_details_tv1,gr_header,toolbar_back,class_name_txt1,student_name_txt1;
    TextView first_header,middle_header,last_header,first_header1,middle_header1,last_header1;
    TextView first_name_txt,middle_name_txt,last_name_txt;
    /**
     * student_reg_id selects the profile to load and student_StdDivRollId is posted back as
     * StudMapStdDivId; both come from intent extras. first_name, middle_name, last_name, mobile
     * and address hold the loaded values, with a single space standing for a missing one, which
     * the edit handler tests for.
     */
    String student_name,student_name_new,student_reg_id,first_name,student_StdDivRollId,middle_name,last_name,mobile,address,Roll_No,class_name,GRNo;
    String url;
    EditText first_name_txt1,middle_name_txt1,last_name_txt1,address_tv1,grno_tv1,first_edit,middle_edit,last_edit;
    private View roll_no_pipe,contact_tv_pipe,other_details_view,roll_no_pipe1,other_details_view1;
    TextView first_icon,middle_icon,last_icon,gr_icon,gr_icon1;
    private TextView address_icon,mobile_icon,birthday_icon,aadhar_icon,blood_icon;
    TextView first_icon1,middle_icon1,last_icon1;
    private TextView address_icon1,mobile_icon1,birthday_icon_n,aadhar_icon_n,blood_icon_n;
    ScrollView view_profile,edit_profile;
    View other_detail_view;
    private RoundedImageView img;
    private EditText aadhar_edt,roll_no_tv1;
    private LinearLayout edit_profile_lay,view_profile_lay;
    TextView toolbar_edit,toolbar_update;
    private TextView dob_tv_n,blood_tv_n,mobile_tv1;
    private TextView birthday_header,address_data,mobile_data,blood_header,rollno_header1,grno_header1;
    /**
     * date keeps the last birth date accepted from the picker; the posted birth date is read from
     * the text of dob_tv_n, not from this field.
     */
    private DatePickerDialog datePickerDialog;
    private Date date;
    /**
     * Read for "role_name", which decides whether the edit and update icons stay visible.
     */
    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_profile_new);
        // The registration id drives the profile request and the StadDivRollNoId extra is stored
        // for the update body.
        Bundle bundle=getIntent().getExtras();
        student_reg_id=bundle.getString("student_reg_id");
        student_name=bundle.getString("student_name");
        student_StdDivRollId=bundle.getString("StadDivRollNoId");
        Roll_No=bundle.getString("Roll_No");
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name),MODE_PRIVATE);
        toolbar_edit=(TextView)findViewById(R.id.edit_icon);
        toolbar_update=(TextView)findViewById(R.id.update_icon);
        // The stored role is compared case-insensitively with the teacher role string; any other
        // role, or a missing one (read as ""), takes the else branch.
        if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher)))
        {
            // With more than one class the caller's standard_name extra is used; otherwise the
            // label is built from the first class-teacher entry, for example std "5" and div "A"
            // give "5 A".
            if(Teacher.getClass_teacher_count()>1){
                class_name=bundle.getString("standard_name");
            } else {
                class_name=Teacher.getClassTeacherClassDatas().get(0).getStd_name()+" "+Teacher.getClassTeacherClassDatas().get(0).getDiv_name();
            }
        }else{
            class_name=bundle.getString("standard_name");
            // INVISIBLE keeps the icons' space in the toolbar while hiding them, so non-teachers
            // have no way into edit mode.
            toolbar_edit.setVisibility(View.INVISIBLE);
            toolbar_update.setVisibility(View.INVISIBLE);
        }
        // Both typefaces are final so the click handlers below can reuse them; the icon font
        // renders the toolbar glyphs and the field icons.
        final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        final Typeface icon_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        toolbar_title=(TextView)findViewById(R.id.toolbar_title_new);
        toolbar_back=(TextView)findViewById(R.id.back_btn);
        toolbar_title.setText("Profile");
        toolbar_title.setTypeface(text_font);
        toolbar_back.setTypeface(icon_font);
        toolbar_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // When offline the loader is never started and the message is shown in a toast.
        try{
            if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_student_profile_url);
            // The loader can start before the views below are looked up: its onPostExecute, and so
            // displayData, runs on the main thread only after onCreate has returned.
            new StudentProfileLoader().execute(url);
        }
        catch (Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        student_name_txt=(TextView)findViewById(R.id.student_name);
        rollno_header=(TextView)findViewById(R.id.roll_no_header);
        grno_header=(TextView)findViewById(R.id.gr_no);
        roll_no_tv=(TextView)findViewById(R.id.roll_no);
        class_name_txt=(TextView)findViewById(R.id.standard_name);
        roll_no_pipe=findViewById(R.id.divider);
        gr_text=(TextView)findViewById(R.id.grno);
        birthday_tv=(TextView)findViewById(R.id.birthday_txt);
        aadhar_tv=(TextView)findViewById(R.id.aadhar_txt);
        blood_tv=(TextView)findViewById(R.id.blood_grp_txt);
        view_profile_lay=(LinearLayout)findViewById(R.id.view_profile);
        // View mode is the starting state; the edit scroll view is hidden further down.
        view_profile_lay.setVisibility(View.VISIBLE);
        view_profile=(ScrollView)findViewById(R.id.view_profile_layout);
        view_profile.setVisibility(View.VISIBLE);
        contact_tv_pipe=findViewById(R.id.divider1);
        other_details_view=findViewById(R.id.other_details);
        contact_details_tv=(TextView)findViewById(R.id.contact_tv);
        contact_details_tv.setText("contact");
        contact_details_tv.setTypeface(text_font, Typeface.BOLD);
        other_details_tv=(TextView)findViewById(R.id.other_details);
        other_details_tv.setText("other details");
        other_details_tv.setTypeface(text_font, Typeface.BOLD);
        mobile_icon=(TextView)findViewById(R.id.mobile_icon);
        address_icon=(TextView)findViewById(R.id.address_icon);
        first_icon=(TextView)findViewById(R.id.firstname_icon);
        middle_icon=(TextView)findViewById(R.id.middlename_icon);
        last_icon=(TextView)findViewById(R.id.lastname_icon);
        birthday_icon=(TextView)findViewById(R.id.birthday_icon);
        aadhar_icon=(TextView)findViewById(R.id.aadhar_icon);
        blood_icon=(TextView)findViewById(R.id.blood_grp_icon);
        gr_icon=(TextView)findViewById(R.id.gr_icon1);
        mobile_header=(TextView)findViewById(R.id.mobile_header);
        address_header=(TextView)findViewById(R.id.address_header);
        first_header=(TextView)findViewById(R.id.first_name_header);
        middle_header=(TextView)findViewById(R.id.middle_name_header);
        last_header=(TextView)findViewById(R.id.last_name_header);
        mobile_tv=(TextView)findViewById(R.id.mobile_txt);
        address_tv=(TextView)findViewById(R.id.address_txt);
        first_name_txt=(TextView)findViewById(R.id.first_name_tv);
        middle_name_txt=(TextView)findViewById(R.id.middle_name_tv);
        last_name_txt=(TextView)findViewById(R.id.last_name_tv);
        mobile_header.setText("Mobile");
        mobile_header.setTypeface(text_font, Typeface.BOLD);
        address_header.setText("Address");
        address_header.setTypeface(text_font, Typeface.BOLD);
        first_header.setText("First Name");
        first_header.setTypeface(text_font, Typeface.BOLD);
        middle_header.setText("Middle Name");
        middle_header.setTypeface(text_font, Typeface.BOLD);
        last_header.setText("Last Name");
        last_header.setTypeface(text_font, Typeface.BOLD);
        edit_profile_lay=(LinearLayout)findViewById(R.id.edit_profile);
        student_name_txt1=(TextView)findViewById(R.id.student_name1);
        roll_no_pipe1=findViewById(R.id.divider1);
        class_name_txt1=(TextView)findViewById(R.id.standard_name1);
        rollno_header1=(TextView)findViewById(R.id.roll_no_header1);
        roll_no_tv1=(EditText) findViewById(R.id.roll_no1);
        grno_tv1=(EditText)findViewById(R.id.grno1);
        grno_header1=(TextView)findViewById(R.id.gr_no_header1);
        blood_tv_n=(TextView)findViewById(R.id.bloodgrp_tv);
        dob_tv_n=(TextView)findViewById(R.id.birthday_txt1);
        edit_profile=(ScrollView)findViewById(R.id.edit_profile_layout);
        edit_profile.setVisibility(View.GONE);
        // These reassign contact_tv_pipe and other_details_view, so from here on both fields refer
        // to the edit-layout dividers instead of the ones looked up above.
        contact_tv_pipe=findViewById(R.id.divideredit);
        other_details_view=findViewById(R.id.divider_edit1);
        contact_tv_1=(TextView)findViewById(R.id.contact_tv_new);
        contact_tv_1.setText("contact");
        contact_tv_1.setTypeface(text_font,Typeface.BOLD);
        other_details_tv1=(TextView)findViewById(R.id.other_details1);
        other_details_tv1.setText("other details");
        other_details_tv1.setTypeface(text_font, Typeface.BOLD);
        mobile_icon1=(TextView)findViewById(R.id.mobile_icon1);
        address_icon1=(TextView)findViewById(R.id.address_icon1);
        first_icon1=(TextView)findViewById(R.id.first_name_icon1);
        middle_icon1=(TextView)findViewById(R.id.middlename_icon1);
        last_icon1=(TextView)findViewById(R.id.last_name_icon1);
        blood_icon_n=(TextView)findViewById(R.id.blood_grp_icon1);
        birthday_icon_n=(TextView)findViewById(R.id.birthday_icon1);
        aadhar_icon_n=(TextView)findViewById(R.id.aadhar_icon1);
        gr_icon1=(TextView)findViewById(R.id.gr_icon);
        mobile_header1=(TextView)findViewById(R.id.mobile_header1);
        address_header1=(TextView)findViewById(R.id.address_header1);
        first_header1=(TextView)findViewById(R.id.first_name_header1);
        middle_header1=(TextView)findViewById(R.id.middle_name_header1);
        last_header1=(TextView)findViewById(R.id.last_name_header1);
        mobile_tv1=(TextView)findViewById(R.id.mobile_txt1);
        address_tv1=(EditText)findViewById(R.id.address_txt1);
        first_name_txt1=(EditText)findViewById(R.id.first_edit);
        middle_name_txt1=(EditText)findViewById(R.id.middle_edit);
        last_name_txt1=(EditText)findViewById(R.id.last_name_edit);
        aadhar_edt=(EditText)findViewById(R.id.aadhar_tv);
        mobile_header1.setText("Mobile");
        mobile_header1.setTypeface(text_font, Typeface.BOLD);
        address_header1.setText("Address");
        address_header1.setTypeface(text_font, Typeface.BOLD);
        first_header1.setText("First Name");
        first_header1.setTypeface(text_font, Typeface.BOLD);
        middle_header1.setText("Middle Name");
        middle_header1.setTypeface(text_font, Typeface.BOLD);
        last_header1.setText("Last Name");
        last_header1.setTypeface(text_font, Typeface.BOLD);
        img=(RoundedImageView)findViewById(R.id.imageView_round);
        toolbar_edit.setTypeface(icon_font);
        toolbar_update.setTypeface(icon_font);
        rollno_header.setText("Roll No");
        rollno_header.setTypeface(text_font);
        grno_header.setText("Gr No");
        grno_header.setTypeface(text_font);
        // Concatenating with "" shows the text null when no class name was found.
        class_name_txt.setText(""+class_name);
        class_name_txt.setTypeface(text_font);
        mobile_icon.setTypeface(icon_font);
        address_icon.setTypeface(icon_font);
        first_icon.setTypeface(icon_font);
        middle_icon.setTypeface(icon_font);
        last_icon.setTypeface(icon_font);
        birthday_icon.setTypeface(icon_font);
        aadhar_icon.setTypeface(icon_font);
        blood_icon.setTypeface(icon_font);
        gr_icon.setTypeface(icon_font);
        mobile_icon1.setTypeface(icon_font);
        address_icon1.setTypeface(icon_font);
        first_icon1.setTypeface(icon_font);
        middle_icon1.setTypeface(icon_font);
        last_icon1.setTypeface(icon_font);
        blood_icon_n.setTypeface(icon_font);
        birthday_icon_n.setTypeface(icon_font);
        aadhar_icon_n.setTypeface(icon_font);
        gr_icon1.setTypeface(icon_font);

        // This handler reads mobile, address, middle_name and last_name. These stay null until
        // displayData has run once, so edit mode opens only on a loaded profile.
        toolbar_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The no-internet message is shown because a null mobile means the profile was
                // never loaded.
                if(mobile==null){
                    Toast.makeText(getApplicationContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
                    return;
                }
                // Edit mode: both the toolbar icons and the view/edit containers are swapped.
                toolbar_edit.setVisibility(View.GONE);
                toolbar_update.setVisibility(View.VISIBLE);
                view_profile_lay.setVisibility(View.GONE);
                edit_profile_lay.setVisibility(View.VISIBLE);
                view_profile.setVisibility(View.GONE);
                edit_profile.setVisibility(View.VISIBLE);
                class_name_txt1.setText("" + class_name);
                class_name_txt1.setTypeface(text_font);
                student_name_txt1.setText("" + student_name);
                student_name_txt1.setTypeface(text_font);
                roll_no_pipe1.setVisibility(View.VISIBLE);
                // Roll and GR numbers are copied from the view texts, and the cursor is placed at
                // the end of each copied value.
                roll_no_tv1.setText(""+roll_no_tv.getText().toString());
                roll_no_tv1.setTypeface(text_font);
                roll_no_tv1.setSelection(roll_no_tv.getText().length());
                grno_tv1.setVisibility(View.VISIBLE);
                grno_tv1.setText(""+gr_text.getText().toString());
                grno_tv1.setTypeface(text_font);
                grno_tv1.setSelection(gr_text.getText().length());
                rollno_header1.setText("Roll No");
                rollno_header1.setTypeface(text_font);

                // displayData stores a missing mobile as " ", which lands here and shows a hint;
                // mobile_tv1 is a TextView, so the shown text, or "" in this case, is what gets
                // posted as FatherMobileNo.
                if(mobile.equalsIgnoreCase("null")){
                    mobile_tv1.setHint("not provided");
                    mobile_tv1.setTypeface(text_font,Typeface.BOLD);
                    mobile_tv1.setTextColor(Color.parseColor("#FF0000"));
                }else if(mobile.equalsIgnoreCase(" ")){
                    mobile_tv1.setHint("not provided");
                    mobile_tv1.setTypeface(text_font,Typeface.BOLD);
                    mobile_tv1.setTextColor(Color.parseColor("#FF0000"));
                }else{
                    mobile_tv1.setText(""+mobile);
                    mobile_tv1.setTypeface(text_font);
                    mobile_tv1.setTextColor(Color.parseColor("#585858"));
                }
                // Same rule as mobile: a single space leaves the editable field empty with a hint,
                // so an untouched missing address is posted as "".
                if(address.equalsIgnoreCase("null")){
                    address_tv1.setHint("not provided");
                    address_tv1.setTypeface(text_font,Typeface.BOLD);
                    address_tv1.setTextColor(Color.parseColor("#FF0000"));
                }else if(address.equalsIgnoreCase(" ")){
                    address_tv1.setHint("not provided");
                    address_tv1.setTypeface(text_font,Typeface.BOLD);
                    address_tv1.setTextColor(Color.parseColor("#FF0000"));
                }else{
                    address_tv1.setText(""+address);
                    address_tv1.setTypeface(text_font);
                    address_tv1.setTextColor(Color.parseColor("#585858"));
                }
                // There is no hint branch here: a missing first name was stored as a single space,
                // and that space is copied into the field.
                first_name_txt1.setText(""+first_name);
                first_name_txt1.setTypeface(text_font);
                if(middle_name.equalsIgnoreCase("null")){
                    middle_name_txt1.setHint("not provided");
                    middle_name_txt1.setTypeface(text_font,Typeface.BOLD);
                    middle_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                }else if(middle_name.equalsIgnoreCase(" ")){
                    middle_name_txt1.setHint("not provided");
                    middle_name_txt1.setTypeface(text_font,Typeface.BOLD);
                    middle_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                }else{
                    middle_name_txt1.setText(""+middle_name);
                    middle_name_txt1.setTypeface(text_font);
                    middle_name_txt1.setTextColor(Color.parseColor("#585858"));
                }
                if(last_name.equalsIgnoreCase("null")){
                    last_name_txt1.setHint("not provided");
                    last_name_txt1.setTypeface(text_font,Typeface.BOLD);
                    last_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                }else if(last_name.equalsIgnoreCase(" ")){
                    last_name_txt1.setHint("not provided");
                    last_name_txt1.setTypeface(text_font,Typeface.BOLD);
                    last_name_txt1.setHintTextColor(Color.parseColor("#FF0000"));
                }else{
                    last_name_txt1.setText("" + last_name);
                    last_name_txt1.setTypeface(text_font);
                    last_name_txt1.setTextColor(Color.parseColor("#585858"));
                }
                // Blood group is taken from the view text, so the view's "not provided" label
                // becomes an empty field with a hint.
                if(blood_tv.getText().toString().contains("not provided")){
                    blood_tv_n.setHint("not provided");
                    blood_tv_n.setTypeface(text_font, Typeface.BOLD);
                    blood_tv_n.setHintTextColor(Color.parseColor("#FF0000"));
                }else{
                    blood_tv_n.setText("" + blood_tv.getText().toString());
                    blood_tv_n.setTypeface(text_font);
                }
                // A stored Aadhar number is copied in too, so saving sends it back unchanged.
                if(!aadhar_tv.getText().toString().contains("not provided")){
                    aadhar_edt.setText("" + aadhar_tv.getText().toString());
                }
                // Set anew each time edit mode opens, replacing the previous listener; the chosen
                // entry's text becomes the posted BloodGroup.
                blood_tv_n.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // which in the item callback indexes this array, for example 2 selects "A
                        // +".
                        final CharSequence[] blood_items = new CharSequence[]{"O +","O -","A +","A -","B +","B -","AB +","AB -"};

                        TextView title = new TextView(StudentProfileNew.this);
                        title.setText("Select Blood Group ");
                        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        title.setPadding(100, 20, 100, 20);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.WHITE);
                        title.setTextSize(20);

                        AlertDialog.Builder builder = new AlertDialog.Builder(StudentProfileNew.this);
                        builder.setCustomTitle(title);
                        builder.setCancelable(true);
                        builder.setItems(blood_items,new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,int which)
                            {
                                blood_tv_n.setText(blood_items[which]);
                            }
                        });
                        builder.show();
                    }
                });
                // Birth date is taken from the view text; "--" or "not provided" puts "not
                // provided" in the field, which the update handler refuses to post.
                String dob_txt=birthday_tv.getText().toString();
                if(dob_txt.contains("--")){
                    dob_tv_n.setText("not provided");
                    dob_tv_n.setTypeface(text_font, Typeface.BOLD);
                    dob_tv_n.setTextColor(Color.parseColor("#FF0000"));
                }else if(dob_txt.contains("not provided")){
                    dob_tv_n.setText("not provided");
                    dob_tv_n.setTypeface(text_font, Typeface.BOLD);
                    dob_tv_n.setTextColor(Color.parseColor("#FF0000"));
                }else{
                    dob_tv_n.setText("" + dob_txt);
                    dob_tv_n.setTextColor(Color.parseColor("#585858"));
                }
                dob_tv_n.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        try {
                            // The picker opens on today's date, not on the stored birth date.
                            Calendar mcurrentDate=Calendar.getInstance();
                            int year=mcurrentDate.get(Calendar.YEAR);
                            int month=mcurrentDate.get(Calendar.MONTH);
                            int day=mcurrentDate.get(Calendar.DAY_OF_MONTH);
                            datePickerDialog = new DatePickerDialog(StudentProfileNew.this, new DatePickerDialog.OnDateSetListener()
                            {
                                @Override
                                public void onDateSet(DatePicker view,int year,int month,int day){
                                    try {
                                        // Date counts years from 1900 and months from zero,
                                        // matching the picker: choosing 5 March 2010 gives year
                                        // 2010, month 2, so Date(110, 2, 5), shown below as
                                        // "2010-03-05".
                                        Date select_date=new Date(year-1900,month,day);
                                        // The picked date is midnight, so today is accepted while
                                        // any later day is refused.
                                        if(!select_date.after(new Date())){
                                            // Going offline after the form opened makes the pick
                                            // fail with the no-internet toast, and the field keeps
                                            // its old text.
                                            if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                            }
                                            date = select_date;
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                            dob_tv_n.setText(sdf1.format(date));
                                            dob_tv_n.setTextColor(Color.parseColor("#585858"));
                                        } else {
                                            Toast.makeText(getApplicationContext(),"Can't select the future dates",Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },year,month,day);
                            datePickerDialog.show();
                            // Making the dialog cancelable lets the user leave it without changing
                            // the field.
                            datePickerDialog.setCancelable(true);
                        }
                        catch (Exception e){
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            }
        });
        toolbar_update.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try{
                    // Each failed check only toasts and does not return, so several toasts may be
                    // queued; the combined condition below decides whether the request is sent.
                    if(first_name_txt1.getText().toString().isEmpty()){
                        Toast.makeText(StudentProfileNew.this,"Please Provide First Name",Toast.LENGTH_SHORT).show();
                    }if(roll_no_tv1.getText().toString().isEmpty()){
                        Toast.makeText(StudentProfileNew.this,"Please Provide Roll No",Toast.LENGTH_SHORT).show();
                    }
                    if(dob_tv_n.getText().toString().isEmpty())
                    {
                        Toast.makeText(StudentProfileNew.this,"Please Provide Birth Date",Toast.LENGTH_SHORT).show();
                    }if(dob_tv_n.getText().toString().equalsIgnoreCase("not provided")){
                        Toast.makeText(StudentProfileNew.this,"Please Provide Birth Date",Toast.LENGTH_SHORT).show();
                    }
                    // Offline is checked after the field checks, so the no-internet toast follows
                    // any field toasts.
                    if (!NetworkDetails.isNetworkAvailable(StudentProfileNew.this))
                    {
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    }
                    // The request is sent only with a non-empty first name, a non-empty roll
                    // number and a birth date that is neither empty nor "not provided".
                    if(first_name_txt1.getText().toString().length() != 0 && roll_no_tv1.getText().toString().length() !=0 && !first_name_txt1.getText().toString().isEmpty() && dob_tv_n.getText().toString().length() != 0 && !dob_tv_n.getText().toString().equalsIgnoreCase("not provided"))
                    {
                        String upload_url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_update_studentinfo_pic);
                        new UpdateProfileData().execute(upload_url);
                    }
                }
                catch (Exception e){
                    Toast.makeText(StudentProfileNew.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Parses the loader's response as a JSON array and fills the view layout from its first
     * object. Each optional field is tested against "null" and "" (some also " " or "-"); a
     * missing value shows a red bold "not provided", a present one the value in grey, and the
     * name, mobile and address fields are stored for edit mode.
     */
    public void displayData(String result)
    {
        try
        {
            // The error text from the loader, a non-array body or an empty array all throw
            // JSONException here and end in the no-internet toast.
            JSONArray obj = new JSONArray(result);
            JSONObject res = obj.getJSONObject(0);
            Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            student_name_txt.setText(res.optString("StudentName"));
            student_name_new=res.optString("StudentName");
            roll_no_tv.setText(""+res.optString("RollNo"));
            roll_no_tv.setTypeface(text_font);
            // opt returns the raw value. A missing or null GrNo shows empty, so edit mode does not
            // copy the text "null".
            gr_text.setText(res.isNull("GrNo") ? "" : ""+res.opt("GrNo"));
            gr_text.setTypeface(text_font);
            // optString gives "" for a missing key, so both a "null" value and an absent key show
            // "not provided"; the name is not trimmed, so whitespace shows as is.
            if(res.optString("FirstName").equalsIgnoreCase("null")){
                first_name=" ";
                first_name_txt.setText("not provided");
                first_name_txt.setTypeface(text_font, Typeface.BOLD);
                first_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }else if(res.optString("FirstName").equalsIgnoreCase(""))
            {
                first_name=" ";
                first_name_txt.setText("not provided");
                first_name_txt.setTypeface(text_font, Typeface.BOLD);
                first_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                first_name = res.optString("FirstName");
                first_name_txt.setText(""+first_name);
                first_name_txt.setTypeface(text_font);
                first_name_txt.setTextColor(Color.parseColor("#585858"));
            }
            // Unlike the first name, a middle name of exactly one space also counts as missing.
            if(res.optString("MiddleName").equalsIgnoreCase("null")){
                middle_name=" ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }else if(res.optString("MiddleName").equalsIgnoreCase(" "))
            {
                middle_name=" ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }else if(res.optString("MiddleName").equalsIgnoreCase(""))
            {
                middle_name=" ";
                middle_name_txt.setText("not provided");
                middle_name_txt.setTypeface(text_font, Typeface.BOLD);
                middle_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                middle_name = res.optString("MiddleName");
                middle_name_txt.setText(""+middle_name);
                middle_name_txt.setTypeface(text_font);
                middle_name_txt.setTextColor(Color.parseColor("#585858"));
            }
            // The last name, mobile and address are trimmed before the empty test, so
            // whitespace-only values count as missing.
            if(res.optString("LastName").equalsIgnoreCase("null")){
                last_name=" ";
                last_name_txt.setText("not provided");
                last_name_txt.setTypeface(text_font, Typeface.BOLD);
                last_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }else if(res.optString("LastName").trim().equalsIgnoreCase(""))
            {
                last_name=" ";
                last_name_txt.setText("not provided");
                last_name_txt.setTypeface(text_font, Typeface.BOLD);
                last_name_txt.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                last_name = res.optString("LastName");
                last_name_txt.setText(""+last_name);
                last_name_txt.setTypeface(text_font);
                last_name_txt.setTextColor(Color.parseColor("#585858"));
            }
            if(res.optString("FatherMobileNo").equalsIgnoreCase("null"))
            {
                mobile=" ";
                mobile_tv.setText("not provided");
                mobile_tv.setTypeface(text_font, Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(res.optString("FatherMobileNo").trim().equalsIgnoreCase("")){
                mobile=" ";
                mobile_tv.setText("not provided");
                mobile_tv.setTypeface(text_font, Typeface.BOLD);
                mobile_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else {
                mobile=res.optString("FatherMobileNo");
                mobile_tv.setText(res.optString("FatherMobileNo"));
                mobile_tv.setTypeface(text_font);
                mobile_tv.setTextColor(Color.parseColor("#585858"));
            }
            if(res.optString("Address").equalsIgnoreCase("null"))
            {
                address=" ";
                address_tv.setText("not provided");
                address_tv.setTypeface(text_font, Typeface.BOLD);
                address_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(res.optString("Address").trim().equalsIgnoreCase("")){
                address=" ";
                address_tv.setText("not provided");
                address_tv.setTypeface(text_font, Typeface.BOLD);
                address_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                address = res.optString("Address");
                address_tv.setText(res.optString("Address"));
                address_tv.setTypeface(text_font);
                address_tv.setTextColor(Color.parseColor("#585858"));
            }
            // Blood group, birth date and Aadhar are kept only in the view texts; the edit handler
            // reads them back from there.
            if(res.optString("BloodGroup").equalsIgnoreCase("null")){
                blood_tv.setText("not provided");
                blood_tv.setTypeface(text_font,Typeface.BOLD);
                blood_tv.setTextColor(Color.parseColor("#FF0000"));
            }else if(res.optString("BloodGroup").equalsIgnoreCase("")){
                blood_tv.setText("not provided");
                blood_tv.setTypeface(text_font,Typeface.BOLD);
                blood_tv.setTextColor(Color.parseColor("#FF0000"));
            }else{
                blood_tv.setText(""+res.optString("BloodGroup"));
                blood_tv.setTypeface(text_font);
                blood_tv.setTextColor(Color.parseColor("#585858"));
            }
            if(res.optString("BirthDate").equalsIgnoreCase("null"))
            {
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(text_font, Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(res.optString("BirthDate").equalsIgnoreCase("")){
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(text_font, Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else if(res.optString("BirthDate").equalsIgnoreCase("-")){
                birthday_tv.setText("not provided");
                birthday_tv.setTypeface(text_font, Typeface.BOLD);
                birthday_tv.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                birthday_tv.setText(""+res.optString("BirthDate"));
                birthday_tv.setTypeface(text_font);
                birthday_tv.setTextColor(Color.parseColor("#585858"));
            }
            if(res.optString("AadharNumber").equalsIgnoreCase("null")){
                aadhar_tv.setText("not provided");
                aadhar_tv.setTypeface(text_font, Typeface.BOLD);
                aadhar_tv.setTextColor(Color.parseColor("#FF0000"));
            }else if(res.optString("AadharNumber").equalsIgnoreCase("")){
                aadhar_tv.setText("not provided");
                aadhar_tv.setTypeface(text_font, Typeface.BOLD);
                aadhar_tv.setTextColor(Color.parseColor("#FF0000"));
            }else{
                aadhar_tv.setText(""+res.optString("AadharNumber"));
                aadhar_tv.setTypeface(text_font);
                aadhar_tv.setTextColor(Color.parseColor("#585858"));
            }
            // The URL is the backend path, the picture folder and the ProfilePic value; a missing
            // ProfilePic yields just the folder path.
            String image_url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + res.optString("ProfilePic").toString();
            // Spaces are escaped for the request, for example "my pic.jpg" becomes "my%20pic.jpg".
            image_url=image_url.replace(" ","%20");
            //Loading images using Picasso
            Picasso.with(getApplicationContext()).load(image_url).placeholder(R.drawable.user).into(img);
        }
        catch (JSONException e)
        {
            Toast.makeText(getApplicationContext(),  getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch(Exception e)
        {
            // Any other failure, such as a missing view, shows its own message for longer.
            Toast.makeText(getApplicationContext(),e.getMessage().toString(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Handles the update reply: exactly "Success" (case-sensitive) clears the form and schedules a
     * reload, and any other text, including "Failed" from UpdateProfileData, is toasted as it
     * stands.
     */
    private void checkResult(String result)
    {
        if(result.equals("Success"))
        {
            SchoolStuff.log("op", "" + result);
            // The edit fields are cleared so that the next edit starts from the freshly loaded
            // values the edit handler copies in.
            first_name_txt1.setText("");
            middle_name_txt1.setText("");
            last_name_txt1.setText("");
            roll_no_tv1.setText("");
            address_tv1.setText("");
            mobile_tv1.setText("");
            grno_tv1.setText("");
            blood_tv_n.setText("");
            dob_tv_n.setText("");
            aadhar_edt.setText("");
            Toast.makeText(StudentProfileNew.this, "Profile Updated Successfully",
                    Toast.LENGTH_SHORT).show();
            //Reload Profile screen here
            Handler handler = new Handler();
            // The Handler belongs to the main thread because it was created there. After 1000 ms
            // the profile is fetched again and the screen switches back to view mode. This switch
            // happens even when the reload could not start; its message is then toasted.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try{
                        if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_student_profile_url);
                        new StudentProfileLoader().execute(url);
                    }
                    catch (Exception e){
                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    toolbar_update.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.VISIBLE);
                    edit_profile_lay.setVisibility(View.GONE);
                    view_profile_lay.setVisibility(View.VISIBLE);
                    view_profile.setVisibility(View.VISIBLE);
                    edit_profile.setVisibility(View.GONE);
                    }
            }, 1000);
        }
        else
        {
            Toast.makeText(StudentProfileNew.this, result.toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the update body from the edit form at the moment it is called, which is on the update
     * task's background thread. If a put fails, the error is toasted and the object built so far
     * is returned.
     */
    private JSONObject getProfileUpdateData()
    {
        JSONObject student = new JSONObject();
        try
        {
            String first_name = first_name_txt1.getText().toString();
            String middle_name = middle_name_txt1.getText().toString();
            String last_name = last_name_txt1.getText().toString();
            String roll_no=roll_no_tv1.getText().toString();
            String grno=grno_tv1.getText().toString();
            String mobile=mobile_tv1.getText().toString();
            String address=address_tv1.getText().toString();
            String aadhar=aadhar_edt.getText().toString();
            String aadhar_new;
            // Either way the field text is sent, so an empty Aadhar field goes out as "".
            if(aadhar.equalsIgnoreCase(""))
            {
                aadhar_new="";
            }
            else
            {
                aadhar_new=aadhar_edt.getText().toString();
            }
            String bdt=dob_tv_n.getText().toString();
            Log.e("dob_txt", " " + bdt);
            // "null" and "-" are sent as an empty date; "not provided" never gets here because the
            // update handler does not post it.
            if(bdt.equalsIgnoreCase("null")){
                bdt="";
            }else if(bdt.equalsIgnoreCase("-")){
                bdt="";
            }
            // Key names mirror those read in displayData, plus StudMapStdDivId from the
            // StadDivRollNoId extra.
            student.put("FirstName", first_name);
            student.put("MiddleName",middle_name);
            student.put("LastName",last_name);
            student.put("RollNo", roll_no);
            student.put("StudMapStdDivId",student_StdDivRollId);
            student.put("Address",address);
            student.put("FatherMobileNo",mobile);
            student.put("GrNo",grno);
            student.put("BloodGroup",blood_tv_n.getText().toString());
            student.put("BirthDate", bdt);
            student.put("AadharNumber", aadhar_new);
        } catch (Exception e)
        {
            Toast.makeText(StudentProfileNew.this,""+e.getCause(),Toast.LENGTH_SHORT).show();
            Log.e("err",String.valueOf(e));
        }
        return student;
    }
    /**
     * Posts the edited profile and hands the trimmed reply to checkResult, showing a progress
     * dialog while it runs.
     */
    private class UpdateProfileData extends AsyncTask<String, String, String>
    {
        private Dialog dialog = new SchoolStuffDialog(StudentProfileNew.this);
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog.show();
            // Dismissing the dialog cancels the task; a cancelled AsyncTask skips onPostExecute,
            // so checkResult then never runs.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(final DialogInterface dialog)
                {
                    UpdateProfileData.this.cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // The network is checked again on the background thread, since it may have dropped
                // after the click.
                if (!NetworkDetails.isNetworkAvailable(StudentProfileNew.this))
                {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                HttpClient client = new DefaultHttpClient();
                SchoolStuff.log("post", " " + params[0]);
                HttpPost post = new HttpPost(params[0]);
                // The form is read here rather than at click time, so edits made while the dialog
                // is up would be included.
                JSONObject data = getProfileUpdateData();
                SchoolStuff.log("postdata", " " + data.toString());
                Log.e("post_data", "" + data);
                Log.e("url_profile", " " + params[0]);
                post.setEntity(new StringEntity(data.toString()));
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");
                HttpResponse response = client.execute(post);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line is read and its first and last characters are dropped, for
                // example "\"Success\"" becomes Success.
                String line = rd.readLine();
                return line.substring(1,line.length() - 1);
            } catch (Exception e)
            {
                // Any failure, including an empty or missing line where substring or readLine
                // fails, is reported as "Failed".
                return "Failed";
            }
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            dialog.dismiss();
            checkResult(result);
        }
    }
    /**
     * Fetches the profile for student_reg_id with a GET and passes the body, or an error text, to
     * displayData.
     */
    private class StudentProfileLoader  extends AsyncTask<String, Void, String>
    {
        private Dialog dialog = new SchoolStuffDialog(StudentProfileNew.this);
        @Override
        protected void onPreExecute()
        {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(final DialogInterface dialog)
                {
                    StudentProfileLoader.this.cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... path)
        {
            StringBuffer chaine = new StringBuffer("");
            try
            {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                StringBuilder url = new StringBuilder(path[0]);
                // The id is appended without encoding, for example id 42 gives
                // "...?StudentRegId=42".
                url.append("?StudentRegId=" + student_reg_id);
                SchoolStuff.log("student_profile", " "+url.toString());
                Log.e("Student_profile_teacher",""+url);
                httpget.setURI(URI.create(url.toString()));
                HttpResponse response = httpclient.execute(httpget);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Lines are joined without separators; the body is read whatever the HTTP status.
                while ((line = rd.readLine()) != null)
                {
                    chaine.append(line);
                }
                rd.close();
            }
            catch (Exception e)
            {
                // This text is not JSON, so displayData turns it into the no-internet toast.
                chaine.append("Some error has occurred..");
            }
            return chaine.toString();
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // The dialog is dismissed before the views are filled; the dismiss listener then calls
            // cancel on a task that has already finished.
            dialog.dismiss();
            displayData(result);
        }
    }
}
