/*
 * Robolectric tests that drive the screens against the database Connectivity reaches. Each test
 * empties the tables, fixes the signed-in user in user_info and seeds rows with sql(). It then
 * starts a screen, types, clicks and checks dialogs, toasts, list rows, the next started Intent
 * with its extras, or the rows left behind. AsyncTask bodies normally run inline.
 * hold_background() queues them instead, so a test can look at the state before they run. idle()
 * after each step drains the main looper so posted results reach the views first.
 */
package com.example.mission10lakhshg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Before
    public void setUp() throws Exception {
        // Runs every AsyncTask body at once on the thread that starts it. The database work a
        // screen begins during setup has therefore finished when start() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The tables are emptied rather than dropped, so each test starts with no rows whatever
        // ran before.
        for (String table : new String[]{"login_table", "M_SHG_Target", "mission_ten_lakh_shg_prev_data", "mission_ten_lakh_shg_entry", "mission_ten_lakh_plus_shg_entry"})
            sql("delete from " + table);
        // The screens read the signed-in user from these static fields. Tests that skip login
        // still save as Patna/D1, Bihta/B1, user u1, as the daily entry check shows.
        user_info.dist_nm = "Patna";
        user_info.dist_code = "D1";
        user_info.block_nm = "Bihta";
        user_info.block_code = "B1";
        user_info.user_id = "u1";
    }

    static void sql(String qry, Object... values) throws Exception {
        try (Connection con = Connectivity.get_connection(); PreparedStatement ps = con.prepareStatement(qry)) {
            // JDBC parameters are 1-based, hence i + 1. setObject lets the driver pick the SQL
            // type from each Java value.
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            ps.execute();
        }
    }

    static void entry(String dist, String block_code, String block, String date, int qn) throws Exception {
        // Stores qn, qn+1 … qn+6 in qn1…qn7, so qn = 2 gives 2,3,4,5,6,7,8 and report sums can be
        // worked out by hand.
        sql("insert into mission_ten_lakh_shg_entry(dist_name,block_code,block_name,entry_date_for,qn1,qn2,qn3,qn4,qn5,qn6,qn7) values(?,?,?,?,?,?,?,?,?,?,?)",
                dist, block_code, block, date, qn, qn + 1, qn + 2, qn + 3, qn + 4, qn + 5, qn + 6);
    }

    // two districts, three blocks, a district left null, figures before the app and targets
    static void report_rows() throws Exception {
        entry("Patna", "B1", "Bihta", "2026-12-15", 1);
        entry("Patna", "B1", "Bihta", "2026-12-16", 2);
        entry("Patna", "B2", "Athmalgola", "2026-12-16", 3);
        entry("Gaya", "B3", "Bodh Gaya", "2026-12-16", 4);
        entry("null", "B4", "null", "2026-12-16", 100);
        for (Object[] t : new Object[][]{{"Patna", "B1", 100}, {"Patna", "B2", 50}, {"Gaya", "B3", 70}})
            sql("insert into M_SHG_Target(dist_name,block_code,target) values(?,?,?)", t);
        // Only qn1–qn5 get earlier figures, each column the same value: 10 for Patna and 20 for
        // Gaya.
        for (Object[] p : new Object[][]{{"Patna", 10}, {"Gaya", 20}})
            sql("insert into mission_ten_lakh_shg_prev_data(dist_name,qn1,qn2,qn3,qn4,qn5) values(?,?,?,?,?,?)", p[0], p[1], p[1], p[1], p[1], p[1]);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start, resume and visible. idle() then lets
        // results posted to the main looper reach the views.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    // holds the screens' database work until run_background(): the main thread must not wait on it
    final List<Runnable> background = new ArrayList<>();

    void hold_background() {
        // Replaces the inline executor from setUp with one that only queues. Work started after
        // this call waits for run_background().
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    void run_background() {
        // Runs the queued bodies on the test thread in the order they were started. The list is
        // not cleared, so a second call would run them again.
        background.forEach(Runnable::run);
        idle();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, String text, int... ids) {
        for (int id : ids) ((TextView) activity.findViewById(id)).setText(text);
    }

    static String dialog_message() {
        // A dialog must already have been shown in this test; the latest one is read.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static Intent next(Activity activity) {
        // Takes the oldest started Intent off Robolectric's queue. Successive calls give
        // successive screens, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String extras(Intent intent, String... keys) {
        // getShortClassName gives ".after_login_page" for a class in the app package, and
        // substring(1) drops the dot. Extras follow in the order of keys, e.g.
        // "report_date_wise|Patna|Bihta|100|3|28".
        StringBuilder res = new StringBuilder(intent.getComponent().getShortClassName().substring(1));
        for (String key : keys) res.append("|").append(intent.getExtras().get(key));
        return res.toString();
    }

    static ViewGroup list_row(Activity activity, int list_id, int position) {
        ListView list = activity.findViewById(list_id);
        // Builds the row straight from the adapter with no recycled view. The row is not attached
        // to the list, yet the click listeners getView sets on it still fire.
        return (ViewGroup) list.getAdapter().getView(position, null, list);
    }

    static String texts(ViewGroup views) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < views.getChildCount(); i++) res.append(i > 0 ? "|" : "").append(((TextView) views.getChildAt(i)).getText());
        return res.toString();
    }

    static login_page login(String user_id, String password) {
        login_page page = start(login_page.class, null);
        type(page, user_id, R.id.txt_login_page_user_id);
        type(page, password, R.id.txt_login_page_pwd);
        click(page, R.id.btn_login_page_submit);
        return page;
    }

    @Test
    public void login_opens_menu_with_user_info() throws Exception {
        // utype ends up in user_info.ulevel, and the district and block fields of this row replace
        // what setUp stored.
        sql("insert into login_table(user_id,password,utype,dist_code,active,dist_name,block_code,block_name) values(?,?,?,?,?,?,?,?)",
                "bihta", "pw", "3", "D9", 1, "Nalanda", "B9", "Rajgir");
        login_page page = login("bihta", "pw");
        assertEquals("after_login_page", extras(next(page)));
        assertEquals("3 D9 Nalanda B9 Rajgir", String.join(" ", user_info.ulevel, user_info.dist_code, user_info.dist_nm, user_info.block_code, user_info.block_nm));
    }

    @Test
    public void login_refuses_empty_fields_inactive_users_and_wrong_passwords() throws Exception {
        sql("insert into login_table(user_id,password,utype,active) values(?,?,?,?)", "old", "pw", "3", 0);
        // A one-space password counts as empty and gets a toast. The inactive account and the
        // wrong password are each refused with a dialog.
        login("old", " ");
        assertEquals("Invalid user id or password.", ShadowToast.getTextOfLatestToast());
        login("old", "pw");
        assertEquals("User is not active, Please contact super admin.", dialog_message());
        login("old", "wrong");
        assertEquals("Invalid User ID or Password.", dialog_message());
    }

    @Test
    public void reports_button_opens_state_report() {
        login_page page = start(login_page.class, null);
        click(page, R.id.btn_login_page_report);
        assertEquals("report_state_level", extras(next(page)));
    }

    @Test
    public void menu_opens_both_entry_screens() {
        after_login_page menu = start(after_login_page.class, null);
        click(menu, R.id.btn_after_login_page_shg_details_entry);
        assertEquals("shg_details_entry", extras(next(menu)));
        click(menu, R.id.btn_after_login_page_ten_lakh_plus_shg_entry);
        assertEquals("ten_lakh_plus_shg_entry", extras(next(menu)));
    }

    @Test
    public void daily_entry_saves_once_per_block_and_date() {
        // The entry is stamped with today's date and read back as a datetime at midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The second run, on the same day and block, must be refused, and exactly one row must
        // remain.
        for (int attempt = 0; attempt < 2; attempt++) {
            shg_details_entry page = start(shg_details_entry.class, null);
            type(page, "4", R.id.txt_shg_details_entry_new_shg_formed, R.id.txt_shg_details_entry_hh_mob_new_shg, R.id.txt_shg_details_entry_mig_hh_mob_new_shg,
                    R.id.txt_shg_details_entry_hh_mob_existing_shg, R.id.txt_shg_details_entry_mig_hh_mob_existing_shg, R.id.txt_shg_details_entry_sjy_new_shg, R.id.txt_shg_details_entry_sjy_existing_shg);
            click(page, R.id.btn_shg_details_entry_submit);
            if (attempt == 0) {
                assertEquals("Successfully Save Details.", dialog_message());
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                assertEquals("after_login_page", extras(next(page)));
            } else {
                assertEquals("Data Does Not Saved, Due to Already Saved of selected Date.", dialog_message());
            }
        }
        assertEquals("Patna__D1__Bihta__B1__" + today + " 00:00:00__4__4__4__4__4__4__4__u1",
                Connectivity.get_records_sql("select dist_name,dist_code,block_name,block_code,entry_date_for,qn1,qn2,qn3,qn4,qn5,qn6,qn7,entry_by from mission_ten_lakh_shg_entry"));
    }

    @Test
    public void monthly_entry_needs_a_month_and_saves_once() {
        for (int attempt = 0; attempt < 3; attempt++) {
            ten_lakh_plus_shg_entry page = start(ten_lakh_plus_shg_entry.class, null);
            // Attempt 0 leaves position 0, which counts as no month. Position 1 is saved as year
            // 2021, month 4, Apr.
            if (attempt > 0) ((Spinner) page.findViewById(R.id.cmb_ten_lakh_plus_shg_entry_month)).setSelection(1);
            idle();
            type(page, "6", R.id.txt_ten_lakh_plus_shg_entry_new_shg_formed, R.id.txt_ten_lakh_plus_shg_entry_hh_mob_new_shg,
                    R.id.txt_ten_lakh_plus_shg_entry_hh_mob_existing_shg, R.id.txt_ten_lakh_plus_shg_entry_sjy_new_shg, R.id.txt_ten_lakh_plus_shg_entry_sjy_existing_shg);
            click(page, R.id.btn_ten_lakh_plus_shg_entry_submit);
            assertEquals(new String[]{"Month. is not Selected", "Successfully Save Details.", "Data Does Not Saved, Due to Already Saved of selected Month/Date."}[attempt], dialog_message());
        }
        // The empty field after Apr is entry_date_for, stored empty. Monthly rows carry only
        // qn1–qn5.
        assertEquals("Patna__B1__2021__4__Apr____6__6__6__6__6__u1",
                Connectivity.get_records_sql("select dist_name,block_code,year,month,month_name,entry_date_for,qn1,qn2,qn3,qn4,qn5,entry_by from mission_ten_lakh_plus_shg_entry"));
    }

    @Test
    public void state_report_totals_entries_and_earlier_figures_and_opens_district_report() throws Exception {
        report_rows();
        // The background work is held so the "null" entry can be counted before the screen's
        // background work deletes it.
        hold_background();
        report_state_level page = start(report_state_level.class, null);
        assertEquals("1", Connectivity.get_one_row_sql("select count(*) from mission_ten_lakh_shg_entry where dist_name='null'"));
        // After the delete, the targets are 100+50+70 = 220, and qn1 is entries 1+2+3+4 plus
        // earlier 10+20 = 40. The last figure is qn6+qn7 of entries only, with no earlier part:
        // (6+7+8+9)+(7+8+9+10) = 64.
        run_background();
        // the entry left without a district is deleted, not counted
        assertEquals("220|40|44|48|52|56|64", texts(page.findViewById(R.id.lin_report_state_level)));
        click(page, R.id.lin_report_state_level);
        assertEquals("report_dist_wise|220|40|44|48|52|56|64", extras(next(page), "tar", "qn1", "qn2", "qn3", "qn4", "qn5", "qn6"));
    }

    @Test
    public void district_report_lists_districts_and_opens_block_report_with_prev_new_total() throws Exception {
        report_rows();
        report_dist_wise page = start(report_dist_wise.class, new Intent().putExtra("tar", "220"));
        assertEquals("220", ((TextView) page.findViewById(R.id.lbl_report_dist_wise_target)).getText().toString());
        // Gaya comes first, numbered 1. Its qn1 is 4 + earlier 20 = 24, and its last figure is 9 +
        // 10 = 19.
        assertEquals("1|Gaya|70|24|25|26|27|28|19", texts(list_row(page, R.id.lstview_dist_wise_report, 0)));
        ViewGroup patna = list_row(page, R.id.lstview_dist_wise_report, 1);
        // Patna sums blocks B1 and B2. The target is 100+50 = 150, qn1 is 1+2+3 + 10 = 16, and the
        // last figure is (6+7+8)+(7+8+9) = 45.
        assertEquals("2|Patna|150|16|19|22|25|28|45", texts(patna));
        hold_background();
        patna.findViewById(R.id.lbl_template_dist_wise_report_district).performClick();
        // No screen opens yet: the block report starts only once the click's database work has
        // run.
        assertNull(next(page));
        run_background();
        // Each figure goes on as earlier+new=total, e.g. qn1 10+6=16. The last figure has no
        // earlier part.
        assertEquals("report_block_wise|Patna|150|10+6=16|10+9=19|10+12=22|10+15=25|10+18=28|45",
                extras(next(page), "dist_nm", "tar", "qn1", "qn2", "qn3", "qn4", "qn5", "qn6"));
    }

    @Test
    public void block_report_lists_the_district_blocks_and_opens_date_report() throws Exception {
        report_rows();
        report_block_wise page = start(report_block_wise.class, new Intent().putExtra("dist_nm", "Patna"));
        assertEquals("Block Wise Report Of Patna District", ((TextView) page.findViewById(R.id.lbl_report_block_wise_report_title)).getText().toString());
        assertEquals("1|Athmalgola|50|3|4|5|6|7|17", texts(list_row(page, R.id.lstview_block_wise_report, 0)));
        ViewGroup bihta = list_row(page, R.id.lstview_block_wise_report, 1);
        // No earlier figures are added at block level. Bihta's qn1 is 1+2 = 3 and its last figure
        // is (6+7)+(7+8) = 28. Athmalgola's one entry, qn = 3, gives 3…7 and 8+9 = 17.
        assertEquals("2|Bihta|100|3|5|7|9|11|28", texts(bihta));
        bihta.findViewById(R.id.lbl_template_dist_wise_report_district).performClick();
        assertEquals("report_date_wise|Patna|Bihta|100|3|28", extras(next(page), "dist_nm", "block_nm", "tar", "qn1", "qn6"));
    }

    @Test
    public void date_report_lists_the_block_entries_by_date() throws Exception {
        report_rows();
        report_date_wise page = start(report_date_wise.class, new Intent().putExtra("dist_nm", "Patna").putExtra("block_nm", "Bihta"));
        // There is one row per entry date, and the third column is empty. The last figure is
        // qn6+qn7, so 6+7 = 13 for the first date.
        assertEquals("1|2026-12-15||1|2|3|4|5|13", texts(list_row(page, R.id.lstview_date_wise_report, 0)));
        assertEquals("2|2026-12-16||2|3|4|5|6|15", texts(list_row(page, R.id.lstview_date_wise_report, 1)));
    }

    @Test
    public void reports_without_rows_show_an_empty_list() {
        report_block_wise page = start(report_block_wise.class, new Intent().putExtra("dist_nm", "Patna"));
        // With no rows no adapter is set at all, so the list shows nothing.
        assertNull(((ListView) page.findViewById(R.id.lstview_block_wise_report)).getAdapter());
    }
}
