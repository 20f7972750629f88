/*
 * Shows a district-wise report: the header labels take totals passed in as extras, and a list
 * shows one row per district. onCreate builds an aggregate query grouped by district and runs it
 * through myclass_show_all_entry off the UI thread. The result comes back to disp_all, which
 * splits it into rows and hands them to LstViewAdapter for binding. Tapping a row's district label
 * runs a single-district query, puts its values into the same "tar" and "qn1".."qn6" extra keys
 * this screen reads, and opens report_block_wise with them.
 */
package com.example.mission10lakhshg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class report_dist_wise extends AppCompatActivity {
    /**
     * Header labels for the overall totals, filled once in onCreate from the caller's extras.
     */
    TextView lbl_target,lbl_qn1,lbl_qn2,lbl_qn3,lbl_qn4,lbl_qn5,lbl_qn6;
    String target,qn1,qn2,qn3,qn4,qn5,qn6;

    ListView lst_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_dist_wise);

        lst_view=findViewById(R.id.lstview_dist_wise_report);

        lbl_target=findViewById(R.id.lbl_report_dist_wise_target);
        lbl_qn1=findViewById(R.id.lbl_report_dist_wise_qn1);
        lbl_qn2=findViewById(R.id.lbl_report_dist_wise_qn2);
        lbl_qn3=findViewById(R.id.lbl_report_dist_wise_qn3);
        lbl_qn4=findViewById(R.id.lbl_report_dist_wise_qn4);
        lbl_qn5=findViewById(R.id.lbl_report_dist_wise_qn5);
        lbl_qn6=findViewById(R.id.lbl_report_dist_wise_qn6);

        // These keys match the extras report_state_level puts, so the header repeats the state
        // totals that were shown there.
        target=getIntent().getStringExtra("tar");
        qn1=getIntent().getStringExtra("qn1");
        qn2=getIntent().getStringExtra("qn2");
        qn3=getIntent().getStringExtra("qn3");
        qn4=getIntent().getStringExtra("qn4");
        qn5=getIntent().getStringExtra("qn5");
        qn6=getIntent().getStringExtra("qn6");

        lbl_target.setText(target);
        lbl_qn1.setText(qn1);
        lbl_qn2.setText(qn2);
        lbl_qn3.setText(qn3);
        lbl_qn4.setText(qn4);
        lbl_qn5.setText(qn5);
        lbl_qn6.setText(qn6);


        // Returns one row per district with columns in this order: name, target, qn1..qn5, then
        // qn6. The adapter depends on that order after the serial prefix is added. Target is the
        // district's sum from M_shg_target. Each of qn1..qn5 is the current sum plus the
        // previous-data sum for that district, so 40 current and 60 previous shows as 100. qn6 is
        // the sum of qn6 plus the sum of qn7.
        String qry="select dist_name," +
                "(select sum(target) from M_shg_target where dist_name=mission_ten_lakh_shg_entry.dist_name)'target'," +
                "convert(varchar(10),sum(qn1)+(select sum(qn1) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn1',"+
                "convert(varchar(10),sum(qn2)+(select sum(qn2) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn2',"+
                "convert(varchar(10),sum(qn3)+(select sum(qn3) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn3',"+
                "convert(varchar(10),sum(qn4)+(select sum(qn4) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn4',"+
                "convert(varchar(10),sum(qn5)+(select sum(qn5) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn5',"+
                "sum(qn6)+sum(qn7) 'qn6' ";

               // Grouping gives exactly one row per district, and ordering by name makes each
               // serial number follow alphabetical order.
               qry=qry+"from mission_ten_lakh_shg_entry group by dist_name order by dist_name";

        // The query runs on a background thread, and its text result reaches disp_all on the UI
        // thread.
        myclass_show_all_entry obj2=new myclass_show_all_entry();
        obj2.execute(qry);

    }

   /**
    * Rows are split on ":::" and each row's fields on "__". The list is only filled when the first
    * row has at least two fields. An empty result splits to one empty element, which fails that
    * check, so the adapter is cleared instead.
    */
   public void disp_all(String res)
    {
        String[] arr=res.split(":::");

        if(arr.length>=1 && arr[0].split("__").length>1 ) {
            // prefix each row with its serial number
            for (int i = 0; i < arr.length; i++) {
                // For example, row 0 "X__10__..." becomes "1__X__10__...", which shifts the
                // district name to index 1 and the target to index 2.
                arr[i] = (i + 1) + "__" + arr[i];
            }

            // The same array backs the adapter and serves as item_list. The prefixed strings are
            // therefore what both getView and onClick split.
            LstViewAdapter objadp = new LstViewAdapter(this, R.layout.template_report_dist_wise, R.id.lbl_template_dist_wise_report_district, arr);
            lst_view.setAdapter(objadp);
        }
        else
            lst_view.setAdapter(null);
    }

    /**
     * Binds each "__"-separated row to nine labels. It is also the click listener for every row's
     * district label, so a tap on a district leads to its block-wise report.
     */
    class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener{
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;
        public LstViewAdapter(Context con,int vg,int id,String[] ar)
        {
            super(con,vg,id,ar);
            context=con;
            groupid=vg;
            item_list=ar;
        }

        /**
         * A new row view is inflated only when convertView is null, and its label lookups are
         * cached in a ViewHolder stored as the view's tag. Each row string must have at least nine
         * fields: serial, district, target, qn1..qn6.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View rowView=convertView;
            if(rowView== null) {
                holder = new ViewHolder();
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                holder.lbl_sl=rowView.findViewById(R.id.lbl_template_dist_wise_report_sl);
                holder.lbl_dist=rowView.findViewById(R.id.lbl_template_dist_wise_report_district);
                holder.lbl_target=rowView.findViewById(R.id.lbl_template_dist_wise_report_target);
                holder.lbl_qn1=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn1);
                holder.lbl_qn2=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn2);
                holder.lbl_qn3=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn3);
                holder.lbl_qn4=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn4);
                holder.lbl_qn5=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn5);
                holder.lbl_qn6=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn6);

                rowView.setTag(holder);
            }
            // This reads the holder back for both freshly inflated and recycled views, so the
            // binding code below is shared by both paths.
            holder = (ViewHolder) rowView.getTag();
            String [] items=item_list[position].split("__");
              holder.lbl_sl.setText(items[0]);
              holder.lbl_dist.setText(items[1]);
              holder.lbl_target.setText(items[2]);
              holder.lbl_qn1.setText(items[3]);
              holder.lbl_qn2.setText(items[4]);
              holder.lbl_qn3.setText(items[5]);
              holder.lbl_qn4.setText(items[6]);
              holder.lbl_qn5.setText(items[7]);
              holder.lbl_qn6.setText(items[8]);
            holder.lbl_dist.setOnClickListener(this);
            // The position is reset on every bind because recycled views move between positions.
            // onClick relies on this tag to find the tapped row.
            holder.lbl_dist.setTag(position);

            return rowView;
        }

     @Override
     public void onClick(View v) {
         // The tapped row is recovered from the label tag, and the district name sits at index 1
         // because of the serial prefix.
         int position=(int)v.getTag();
         String [] items=item_list[position].split("__");
         String dist_nm=items[1];

         Intent i=new Intent(report_dist_wise.this,report_block_wise.class);
         i.putExtra("dist_nm",dist_nm);
         // quotes doubled for use inside SQL string literals
         String dist_nm_sql=dist_nm.replace("'","''");
         // Returns one row for the chosen district. qn1..qn5 are texts of the form
         // previous+current=total; for example, 60 previous and 40 current give "60+40=100". qn6
         // is the sum of qn6 plus the sum of qn7. Target comes from M_shg_target for the same
         // district name.
         String qry="select " +

                 "(select sum(target) from M_shg_target where dist_name='"+dist_nm_sql+"')'target'," +
                 "convert(varchar(10),(select sum(qn1) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))+'+'+convert(varchar(10),sum(qn1))+'='+convert(varchar(10),sum(qn1)+(select sum(qn1) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn1'," +

                 "convert(varchar(10),(select sum(qn2) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))+'+'+convert(varchar(10),sum(qn2))+'='+convert(varchar(10),sum(qn2)+(select sum(qn2) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn2'," +
                 "convert(varchar(10),(select sum(qn3) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))+'+'+convert(varchar(10),sum(qn3))+'='+convert(varchar(10),sum(qn3)+(select sum(qn3) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn3'," +
                 "convert(varchar(10),(select sum(qn4) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))+'+'+convert(varchar(10),sum(qn4))+'='+convert(varchar(10),sum(qn4)+(select sum(qn4) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn4'," +
                 "convert(varchar(10),(select sum(qn5) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))+'+'+convert(varchar(10),sum(qn5))+'='+convert(varchar(10),sum(qn5)+(select sum(qn5) from mission_ten_lakh_shg_prev_data where dist_name=mission_ten_lakh_shg_entry.dist_name))'qn5'," +
                 "sum(qn6)+sum(qn7) 'qn6' " +
                 "from mission_ten_lakh_shg_entry " +
                 "where dist_name='"+dist_nm_sql+"' " +
                 "group by dist_name";

         // The block-wise screen is only started after this query returns, because its extras come
         // from the result.
         new AsyncTask<String,String,String>() {
             @Override
             protected String doInBackground(String... strings) {
                 String res=Connectivity.get_one_row_sql(strings[0]);
                 return res;
             }
             @Override
             protected void onPostExecute(String res) {
                 // The fields are expected in query column order: target, then qn1..qn6.
                 String[] res_arr=res.split("__");
                 i.putExtra("tar",res_arr[0]);
                 i.putExtra("qn1",res_arr[1]);
                 i.putExtra("qn2",res_arr[2]);
                 i.putExtra("qn3",res_arr[3]);
                 i.putExtra("qn4",res_arr[4]);
                 i.putExtra("qn5",res_arr[5]);
                 i.putExtra("qn6",res_arr[6]);
                 startActivity(i);
             }
         }.execute(qry);

     }

     /**
      * Caches the nine label references of one row view so getView does not repeat its
      * findViewById calls.
      */
     class ViewHolder
     {
         public TextView lbl_sl;
         public TextView lbl_dist;
         public TextView lbl_target;
         public TextView lbl_qn1;
         public TextView lbl_qn2;
         public TextView lbl_qn3;
         public TextView lbl_qn4;
         public TextView lbl_qn5;
         public TextView lbl_qn6;


     }
 }

    /**
     * Shows a progress dialog, fetches all district rows in the background, then passes them to
     * disp_all before dismissing the dialog.
     */
    class myclass_show_all_entry extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res= Connectivity.get_records_sql(strings[0]);
            return res;
        }
        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(report_dist_wise.this,"ProgressDialog","Wait for a few Seconds");
        }
        @Override
        protected void onPostExecute(String s) {
            // This runs on the UI thread, which allows disp_all to set the list adapter.
            disp_all(s);
            pd.dismiss();
        }

    }
}
