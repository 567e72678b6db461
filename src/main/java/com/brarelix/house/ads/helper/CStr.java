/*
 * Builds a key from two character tables and uses it with AESCrypt to decrypt a Base64-wrapped
 * secret. It also turns a time value read from a JSON response into a hex token encrypted by
 * MCrypt. All methods are static and depend only on the constant tables.
 */
package com.brarelix.house.ads.helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

public class CStr {

    private static final int[] keyPartOne = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private  static  final  int[] keyPartTwo = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final String encodedSecret = "ENCODED_SECRET_PLACEHOLDER";

    /**
     * Casts each int in the table to one char, so a 16-entry table yields a 16-character string;
     * getDt2 does the same with the second table.
     */
    public static  String getDt(){
            String GetDt="";
        for (int i = 0; i < keyPartOne.length; i++){
            GetDt += (char)keyPartOne[i];
        }
        return GetDt;
    }
    public static  String getDt2(){
        String GetDt2 = "";
        for (int i = 0; i < keyPartTwo.length; i++){
            GetDt2 += (char)keyPartTwo[i];
        }
        return GetDt2;
    }

    private static String decryptedToken(String s) {
        MCrypt mcrypt = new MCrypt();
        try {
            // Adds 5256 to the parsed number and encrypts the sum as hex. Non-numeric input or any
            // encryption failure returns null.
            int time = Integer.parseInt(s) + 5256;
            s = MCrypt.bytesToHex(mcrypt.encrypt(String.valueOf(time)));
            return s;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String cekToken(String result) {
        if (result != null) {
            //	hilangina tag HTML
            int tagHtml = result.indexOf("{");
            int tagLast = result.lastIndexOf("}");
            if (tagHtml < 0 || tagLast < tagHtml) return null;
            // Keeps the text from the first opening brace through the last closing brace,
            // inclusive, so nested objects survive the cut.
            String raw = result.substring(tagHtml, tagLast + 1);

            try {
                JSONObject jo = new JSONObject(raw);
                String time = jo.getString("time");
                time = decryptedToken(time);
                return time;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static String getBase64bit(String base64key){
        byte[] data = Base64.decode(base64key, Base64.DEFAULT);
        String text = null;

        try {
            text = new String(data, "UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return text;
    }
    public static String getDataCriptUnity(){

        // The key is characters 2 to 4 of the second string followed by characters 0 to 5 of the
        // first, nine characters in all. The secret is Base64-decoded to UTF-8 text first, and a
        // failed decryption returns null.
        String key = getDt2().substring(2, 5) + getDt().substring(0, 6);
        String encryptedKey = getBase64bit(encodedSecret);

        try {
            return AESCrypt.decrypt(key,encryptedKey);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
