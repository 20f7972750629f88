/*
 * Lets a block user record daily figures for one date. The date picker is bounded below by
 * yesterday and above by a limit from Utility, and seven text fields hold the answers qn1..qn7. On
 * submit, validate checks only the date. An insert tagged with user_info's district, block and
 * user id then runs off the UI thread. A result of "1" shows a success dialog that returns to
 * after_login_page; any other result shows a failure dialog and keeps the form open.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class shg_details_entry extends AppCompatActivity {

    TextView lbl_cal;
    EditText txt_qn1,txt_qn2,txt_qn3,txt_qn4,txt_qn5,txt_qn6,txt_qn7;
    /**
     * Formats dates as year, three-letter English month abbreviation and day. This text is what
     * goes into entry_date_for.
     */
    private SimpleDateFormat dateFormatter;
    DatePickerDialog dt;
    ImageButton btn_cal;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shg_details_entry);

        lbl_cal=findViewById(R.id.lbl_shg_details_entry_cal);
        btn_cal=findViewById(R.id.img_shg_details_entry_cal);

        txt_qn1=findViewById(R.id.txt_shg_details_entry_new_shg_formed);
        txt_qn2=findViewById(R.id.txt_shg_details_entry_hh_mob_new_shg);
        txt_qn3=findViewById(R.id.txt_shg_details_entry_mig_hh_mob_new_shg);
        txt_qn4=findViewById(R.id.txt_shg_details_entry_hh_mob_existing_shg);
        txt_qn5=findViewById(R.id.txt_shg_details_entry_mig_hh_mob_existing_shg);
        txt_qn6=findViewById(R.id.txt_shg_details_entry_sjy_new_shg);
        txt_qn7=findViewById(R.id.txt_shg_details_entry_sjy_existing_shg);

        btn_submit=findViewById(R.id.btn_shg_details_entry_submit);

        Calendar newCalendar = Calendar.getInstance();
        dateFormatter = new SimpleDateFormat("yyyy-MMM-dd", Locale.UK);
        // The picker opens on today's date, and a chosen date is written into lbl_cal, which is
        // the value the insert reads.
        dt = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                lbl_cal.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // The label is preset to today, so submitting without opening the picker uses today's
        // date.
        lbl_cal.setText(dateFormatter.format(newCalendar.getTime()));

        // The lower bound is this moment minus one day, which allows only yesterday or later.
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, -1);
        long minDate=c1.getTime().getTime();
        dt.getDatePicker().setMinDate(minDate);


        Calendar c2 = Calendar.getInstance();
        // The upper bound uses Utility's year, month and day values. The time of day stays that of
        // the current moment.
        c2.set(Utility.get_current_year(), Utility.get_current_month(), Utility.get_current_days());
        long maxDate=c2.getTime().getTime();
        dt.getDatePicker().setMaxDate(maxDate);
        btn_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dt.show();

            }


        });

        // Both the calendar icon and the date label open the same dialog instance.
        lbl_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dt.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is inserted if validation fails. The quantity fields are not checked
                // here.
                if(!validate())
                    return;
                // entered values have quotes doubled for use inside SQL string literals
                String qry="insert into mission_ten_lakh_shg_entry(dist_name,dist_code,block_name,block_code,entry_date_for," +
                        "qn1,qn2,qn3,qn4,qn5,qn6,qn7," +
                        "entry_date,entry_by)" +
                        " values('"+user_info.dist_nm+"','"+user_info.dist_code+"','"+user_info.block_nm+"','"+user_info.block_code+"','"+lbl_cal.getText()+"'," +
                        "'"+txt_qn1.getText().toString().replace("'","''")+"','"+txt_qn2.getText().toString().replace("'","''")+"','"+txt_qn3.getText().toString().replace("'","''")+"','"+txt_qn4.getText().toString().replace("'","''")+"','"+txt_qn5.getText().toString().replace("'","''")+"','"+txt_qn6.getText().toString().replace("'","''")+"','"+txt_qn7.getText().toString().replace("'","''")+"'," +
                        "getdate(),'"+user_info.user_id+"')";
                // The insert runs in the background, and the outcome is handled in
                // myclass_save_shg_details.onPostExecute.
                myclass_save_shg_details obj=new myclass_save_shg_details();
                obj.execute(qry);
            }
        });

    }

    /**
     * Gathers an error message and shows it in a dialog when a check fails. It returns false so
     * the caller stops before building the insert.
     */
    boolean validate()
    {
        String msg="";
        boolean flag=true;

        // Since the label is preset, this only fails if the label text becomes empty.
        if(lbl_cal.getText().toString().trim().length()==0)
        {
            msg="Date is Not Selected.";
            flag=false;
        }

        if(!flag)
            Utility.msgdlg(shg_details_entry.this,"Jeevika",msg).show();
        return flag;
    }
    class myclass_save_shg_details extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res= Connectivity.save_record_sql(strings[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(shg_details_entry.this,"ProgressDialog","Update Data, Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Only the exact string "1" counts as success. Every other result is reported as the
            // entry for that date already being saved.
            if(s.equals("1")) {
                AlertDialog.Builder bldr=Utility.msgdlg(shg_details_entry.this,"JEEViKA","Successfully Save Details.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent i = new Intent(shg_details_entry.this, after_login_page.class);
                        startActivity(i);
                        // The form is finished after the next screen starts, so pressing back does
                        // not return to the submitted entry.
                        shg_details_entry.this.finish();

                    }
                });
                bldr.show();
            }

            else
            {
                Utility.msgdlg(shg_details_entry.this,"Jeevika","Data Does Not Saved, Due to Already Saved of selected Date.").show();
            }

        }

    }
}
