/*
 * Lists one block's totals day by day. onCreate shows the block totals received as intent extras
 * and builds a query over mission_ten_lakh_shg_entry, filtered on both district and block name and
 * grouped by entry_date_for. It runs the query through myclass_show_all_entry, whose onPostExecute
 * passes the reply to disp_all. disp_all splits rows on ":::" and fields on "__", prefixes a
 * serial number and hands the rows to LstViewAdapter for display. Rows here are not clickable.
 */
package com.example.mission10lakhshg;

import android.app.ProgressDialog;
import android.content.Context;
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

public class report_date_wise extends AppCompatActivity {
   TextView lbl_target,lbl_qn1,lbl_qn2,lbl_qn3,lbl_qn4,lbl_qn5,lbl_qn6,lbl_report_title;
   String dist_nm,block_nm,target,qn1,qn2,qn3,qn4,qn5,qn6;
   ListView lst_view;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.report_date_wise);

      lst_view=findViewById(R.id.lstview_date_wise_report);

      lbl_target=findViewById(R.id.lbl_report_date_wise_target);
      lbl_qn1=findViewById(R.id.lbl_report_date_wise_qn1);
      lbl_qn2=findViewById(R.id.lbl_report_date_wise_qn2);
      lbl_qn3=findViewById(R.id.lbl_report_date_wise_qn3);
      lbl_qn4=findViewById(R.id.lbl_report_date_wise_qn4);
      lbl_qn5=findViewById(R.id.lbl_report_date_wise_qn5);
      lbl_qn6=findViewById(R.id.lbl_report_date_wise_qn6);

      lbl_report_title=findViewById(R.id.lbl_report_date_wise_report_title);


      dist_nm=getIntent().getStringExtra("dist_nm");
      block_nm=getIntent().getStringExtra("block_nm");
      // Header values come from the tapped block's row in report_block_wise, under the same extra
      // keys that screen used.
      target=getIntent().getStringExtra("tar");
      qn1=getIntent().getStringExtra("qn1");
      qn2=getIntent().getStringExtra("qn2");
      qn3=getIntent().getStringExtra("qn3");
      qn4=getIntent().getStringExtra("qn4");
      qn5=getIntent().getStringExtra("qn5");
      qn6=getIntent().getStringExtra("qn6");

      lbl_report_title.setText("Date Wise Report Of "+block_nm+" Block From "+dist_nm+" District");
      lbl_target.setText(target);
      lbl_qn1.setText(qn1);
      lbl_qn2.setText(qn2);
      lbl_qn3.setText(qn3);
      lbl_qn4.setText(qn4);
      lbl_qn5.setText(qn5);
      lbl_qn6.setText(qn6);

      // Result columns: entry_date_for, qn1 to qn5, then qn6 as sum of qn6 plus sum of qn7;
      // ordering by entry_date_for lists the days in ascending order of that column.
      String qry="select entry_date_for," +
              "sum(qn1)'qn1'," +
              "sum(qn2)'qn2'," +
              "sum(qn3)'qn3'," +
              "sum(qn4)'qn4'," +
              "sum(qn5)'qn5'," +
              "sum(qn6)+sum(qn7) 'qn6' " +
              "from mission_ten_lakh_shg_entry " +
              "where dist_name='"+sql_text(dist_nm)+"' and block_name='"+sql_text(block_nm)+"' " +
              "group by entry_date_for " +
              "order by entry_date_for";

      myclass_show_all_entry m1 = new myclass_show_all_entry();
      m1.execute(qry);

   }

   // single quotes are doubled so the value cannot end the SQL string literal
   private static String sql_text(String s) {
      // Null passes through unchanged and becomes the text null once concatenated into the query.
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
         pd=ProgressDialog.show(report_date_wise.this, "ProgressDialog", "Wait for a few Seconds");
      }

      @Override
      protected void onPostExecute(String res) {
         // Runs on the main thread, so the adapter can be set directly before the dialog is
         // closed.
         disp_all(res);
         pd.dismiss();
      }
   }

   public void disp_all(String res){

      String[] result=res.split(":::");

      // No rows, or a first row without any "__" separator, leaves the list with no adapter; an
      // empty reply splits into [""], whose field split has length 1.
      if(result.length<1 || result[0].split("__").length<=1){
         lst_view.setAdapter(null);
         return;
      }

      // prefix each row with its serial number
      for (int i=0;i<result.length;i++) {
         // After numbering, arr[0] is the serial, arr[1] the date, and arr[2] to arr[7] are qn1 to
         // qn6; for example the third row "d__4__..." becomes "3__d__4__...".
         result[i]=(i+1)+"__"+result[i];
      }

      LstViewAdapter adapter = new LstViewAdapter(report_date_wise.this, R.layout.template_report_dist_wise, R.id.lbl_template_dist_wise_report_district, result);
      lst_view.setAdapter(adapter);
   }

   /**
    * Unlike the block-wise adapter, this one has no click handling and no target column, since the
    * query returns no per-date target.
    */
   class LstViewAdapter extends ArrayAdapter<String>  {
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
         // Views are looked up once per inflated row and cached in the holder tag; recycled rows
         // reuse them.
         if(rowView ==null) {
            holder =new ViewHolder();

            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView=inflater.inflate(groupid, parent,false);
            holder.lbl_sl=rowView.findViewById(R.id.lbl_template_dist_wise_report_sl);
            // The template's district label holds the date here, because the layout is shared with
            // the district-wise report.
            holder.lbl_date=rowView.findViewById(R.id.lbl_template_dist_wise_report_district);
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
         // Only the first ten characters of the date field are shown.
         holder.lbl_date.setText(arr[1].substring(0,10));
         holder.lbl_qn1.setText(arr[2]);
         holder.lbl_qn2.setText(arr[3]);
         holder.lbl_qn3.setText(arr[4]);
         holder.lbl_qn4.setText(arr[5]);
         holder.lbl_qn5.setText(arr[6]);
         holder.lbl_qn6.setText(arr[7]);

         return rowView;

      }
      class ViewHolder{
         public TextView lbl_sl,lbl_date, lbl_qn1, lbl_qn2, lbl_qn3, lbl_qn4, lbl_qn5, lbl_qn6;
      }
   }
}
