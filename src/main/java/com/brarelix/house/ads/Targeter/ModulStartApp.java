/*
 * Holds the targeting options that Targeter.StartAppGetRequest copies into StartApp AdPreferences.
 * Each flag decides whether its value is copied, and only the plain setters and getters touch the
 * fields.
 */
package com.brarelix.house.ads.Targeter;

public class ModulStartApp {

    /**
     * isCPM starts false like the other flags. isMale, cpm and age take the Java defaults false,
     * 0.0 and 0, so enabling gender without calling setMale targets female.
     */
    boolean isLoc =false,isKW = false,isGender=false,isAge=false,isCPM;
    boolean isMale;
    String unitID="";
    /**
     * A single keyword string that is passed through unchanged; a null or blank value is skipped
     * even when isKW is set.
     */
    String keyWord;
    String latCode,longCode;
    double cpm;
    int age;

    public boolean isCPM() {
        return isCPM;
    }

    public void setCPM(boolean CPM) {
        isCPM = CPM;
    }

    public double getCpm() {
        return cpm;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    public void setLoc(boolean loc) {
        isLoc = loc;
    }

    public void setKW(boolean KW) {
        isKW = KW;
    }

    public void setGender(boolean gender) {
        isGender = gender;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public boolean isAge() {
        return isAge;
    }

    /**
     * This boolean overload only switches age targeting on or off, and the int overload below sets
     * the value. Both are needed for an age to reach the request.
     */
    public void setAge(boolean age) {
        isAge = age;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public void setLatCode(String latCode) {
        this.latCode = latCode;
    }

    public void setLongCode(String longCode) {
        this.longCode = longCode;
    }


    public String getUnitID() {
        return unitID;
    }

    public boolean isLoc() {
        return isLoc;
    }

    public boolean isKW() {
        return isKW;
    }

    public boolean isGender() {
        return isGender;
    }


    public String getKeyWord() {
        return keyWord;
    }



    public boolean isMale() {
        return isMale;
    }

    public String getLatCode() {
        return latCode;
    }

    public String getLongCode() {
        return longCode;
    }
}
