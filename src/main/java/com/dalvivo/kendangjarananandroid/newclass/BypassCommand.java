/*
 * Holds one public, mutable list of string-to-string maps and nothing else.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import java.util.ArrayList;
import java.util.HashMap;

public class BypassCommand {
    public ArrayList<HashMap<String, String>> songsList;
}
