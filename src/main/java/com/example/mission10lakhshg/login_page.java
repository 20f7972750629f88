/*
 * Signs a user in against login_table and opens the next screen. A click on the login button
 * builds the lookup query from the two text fields and hands it to myclass_check_login. That task
 * runs the query off the main thread through Connectivity.get_one_row_sql. Back on the main
 * thread, it splits the "__"-separated reply into the static user_info fields and then starts
 * after_login_page. The reports button skips sign-in and opens report_state_level directly.
 */
package com.example.mission10lakhshg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class login_page extends AppCompatActivity {
    EditText txt_uid,txt_pwd;
    Button btn_login,btn_reports;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);

        txt_uid=findViewById(R.id.txt_login_page_user_id);
        txt_pwd=findViewById(R.id.txt_login_page_pwd);
        btn_login=findViewById(R.id.btn_login_page_submit);
        btn_reports=findViewById(R.id.btn_login_page_report);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming; otherwise no query runs and only a
                // toast is shown.
                if(txt_uid.getText().toString().trim().length()>0 && txt_pwd.getText().toString().trim().length()>0){
                 // single quotes are doubled so the input cannot end the SQL string literal
                 String qry="select user_id,utype,dist_code,active,dist_name,block_code,block_name from login_table where user_id='"+ txt_uid.getText().toString().trim().replace("'", "''") + "'"
                    +" and password='"+ txt_pwd.getText().toString().trim().replace("'", "''")+"'";
                 // A fresh task is created on every click because an AsyncTask instance can be
                 // executed only once.
                 myclass_check_login m1=new myclass_check_login();
                 m1.execute(qry);
                }else{
                    Toast.makeText(login_page.this, "Invalid user id or password.", Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent p=new Intent(login_page.this, report_state_level.class);
                startActivity(p);
            }
        });

    }

    class myclass_check_login extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        ArrayList<String> al = new ArrayList<String>();
        String[] arr;
        @Override
        protected String doInBackground(String... params) {
            String res = Connectivity.get_one_row_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(login_page.this, "ProgressDialog", "Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Field indexes follow the select list: 0 user_id, 1 utype, 2 dist_code, 3 active, 4
            // dist_name, 5 block_code, 6 block_name.
            String[] arr=res.split("__");
            // A reply containing no "__" splits into a single element, which is treated as no
            // matching row.
            if(arr.length>1){
                if(arr[3].equalsIgnoreCase("1")){
                    user_info.ulevel=arr[1];
                    user_info.user_id=txt_uid.getText().toString();
                    user_info.dist_code=(arr.length>=3)?arr[2]:"";
                    user_info.dist_nm=(arr.length>=5)?arr[4]:"";
                    // Block code and name are stored only for utype "3"; for other levels those
                    // user_info fields keep whatever they held before.
                    if(user_info.ulevel.equalsIgnoreCase("3")){
                        user_info.block_code=(arr.length>=6)?arr[5]:"";
                        user_info.block_nm=(arr.length>=7)?arr[6]:"";
                    }
                    Intent p1=new Intent(login_page.this, after_login_page.class);
                    startActivity(p1);
                    // finish removes the login screen, so Back from the next screen does not
                    // return here.
                    finish();
                }else{
                    Utility.msgdlg(login_page.this, "Jeevika", "User is not active, Please contact super admin.").show();
                }
            }else{
               Utility.msgdlg(login_page.this, "Jeevika", "Invalid User ID or Password.").show();
            }
        }
    }
}
