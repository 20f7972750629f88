/*
 * Lists per-block totals for one district and opens the date-wise breakdown of a block when it is
 * tapped. onCreate shows the district totals passed in as intent extras, builds a grouped query
 * filtered on the district name, and runs it through myclass_show_all_entry. That task's
 * onPostExecute hands the text reply to disp_all. disp_all splits rows on ":::" and fields on
 * "__", numbers the rows, and gives them to LstViewAdapter. The adapter binds each row and
 * forwards a block's own totals to report_date_wise when its name is tapped.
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

public class report_block_wise extends AppCompatActivity {
   TextView lbl_target,lbl_qn1,lbl_qn2,lbl_qn3,lbl_qn4,lbl_qn5,lbl_qn6,lbl_report_title;
   String dist_nm,target,qn1,qn2,qn3,qn4,qn5,qn6;
   ListView lst_view;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.report_block_wise);

      lst_view=findViewById(R.id.lstview_block_wise_report);

      lbl_target=findViewById(R.id.lbl_report_block_wise_target);
      lbl_qn1=findViewById(R.id.lbl_report_block_wise_qn1);
      lbl_qn2=findViewById(R.id.lbl_report_block_wise_qn2);
      lbl_qn3=findViewById(R.id.lbl_report_block_wise_qn3);
      lbl_qn4=findViewById(R.id.lbl_report_block_wise_qn4);
      lbl_qn5=findViewById(R.id.lbl_report_block_wise_qn5);
      lbl_qn6=findViewById(R.id.lbl_report_block_wise_qn6);

      lbl_report_title=findViewById(R.id.lbl_report_block_wise_report_title);


      dist_nm=getIntent().getStringExtra("dist_nm");
      target=getIntent().getStringExtra("tar");
      qn1=getIntent().getStringExtra("qn1");
      qn2=getIntent().getStringExtra("qn2");
      qn3=getIntent().getStringExtra("qn3");
      qn4=getIntent().getStringExtra("qn4");
      qn5=getIntent().getStringExtra("qn5");
      qn6=getIntent().getStringExtra("qn6");

      lbl_report_title.setText("Block Wise Report Of "+dist_nm+" District");
      lbl_target.setText(target);
      lbl_qn1.setText(qn1);
      lbl_qn2.setText(qn2);
      lbl_qn3.setText(qn3);
      lbl_qn4.setText(qn4);
      lbl_qn5.setText(qn5);
      lbl_qn6.setText(qn6);

      // Columns come back in this order: block_code, block_name, target, qn1 to qn5, and qn6 as
      // sum of qn6 plus sum of qn7; the adapter's indexes depend on it. Target is a correlated
      // subquery over M_SHG_Target for the same block_code, so it does not depend on how many
      // entry rows the block has.
      String qry="select block_code,block_name," +
              "(select sum(target) from M_SHG_Target where block_code=mission_ten_lakh_shg_entry.block_code)'target'," +
              "sum(qn1)'qn1'," +
              "sum(qn2)'qn2'," +
              "sum(qn3)'qn3'," +
              "sum(qn4)'qn4'," +
              "sum(qn5)'qn5'," +
              "sum(qn6)+sum(qn7) 'qn6' " +
              "from mission_ten_lakh_shg_entry " +
              "where dist_name='"+sql_text(dist_nm)+"' " +
              "group by block_code,block_name " +
              "order by block_name";

      myclass_show_all_entry m1 = new myclass_show_all_entry();
      m1.execute(qry);

   }

   // single quotes are doubled so the value cannot end the SQL string literal
   private static String sql_text(String s) {
      // A null name passes through unchanged, and string concatenation then puts the text null
      // into the query.
      return s == null ? null : s.replace("'", "''");
   }

   class myclass_show_all_entry extends AsyncTask<String, String, String>{
      ProgressDialog pd;
      @Override
      protected String doInBackground(String... params) {
         String res= Connectivity.get_records_sql(params[0]);
         return res;
      }
      @Override
      protected void onPreExecute() {
         pd=ProgressDialog.show(report_block_wise.this, "ProgressDialog", "Wait for a few Seconds");
      }

      @Override
      protected void onPostExecute(String res) {
         // The list is filled before the progress dialog is dismissed, both on the main thread.
         disp_all(res);
         pd.dismiss();
      }
   }

   public void disp_all(String res){

      String[] result=res.split(":::");

      // An empty reply splits into one empty string whose field split has length 1, so it is
      // caught here and the list is cleared.
      if(result.length<1 || result[0].split("__").length<=1){
         lst_view.setAdapter(null);
         return;
      }

      // prefix each row with its serial number
      for (int i=0;i<result.length;i++) {
         // After this step arr[0] is the serial, arr[1] block_code, arr[2] block_name, arr[3]
         // target and arr[4] to arr[9] qn1 to qn6; for example the second row "B__Name__..."
         // becomes "2__B__Name__...".
         result[i]=(i+1)+"__"+result[i];
      }

      LstViewAdapter adapter = new LstViewAdapter(report_block_wise.this, R.layout.template_report_dist_wise, R.id.lbl_template_dist_wise_report_district, result);
      lst_view.setAdapter(adapter);
   }

   class LstViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {
      Context context;
      String[] item_list;
      int groupid;
      ArrayList<String> desc;
      public LstViewAdapter(Context context,int vg, int id, String[] item_list) {
         super(context, vg, id, item_list);

         this.context=context;
         groupid=vg;
         this.item_list=item_list;
      }
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View rowView=convertView;
         ViewHolder holder =null;
         // The holder and its looked-up views are created only when a row is inflated, then kept
         // as the row's tag, so recycled rows skip findViewById.
         if(rowView ==null) {
            holder =new ViewHolder();

            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView=inflater.inflate(groupid, parent,false);
            holder.lbl_sl=rowView.findViewById(R.id.lbl_template_dist_wise_report_sl);
            holder.lbl_block=rowView.findViewById(R.id.lbl_template_dist_wise_report_district);
            holder.lbl_target=rowView.findViewById(R.id.lbl_template_dist_wise_report_target);
            holder.lbl_qn1=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn1);
            holder.lbl_qn2=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn2);
            holder.lbl_qn3=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn3);
            holder.lbl_qn4=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn4);
            holder.lbl_qn5=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn5);
            holder.lbl_qn6=rowView.findViewById(R.id.lbl_template_dist_wise_report_qn6);
            rowView.setTag(holder);
         }

         holder=(ViewHolder) rowView.getTag();
         String s=item_list[position];
         String[] arr=s.split("__");

         holder.lbl_sl.setText(arr[0]);
         // The block name goes into the template's district label, since this screen reuses the
         // district-wise row layout.
         holder.lbl_block.setText(arr[2]);
         holder.lbl_target.setText(arr[3]);
         holder.lbl_qn1.setText(arr[4]);
         holder.lbl_qn2.setText(arr[5]);
         holder.lbl_qn3.setText(arr[6]);
         holder.lbl_qn4.setText(arr[7]);
         holder.lbl_qn5.setText(arr[8]);
         holder.lbl_qn6.setText(arr[9]);

         holder.lbl_block.setOnClickListener(this);
         // The position is written into the label's tag on every bind, so a recycled row reports
         // the row it currently shows when tapped.
         holder.lbl_block.setTag(position);

         return rowView;

      }
      @Override
      public void onClick(View v) {
         // Reads back the position stored in getView and splits that row again, using the same
         // index layout.
         int position=(int)v.getTag();
         String s=item_list[position];
         String[] arr=s.split("__");
         String block_nm=arr[2];
         String target=arr[3];
         String qn1=arr[4];
         String qn2=arr[5];
         String qn3=arr[6];
         String qn4=arr[7];
         String qn5=arr[8];
         String qn6=arr[9];

         Intent p1=new Intent(report_block_wise.this, report_date_wise.class);
         // The district name is forwarded too, because the next screen filters on both district
         // and block name.
         p1.putExtra("dist_nm",dist_nm);
         p1.putExtra("block_nm",block_nm);
         p1.putExtra("tar",target);
         p1.putExtra("qn1",qn1);
         p1.putExtra("qn2",qn2);
         p1.putExtra("qn3",qn3);
         p1.putExtra("qn4",qn4);
         p1.putExtra("qn5",qn5);
         p1.putExtra("qn6",qn6);

         startActivity(p1);
      }
      class ViewHolder{

          public TextView lbl_sl,lbl_block, lbl_qn1, lbl_qn2, lbl_qn3, lbl_qn4, lbl_qn5, lbl_qn6, lbl_target;
      }
   }
}
