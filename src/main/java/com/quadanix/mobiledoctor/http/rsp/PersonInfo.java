/*
 * Holds one person's profile and moves it between the server model, Android components through
 * Parcelable, and the IM through toUserInfo. writeToParcel and the Parcel constructor walk all
 * thirteen fields in one fixed order, and each boolean is stored as a single byte. equals and
 * hashCode both look at id alone, so hash-based collections treat records with the same id as one
 * entry even when their other fields differ.
 */
package com.quadanix.mobiledoctor.http.rsp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quadanix.mobiledoctor.util.UriUtil;

import io.rong.imlib.model.UserInfo;

/**
 * A person as the server and the PersonInfo table see them. Two instances are equal when their ids
 * match; all other fields are ignored.
 */
public class PersonInfo implements Parcelable {
    /**
     * Android's Parcel code finds this field by the name CREATOR, so it must stay public static
     * and keep that name.
     */
    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which must consume values in exactly
            // writeToParcel's order.
            return new PersonInfo(parcel);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel code to fill.
            return new PersonInfo[size];
        }
    };
    private String device;
    private String healthdataThreshold;
    private String mobile;
    private String owner;
    private String name;
    private String sex;
    private String birthDay;
    private boolean married;
    private String headImg;
    private String operationPwd;
    private String rongToken;
    private boolean isFriend;
    private String id;

    /**
     * Leaves every String null and both booleans false; callers fill it through the setters.
     */
    public PersonInfo() {
    }

    /**
     * Parameters follow PersonInfoDao's column order.
     */
    public PersonInfo(String device, String healthdataThreshold, String mobile, String owner,
                      String name, String sex, String birthDay, boolean married, String headImg,
                      String operationPwd, String rongToken, boolean isFriend, String id) {
        this.device = device;
        this.healthdataThreshold = healthdataThreshold;
        this.mobile = mobile;
        this.owner = owner;
        this.name = name;
        this.sex = sex;
        this.birthDay = birthDay;
        this.married = married;
        this.headImg = headImg;
        this.operationPwd = operationPwd;
        this.rongToken = rongToken;
        this.isFriend = isFriend;
        this.id = id;
    }

    /**
     * Read order must match writeToParcel, which is the column order.
     */
    protected PersonInfo(Parcel in) {
        device = in.readString();
        healthdataThreshold = in.readString();
        mobile = in.readString();
        owner = in.readString();
        name = in.readString();
        sex = in.readString();
        birthDay = in.readString();
        // A byte of 0 gives false and any other byte gives true, matching the 1 or 0 written by
        // writeToParcel.
        married = in.readByte() != 0;
        headImg = in.readString();
        operationPwd = in.readString();
        rongToken = in.readString();
        isFriend = in.readByte() != 0;
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or moving a field here needs the same change in the Parcel constructor,
        // or every later value lands in the wrong field.
        dest.writeString(device);
        dest.writeString(healthdataThreshold);
        dest.writeString(mobile);
        dest.writeString(owner);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(birthDay);
        // A married person is written as byte 1, otherwise as byte 0.
        dest.writeByte((byte) (married ? 1 : 0));
        dest.writeString(headImg);
        dest.writeString(operationPwd);
        dest.writeString(rongToken);
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * The IM user: id, name and the full head image address.
     */
    public UserInfo toUserInfo() {
        // The id doubles as the IM user id, and name becomes the shown name.
        return new UserInfo(id, name, UriUtil.toUri(headImg));
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, so two instances without an id compare
        // equal; a null or non-PersonInfo argument gives false through instanceof.
        return o instanceof PersonInfo && TextUtils.equals(id, ((PersonInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Uses id alone, consistent with equals; a null id hashes to 0, the same as every other
        // instance without an id.
        return id == null ? 0 : id.hashCode();
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getHealthdataThreshold() {
        return healthdataThreshold;
    }

    public void setHealthdataThreshold(String healthdataThreshold) {
        this.healthdataThreshold = healthdataThreshold;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public boolean getMarried() {
        return married;
    }

    public void setMarried(boolean married) {
        this.married = married;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getOperationPwd() {
        return operationPwd;
    }

    public void setOperationPwd(String operationPwd) {
        this.operationPwd = operationPwd;
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
    }

    public boolean getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public String getId() {
        return id;
    }

    /**
     * equals and hashCode depend on id, so changing it on an instance held in a HashSet or used as
     * a HashMap key leaves that entry unreachable.
     */
    public void setId(String id) {
        this.id = id;
    }
}
