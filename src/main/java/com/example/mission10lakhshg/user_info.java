/*
 * Holds user id, name, level and district, block and panchayat names and codes as static fields
 * any screen can read, such as the entry form's insert.
 */
package com.example.mission10lakhshg;

public class user_info
{
    public static String user_id;
    public static String user_nm;
    public static String block_code;
    public static String dist_code;
    public static String ulevel;
    public static String block_nm;
    public static String dist_nm;
    public static String panch_nm;
    public static String panch_code;
}
