/*
 * Shows the state-wide totals and opens the district-wise report when tapped. A background task
 * first deletes entry rows whose district is the text 'null'. It then runs one ungrouped aggregate
 * query and fills the labels from its "__"-separated result. A tap on the layout passes the label
 * texts as the "tar" and "qn1".."qn6" extras that report_dist_wise displays in its header.
 */
package com.example.mission10lakhshg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class report_state_level extends AppCompatActivity {
    TextView lbl_target,lbl_qn1,lbl_qn2,lbl_qn3,lbl_qn4,lbl_qn5,lbl_qn6,lbl_qn7;
    LinearLayout lin_report;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_state_level);

        lbl_target=findViewById(R.id.lbl_report_state_level_target);
        lbl_qn1=findViewById(R.id.lbl_report_state_level_qn1);
        lbl_qn2=findViewById(R.id.lbl_report_state_level_qn2);
        lbl_qn3=findViewById(R.id.lbl_report_state_level_qn3);
        lbl_qn4=findViewById(R.id.lbl_report_state_level_qn4);
        lbl_qn5=findViewById(R.id.lbl_report_state_level_qn5);
        lbl_qn6=findViewById(R.id.lbl_report_state_level_qn6);

        // The match is against the literal text 'null', not SQL NULL.
        String qry_del_null_value="delete from mission_ten_lakh_shg_entry where dist_name='null'";

        // This is the district query without grouping, producing a single row over all entries.
        // qn1..qn5 add the previous-data totals, and qn6 is the sum of qn6 plus the sum of qn7.
        String qry="select (select sum(target) from M_shg_target)'target',"+
                "convert(varchar(10),sum(qn1)+(select sum(qn1)  from mission_ten_lakh_shg_prev_data))'qn1',"+
                " convert(varchar(10),sum(qn2)+(select sum(qn2)  from mission_ten_lakh_shg_prev_data))'qn2',"+
                " convert(varchar(10),sum(qn3)+(select sum(qn3)  from mission_ten_lakh_shg_prev_data))'qn3',"+
                " convert(varchar(10),sum(qn4)+(select sum(qn4)  from mission_ten_lakh_shg_prev_data))'qn4',"+
                " convert(varchar(10),sum(qn5)+(select sum(qn5)  from mission_ten_lakh_shg_prev_data))'qn5',"+
                "sum(qn6)+sum(qn7) 'qn6' from mission_ten_lakh_shg_entry";


        myclass_show_entry obj=new myclass_show_entry();
        // Argument order matters: index 0 is the select and index 1 is the delete, and
        // doInBackground uses them by index.
        obj.execute(qry,qry_del_null_value);


        lin_report=findViewById(R.id.lin_report_state_level);

        lin_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(report_state_level.this,report_dist_wise.class);
                // This passes whatever the labels show at tap time. A tap before the task finishes
                // passes their layout text.
                i.putExtra("tar",lbl_target.getText());
                i.putExtra("qn1",lbl_qn1.getText());
                i.putExtra("qn2",lbl_qn2.getText());
                i.putExtra("qn3",lbl_qn3.getText());
                i.putExtra("qn4",lbl_qn4.getText());
                i.putExtra("qn5",lbl_qn5.getText());
                i.putExtra("qn6",lbl_qn6.getText());
                startActivity(i);
            }
        });
    }


    class myclass_show_entry extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            // The delete runs before the select, so rows removed here are not counted in the
            // totals.
            Connectivity.save_record_sql(strings[1]);
            String res= Connectivity.get_records_sql(strings[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(report_state_level.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {


            // The fields are in query column order: target, qn1..qn5, qn6.
            String[] arr=s.split("__");
            lbl_target.setText(arr[0]);
            lbl_qn1.setText(arr[1]);
            lbl_qn2.setText(arr[2]);
            lbl_qn3.setText(arr[3]);
            lbl_qn4.setText(arr[4]);
            lbl_qn5.setText(arr[5]);
            lbl_qn6.setText(arr[6]);

            pd.dismiss();
        }

    }
}
