/*
 * User profile record plus a process-wide cache of the signed-in user, persisted as Gson JSON
 * under the key user in the user SharedPreferences file. me() lazily loads the cache on first
 * access, and save() replaces it both in memory and on disk. Saving null logs the user out by
 * remembering the previous mobile number in LoginHistory and clearing the stored file. Equality
 * and hash codes depend only on id.
 */
package com.quadanix.mobiledoctor.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadanix.mobiledoctor.App;
import com.quadanix.mobiledoctor.util.LoginHistory;

import java.util.Date;
import java.util.List;

public class Person implements Cloneable {
    private static final String TAG = "Person";
    /**
     * Shared cache read by me() and written only by save(); access is not synchronized.
     */
    private static Person _me;
    private Date birthDay;
    private List<String> friends;
    private String headImg;
    private String mobile;
    private String name;
    private Sex sex;
    private String token;
    private String rongToken;
    private String id;
    private String owner;

    public static Person me() {
        if (Person._me == null) {
            final SharedPreferences prefs = App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
            // If nothing is stored the preference read returns null, Gson yields null for it, and
            // the cache stays null so the next call reads again.
            Person._me = new Gson().fromJson(prefs.getString("user", null), Person.class);
        }
        return Person._me;
    }

    public static Person save(final Person p) {
        // Only a logout that follows a logged-in user records its mobile; saving null twice
        // records nothing the second time.
        if (p == null && Person._me != null) {
            LoginHistory.getInstance().saveAccount(Person._me.getMobile());
        }
        Person._me = p;
        final SharedPreferences prefs = App.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A non-null person overwrites the JSON, while null clears every entry in the user file;
        // apply writes in the background after the memory cache is already updated.
        final SharedPreferences.Editor editor = (p != null) ? prefs.edit().putString("user", new Gson().toJson(p)) : prefs.edit().clear();
        editor.apply();
        return Person._me;
    }

    public Person clone() {
        Person o = null;
        try {
            // Object.clone copies fields shallowly, so the friends list and birth date are shared
            // with the original; the catch path returns null.
            o = (Person)super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public boolean equals(final Object o) {
        // Two people are equal by id alone, and two with null ids are equal because
        // TextUtils.equals treats two nulls as equal.
        return (o instanceof Person) ? TextUtils.equals(this.id, ((Person)o).getId()) : false;
    }

    public Date getBirthDay() {
        return this.birthDay;
    }

    public List<String> getFriends() {
        return this.friends;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public String getId() {
        return this.id;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getOwner() {
        return this.owner;
    }

    public String getRongToken() {
        return this.rongToken;
    }

    public Sex getSex() {
        return this.sex;
    }

    public String getToken() {
        return this.token;
    }

    public int hashCode() {
        return (this.id == null) ? 0 : this.id.hashCode();
    }

    public void setBirthDay(final Date birthDay) {
        this.birthDay = birthDay;
    }

    public void setFriends(final List<String> friends) {
        this.friends = friends;
    }

    public void setHeadImg(final String headImg) {
        this.headImg = headImg;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOwner(final String owner) {
        this.owner = owner;
    }

    public void setRongToken(final String rongToken) {
        this.rongToken = rongToken;
    }

    public void setSex(final Sex sex) {
        this.sex = sex;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public String toString() {
        // Includes both tokens but not sex or owner.
        return "Person{token='" + this.token + '\'' + ", name='" + this.name + '\'' + ", birthDay=" + this.birthDay + ", headImg='" + this.headImg + '\'' + ", friends=" + this.friends + ", mobile='" + this.mobile + '\'' + ", rongToken='" + this.rongToken + '\'' + ", id='" + this.id + '\'' + '}';
    }

    public enum Sex
    {
        male,
        female;

        /**
         * Display text in Chinese for each sex; Gson stores enum constants by name, so this does
         * not change the saved JSON.
         */
        public String toString() {
            switch (this) {
                case male:
                    return "男";
                case female:
                    return "女";
                default:
                    return super.toString();
            }
        }
    }
}
