/*
 * Holds one phone listing as plain mutable state: name, price, model, description, type, status,
 * number, stock flag, id, image data, and customer and shop details. All of these are strings
 * except the int image id and the list of image URLs. Each constructor fills only a subset of
 * fields and leaves the rest null or zero, so the other values must come from the setters after
 * construction. Most fields can be read through two getters, one with an m prefix and one without,
 * and both return the same field.
 */
package stock.bazar.katomaran.mobile;

import java.util.ArrayList;

public class Mobile {

    private String mPhoneName;
    private String mCustomerName;
    private String mCustomerPhone;
    private String mCustomeAddress;
    /**
     * The price is held as text, so nothing here checks that it is numeric; callers get back
     * exactly the string that was stored.
     */
    private String mPrice;
    private String mdescription;
    private int mImageResourceId;
    /**
     * This field is package-private, like mShopname, shopname and id, so code in the same package
     * can change it without the setter. It stays null unless a list-taking constructor or
     * setmImageResource sets it. RecyclerNewPhoneAdapter reads its size, so any item shown there
     * needs a non-null list.
     */
    ArrayList<String > mImageResource;
    private String mModel;
    private String mType;
    private String mStatus;
    private String mNumber;
    /**
     * mShopname and shopname are separate fields. getShopname and setShopname use shopname, while
     * getmShopname and setmShopname use mShopname, so a value set through one pair is not seen
     * through the other.
     */
    String mShopname;
    String shopname;
    /**
     * No constructor sets this field, so it stays null until setInstock runs.
     * RecyclerNewPhoneAdapter calls equalsIgnoreCase on it, so setInstock must be called before an
     * item is bound there.
     */
    private String instock;
    String  id;

    /**
     * Fills name, price, int image id and model only; the image URL list stays null.
     */
    public Mobile(String mPhoneName,String mPrice,int mImageResourceId,String mModel) {
        this.mPhoneName = mPhoneName;
        this.mPrice = mPrice;
        this.mImageResourceId = mImageResourceId;
        this.mModel = mModel;
    }

    /**
     * Takes an image URL list instead of an int id, so the id stays 0; type, status and number
     * stay null.
     */
    public Mobile(String mPhoneName, String mPrice, String mdescription, ArrayList<String> mImageResource, String mModel) {
        this.mPhoneName = mPhoneName;
        this.mPrice = mPrice;
        this.mdescription = mdescription;
        this.mImageResource = mImageResource;
        this.mModel = mModel;
    }

    /**
     * The fullest constructor: the same as the five-argument list form, plus type, status and
     * number.
     */
    public Mobile(String mPhoneName,String mPrice,String mdescription, ArrayList<String> mImageResource, String mModel,String mType,String mStatus,String mNumber) {
        this.mPhoneName = mPhoneName;
        this.mPrice = mPrice;
        this.mdescription = mdescription;
        this.mImageResource = mImageResource;
        this.mModel = mModel;
        this.mType = mType;
        this.mStatus = mStatus;
        this.mNumber = mNumber;
    }

    /**
     * Fills name, price and int image id only; model and the image list stay null.
     */
    public Mobile(String mPhoneName, String mPrice, int mImageResourceId) {
        this.mPhoneName = mPhoneName;
        this.mPrice = mPrice;
        this.mImageResourceId = mImageResourceId;
    }

    /**
     * Same as the eight-argument form except number, which stays null.
     */
    public Mobile(String mPhoneName, String mPrice, String mdescription, ArrayList<String> mImageResource, String mModel, String mType, String mStatus) {
        this.mPhoneName = mPhoneName;
        this.mPrice = mPrice;
        this.mdescription = mdescription;
        this.mImageResource = mImageResource;
        this.mModel = mModel;
        this.mType = mType;
        this.mStatus = mStatus;
    }

    /**
     * Get the corresponding Phonename
     */
    public String getPhoneName() {
        return mPhoneName;
    }
    /**
     * Get the CustomerName
     */

    public String getCustomerName() {
        return mCustomerName;
    }

    /**
     * Get the Customer Mobile number
     */

    public String getCustomerPhone() {
        return mCustomerPhone;
    }

    /**
     * Get the Customer Address
     */

    public String getCustomerAddress() {
        return mCustomeAddress;
    }

    /**
     * Get the Price For the mobile
     */


    public String getPrice() {
        return mPrice;
    }

    /**
     * Get the Model Of the mobile
     */

    public String getmModel() {
        return mModel;
    }

    /**
     * Set the Model Of The Mobile
     */
    public void setmModel(String mModel) {
        this.mModel = mModel;
    }


    /**
     * Get the Description For the mobile
     */


    public String getDescription() {
        return mdescription;
    }

    /**
     * Get the corresponding Image Resources For the Mobile
     */

    public int getImageResourceId() {
        return mImageResourceId;
    }

    /**
     * Get Image Resource URL
     */
    public ArrayList<String> getImageResource() {
        // Returns the stored list itself, so changes the caller makes to it change this object's
        // list too.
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

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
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

    public String getmShopname() {
        return mShopname;
    }

    public void setmShopname(String mShopname) {
        this.mShopname = mShopname;
    }


    /**
     * A text flag: the adapter treats a case-insensitive "yes" as in stock and any other value as
     * out of stock.
     */
    public String getInstock() {
        return instock;
    }

    public void setInstock(String instock) {
        this.instock = instock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
