/*
 * Holds the targeting options for one AdMob request. Each flag tells Targeter.AdmobGetRequest
 * whether to apply the matching value field, so a value is ignored unless its flag is set.
 */
package com.brarelix.house.ads.Targeter;

public class ModulAdmob {

    /**
     * All flags start false, so a fresh instance adds no targeting. Setting isMediated to true
     * makes GetAdsRequestMediation build its request without reading any other option here.
     */
    boolean isLoc =false,isKW = false,isGender=false,isBirth=false,isChildren =false,isMediated =false;
    /**
     * Read only when isGender is set; the default true selects male.
     */
    boolean isMale = true;
    String unitID="";
    /**
     * Each non-blank entry becomes a lowercased keyword. The setter stores the array by reference,
     * and a null array with isKW set is reported through YandexAnalistic instead of being thrown.
     */
    String[] keyWord=null;
    String birthday=null;
    String latCode=null,longCode=null;

    public boolean isMediated() {
        return isMediated;
    }

    public void setMediated(boolean mediated) {
        isMediated = mediated;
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

    public void setBirth(boolean birth) {
        isBirth = birth;
    }

    public void setChildren(boolean children) {
        isChildren = children;
    }

    public void setKeyWord(String[] keyWord) {
        this.keyWord = keyWord;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public boolean isBirth() {
        return isBirth;
    }

    public boolean isChildren() {
        return isChildren;
    }

    public String[] getKeyWord() {
        return keyWord;
    }

    public String getBirthday() {
        return birthday;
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
