/*
 * Menu screen. It inflates the after_login_page layout and wires its two buttons to open
 * shg_details_entry or ten_lakh_plus_shg_entry. Neither click finishes this activity, so Back from
 * either screen returns here.
 */
package com.example.mission10lakhshg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class after_login_page extends AppCompatActivity {
    Button btn_shg_details_entry,btn_ten_lakh_plus_shg_entry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_page);

        // Both IDs must exist in the after_login_page layout. Otherwise findViewById gives null
        // and the setOnClickListener calls below throw.
        btn_shg_details_entry=findViewById(R.id.btn_after_login_page_shg_details_entry);
        btn_ten_lakh_plus_shg_entry=findViewById(R.id.btn_after_login_page_ten_lakh_plus_shg_entry);

        btn_shg_details_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(after_login_page.this, shg_details_entry.class));
            }
        });
        btn_ten_lakh_plus_shg_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(after_login_page.this, ten_lakh_plus_shg_entry.class));
            }
        });
    }
}
