/*
 * Serializable data holder for a phone listing with optional customer, shop and stock details.
 * Each constructor fills a different subset of fields, and every other field stays null or 0 until
 * a setter assigns it, so readers must handle missing values. Several properties have two getters,
 * one plain and one prefixed with m, that read the same field.
 */
package com.evnodex.svlibraryacc.widgets;

import java.io.Serializable;
import java.util.ArrayList;

public class phone implements Serializable {
    private String mPhoneName;
    private String mPrice;
    private String mdescription;
    /**
     * Set only by the constructors taking an int image id; the list-based ones leave it 0.
     */
    private int mImageResourceId;
    /**
     * Set by the list-taking constructors and setmImageResource; the passed list is stored by
     * reference.
     */
    private ArrayList<String> mImageResource;
    private String mModel;
    private String mType;
    private String mStatus;
    private String mNumber;
    /**
     * The three customer fields have no constructor parameter and are filled only through their
     * setters.
     */
    private String mCustomeAddress;
    private String mCustomerPhone;
    private String mCustomerName;
    private String mShopname;
    /**
     * id and instock likewise stay null until their setters run.
     */
    private String id;
    private String instock;

    /**
     * Leaves every field null or 0; callers fill it through the setters.
     */
    public phone()
    {

    }

    /**
     * Name, price, int image id and model; description and the image list stay null.
     */
    public phone(String name , String price, int imageResourceId,String model) {
        mPhoneName = name;
        mPrice = price;
        mImageResourceId = imageResourceId;
        mModel=model;

    }
    /**
     * Same as the form above but with a description and a string image list instead of an int id.
     */
    public phone(String name , String price, String description, ArrayList<String> imageResource, String model) {
        mPhoneName = name;
        mPrice = price;
        mdescription=description ;
        mImageResource= imageResource;
        mModel=model;
    }

    /**
     * Minimal form: model, description and images stay unset.
     */
    public phone(String name , String price, int imageResourceId) {
        mPhoneName = name;
        mPrice = price;
        mImageResourceId = imageResourceId;

    }
    /**
     * The last argument goes into mNumber, not any customer field; type and status are set only
     * here or by their setters.
     */
    public phone(String name , String price, String description, ArrayList<String> imageResource,
                 String model,String type,String status,String phone) {
        mPhoneName = name;
        mPrice = price;
        mdescription=description ;
        mImageResource= imageResource;
        mModel=model;
        mType=type;
        mStatus=status;
        mNumber=phone;
    }

    public String getInstock() {
        return instock;
    }

    public void setInstock(String instock) {
        this.instock = instock;
    }

    /**
     * getPhoneName and getmPhoneName return the same field; getPrice/getmPrice and
     * getDescription/getMdescription pair up the same way.
     */
    public String getPhoneName()
    {
        return mPhoneName;
    }
    public String getCustomerName(){
        return mCustomerName;
    }
    public String getCustomerPhone(){
        return mCustomerPhone;
    }
    /**
     * Reads the same field as getmCustomeAddress.
     */
    public String getCustomerAddress(){
        return mCustomeAddress;
    }
    public String getPrice() {
        return mPrice;
    }
    public String getmModel() {
        return mModel;
    }
    public void setmModel(String mModel) {
        this.mModel = mModel;
    }
    public String getDescription() {
        return mdescription;
    }
    /**
     * Returns 0 when the object was built with an image list.
     */
    public int getImageResourceId() {
        return mImageResourceId;
    }
    public ArrayList<String> getImageResource() {
        return mImageResource;
    }
    public String getType() {
        return mType;
    }
    public String getStatus() {
        return mStatus;
    }
    public String getmNumber() {
        return mNumber;
    }
    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public String getmPhoneName() {
        return mPhoneName;
    }

    public void setmPhoneName(String mPhoneName) {
        this.mPhoneName = mPhoneName;
    }

    public String getmCustomerName() {
        return mCustomerName;
    }

    public void setmCustomerName(String mCustomerName) {
        this.mCustomerName = mCustomerName;
    }

    public String getmCustomerPhone() {
        return mCustomerPhone;
    }

    public void setmCustomerPhone(String mCustomerPhone) {
        this.mCustomerPhone = mCustomerPhone;
    }

    public String getmCustomeAddress() {
        return mCustomeAddress;
    }

    public void setmCustomeAddress(String mCustomeAddress) {
        this.mCustomeAddress = mCustomeAddress;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getMdescription() {
        return mdescription;
    }

    public void setMdescription(String mdescription) {
        this.mdescription = mdescription;
    }

    public String getmShopname() {
        return mShopname;
    }

    public void setmShopname(String mShopname) {
        this.mShopname = mShopname;
    }

    public int getmImageResourceId() {
        return mImageResourceId;
    }

    public void setmImageResourceId(int mImageResourceId) {
        this.mImageResourceId = mImageResourceId;
    }

    public ArrayList<String> getmImageResource() {
        return mImageResource;
    }

    public void setmImageResource(ArrayList<String> mImageResource) {
        this.mImageResource = mImageResource;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
