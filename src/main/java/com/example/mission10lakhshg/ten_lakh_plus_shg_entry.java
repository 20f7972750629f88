/*
 * Collects a block's monthly SHG figures and saves them as one row in a remote database. onCreate
 * fills a month spinner from April up to the current month, sets up a date picker that is shown
 * only for later months, and binds the five count fields. Submit runs validate, builds an insert
 * from the user_info statics, the chosen month and the form text, and hands it to an AsyncTask
 * that calls Connectivity.save_record_sql off the main thread. The task's result decides whether
 * the user moves on to after_login_page or is told the month is already saved.
 */
package com.example.mission10lakhshg;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ten_lakh_plus_shg_entry extends AppCompatActivity
{
    /**
     * month holds the numeric month as text and month_name holds the spinner label; "0" and empty
     * mean nothing is chosen, and validate checks only month_name.
     */
    String month="0",month_name="";
    ArrayList<String> al_month=new ArrayList<String>();
    Spinner cmb_month;
    LinearLayout lin_date;

    private SimpleDateFormat dateFormatter;
    ImageButton btn_cal;
    TextView lbl_cal;
    DatePickerDialog dt;
    EditText txt_qn1,txt_qn2,txt_qn3,txt_qn4,txt_qn5;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ten_lakh_plus_shg_entry);

        lin_date=findViewById(R.id.lin_ten_lakh_plus_shg_entry_date);
        lin_date.setVisibility(View.GONE);
        //----------------ADD MONTH IN SPINNER----------------//
        al_month.add("---SELECT---");

        // Calendar month constants are zero-based (APRIL is 3), so each test adds a label once the
        // current month reaches it; if Utility.get_current_month is below Calendar.APRIL, only the
        // placeholder is listed and no month can be chosen.
        if(Utility.get_current_month()>=Calendar.APRIL)
            al_month.add("Apr");

        if(Utility.get_current_month()>=Calendar.MAY)
            al_month.add("May");

        if(Utility.get_current_month()>=Calendar.JUNE)
            al_month.add("June");

        if(Utility.get_current_month()>=Calendar.JULY)
            al_month.add("July");

        if(Utility.get_current_month()>=Calendar.AUGUST)
            al_month.add("Aug");

        if(Utility.get_current_month()>=Calendar.SEPTEMBER)
            al_month.add("Sept");

        if(Utility.get_current_month()>=Calendar.OCTOBER)
            al_month.add("Oct");

        if(Utility.get_current_month()>=Calendar.NOVEMBER)
            al_month.add("Nov");

        if(Utility.get_current_month()>=Calendar.DECEMBER)
            al_month.add("Dec");


        cmb_month=findViewById(R.id.cmb_ten_lakh_plus_shg_entry_month);
        ArrayAdapter<String> ad_month=new ArrayAdapter <String>(this,android.R.layout.simple_list_item_1,al_month);
        cmb_month.setAdapter(ad_month);
        //----------ON CHANGE EVENT OF MONTH SPINNER----------//
        cmb_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ((TextView)cmb_month.getSelectedView()).setTextColor(getResources().getColor(R.color.colorPrimaryDark));


                // Every change first resets the month and hides the date row, so going back to the
                // placeholder leaves month_name empty and validate then fails.
                lin_date.setVisibility(View.GONE);
                month="0";
                month_name="";
                int pos=cmb_month.getSelectedItemPosition();
                if(pos>0)
                {
                    // The list starts at April, so position plus 3 gives the calendar month
                    // number: position 1 (Apr) becomes "4" and position 6 (Sept) becomes "9".
                    month=pos+3+"";
                    month_name=al_month.get(pos);
                    // Clearing the label drops the default date, so the user must pick a date
                    // again; months before Sept keep the row hidden and save an empty
                    // entry_date_for.
                    lbl_cal.setText("");
                    // Only position 6 and above, Sept onward, ask for a date.
                    if(pos>5)
                        lin_date.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        //--------------------------------------------------//



        //-----------DATE------------//
        lbl_cal = findViewById(R.id.lbl_ten_lakh_plus_shg_entry_cal);
        btn_cal = findViewById(R.id.img_ten_lakh_plus_shg_entry_cal);

        txt_qn1=findViewById(R.id.txt_ten_lakh_plus_shg_entry_new_shg_formed);
        txt_qn2=findViewById(R.id.txt_ten_lakh_plus_shg_entry_hh_mob_new_shg);
        txt_qn3=findViewById(R.id.txt_ten_lakh_plus_shg_entry_hh_mob_existing_shg);
        txt_qn4=findViewById(R.id.txt_ten_lakh_plus_shg_entry_sjy_new_shg);
        txt_qn5=findViewById(R.id.txt_ten_lakh_plus_shg_entry_sjy_existing_shg);

        btn_submit=findViewById(R.id.btn_ten_lakh_plus_shg_entry_submit);

        Calendar cal = Calendar.getInstance();
        // Dates use a four-digit year, the abbreviated UK month name and a two-digit day, and this
        // formatted text is the value that gets saved.
        dateFormatter = new SimpleDateFormat("yyyy-MMM-dd", Locale.UK);

        dt = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                lbl_cal.setText(dateFormatter.format(newDate.getTime()));
            }
        },cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // The label shows today's date until a month is chosen, and choosing one clears it.
        lbl_cal.setText(dateFormatter.format(cal.getTime()));

        //---------MIN DATE: YESTERDAY---------//
        Calendar c1 = Calendar.getInstance();
        // The picker cannot go earlier than yesterday.
        c1.add(Calendar.DATE, -1);
        long minDate= c1.getTime().getTime();
        dt.getDatePicker().setMinDate(minDate);
        //-----------------------------//

        //---------MAX DATE---------//
        Calendar c2 = Calendar.getInstance();
        // The upper bound comes from Utility's current year, month and day values, so the picker
        // allows only the days from yesterday up to that day.
        c2.set(Utility.get_current_year(), Utility.get_current_month(), Utility.get_current_days());
        long maxDate= c2.getTime().getTime();
        dt.getDatePicker().setMaxDate(maxDate);
        //-----------------------------//

        //-------------ON CLICK EVENT OF CALENDER-------------//
        btn_cal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { dt.show(); }
        });
        lbl_cal.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { dt.show(); }
        });
        //----------------------------------------------------//

        //----------------ON CLICK EVENT OF SUBMIT BUTTON-------------//
        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Nothing is sent unless validate passes, and validate shows its own message when
                // it fails. Every value goes inside single quotes through sql_escape. The year
                // column is a fixed literal rather than one taken from the chosen month, and
                // entry_date comes from the server's getdate().
                if(validate())
                {
                    //-----------------QRY---------------//
                    String qry="insert into mission_ten_lakh_plus_shg_entry(dist_name,dist_code,block_name,block_code,year,month,month_name," +
                            "entry_date_for,qn1,qn2,qn3,qn4,qn5,entry_date,entry_by) " +
                            "values('"+ sql_escape(user_info.dist_nm)+"'," +
                            "'"+ sql_escape(user_info.dist_code)+"'," +
                            "'"+ sql_escape(user_info.block_nm) +"'," +
                            "'"+ sql_escape(user_info.block_code) +"'," +
                            "'2021',"+
                            "'"+ sql_escape(month)+"'," +
                            "'"+ sql_escape(month_name)+"'," +
                            "'"+ sql_escape(lbl_cal.getText()) +"'," +
                            "'"+ sql_escape(txt_qn1.getText()) +"'," +
                            "'"+ sql_escape(txt_qn2.getText()) +"'," +
                            "'"+ sql_escape(txt_qn3.getText()) +"'," +
                            "'"+ sql_escape(txt_qn4.getText()) +"'," +
                            "'"+ sql_escape(txt_qn5.getText()) +"',"+
                            "getdate()," +
                            "'"+ sql_escape(user_info.user_id) +"'" +
                            ")";

                    // A new task object is made on each submit because an AsyncTask can be
                    // executed only once.
                    myclass_save_shg_details obj=new myclass_save_shg_details();
                    obj.execute(qry);
                }
            }
        });
        //----------------------------------------------------------//

    }

    // doubles single quotes so user text cannot break out of a SQL string literal
    static String sql_escape(CharSequence value)
    {
        // String.valueOf turns a null argument into the text "null", so an unset user_info field
        // is stored as that word; a'b becomes a''b.
        return String.valueOf(value).replace("'", "''");
    }

    //-------------VALIDATE-------------//
    boolean validate()
    {
        // The checks stop at the first failure, so msg holds a single reason, and the date is
        // required only while its row is visible.
        String msg="";
        boolean flag=true;
        if(month_name.length()==0)
        {
            flag=false;
            msg="Month. is not Selected";
        }
        if(flag==true && lin_date.getVisibility()==View.VISIBLE && lbl_cal.getText().toString().trim().length()==0)
        {
            flag=false;
            msg="Date is Not Selected.";
        }

        if(flag==false)
        {
            AlertDialog.Builder bld = Utility.msgdlg(ten_lakh_plus_shg_entry.this, "Jeevika", msg);
            bld.show();
        }
        return flag;
    }
    //----------------------------------//

    //--------------SAVE SHG DETAILS----------------//
    class myclass_save_shg_details extends AsyncTask<String, String, String>
    {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
         * thread.
         */
        ProgressDialog pd;
        protected String doInBackground(String... param)
        {
            // param[0] is the complete insert statement, and the returned string goes unchanged to
            // onPostExecute.
            String res=Connectivity.save_record_sql(param[0]);
            return res;
        }
        protected void onPreExecute()
        {
            pd = ProgressDialog.show(ten_lakh_plus_shg_entry.this, "ProgressDialog","Update Data, Wait for a few Seconds");
        }
        protected void onPostExecute(String res)
        {
            pd.dismiss();
            // "1" is the only result treated as success; any other value is reported as a
            // duplicate for the chosen month or date.
            if(res.equals("1"))
            {
                AlertDialog.Builder bldr = Utility.msgdlg(ten_lakh_plus_shg_entry.this, "JEEViKA", "Successfully Save Details.");
                bldr.setPositiveButton("OK",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,int id)
                    {
                        Intent intent_pd_list = new Intent(ten_lakh_plus_shg_entry.this, after_login_page.class);
                        startActivity(intent_pd_list);
                        // finish removes this screen so that Back does not return to the submitted
                        // form.
                        finish();
                    }
                });
                bldr.show();
            }

            else
            {
                AlertDialog.Builder bld = Utility.msgdlg(ten_lakh_plus_shg_entry.this, "Jeevika", "Data Does Not Saved, Due to Already Saved of selected Month/Date.");
                bld.show();
            }
        }
    }
    //-------------------------------------------------//

}
