/*
 * Callback interface that hands back a list of string-keyed maps through result.
 */
package com.dalvivo.kendangjarananandroid.newclass;

import java.util.HashMap;
import java.util.List;

public interface SearchListener {

    public void result(List<HashMap<String, String>> list);

}
