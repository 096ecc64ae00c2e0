/*
 * Holds an account record: who the user is, their login details, a membership tier and a
 * subscription end date. The public no-argument constructor together with the getters lets a data
 * mapper build and read instances. toMap turns the fields into a key-value map for writing out.
 */
package com.quaroren.quizappturk;

import com.google.firebase.database.Exclude;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class User {

    /**
     * All fields are set only through the five-argument constructor, apart from
     * subscriptionEndDate, and none of them has a setter.
     */
    private String uid;
    private String userName;
    private String mail;
    private String password;

    private String memberType;

    /**
     * No constructor or method here assigns this field, so it stays null unless a mapper fills it
     * in; toMap then writes a null under "subscriptionEndDate".
     */
    private Date subscriptionEndDate;



    /**
     * The three tier values are stored in memberType; elsewhere only GOLD_MEMBER is tested, to
     * switch off the ads.
     */
    public static final String STANDARD_MEMBER = "standard";
    public static final String PREMIUM_MEMBER = "premium";
    public static final String GOLD_MEMBER ="gold";

    //empty constructor is a requirement
    public User() {
    }

    public User(String uid, String userName, String mail, String password, String memberType) {
        this.uid = uid;
        this.userName = userName;
        this.mail = mail;
        this.password = password;
        this.memberType = memberType;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getMail() {
        return mail;
    }

    public String getPassword() {
        return password;
    }

    public String getMemberType() {
        return memberType;
    }

    public Date getSubscriptionEndDate() {
        return subscriptionEndDate;
    }


    @Exclude
    public Map<String,Object> toMap(){
        // Every key matches a getter name, so the map has the same shape the mapper builds from
        // the getters, plus subscriptionEndDate even when it is null.
        HashMap<String,Object> result=new HashMap<>();

        result.put("uid",uid);
        result.put("userName",userName);
        result.put("mail",mail);
        result.put("password",password);
        result.put("memberType",memberType);
        result.put("subscriptionEndDate",subscriptionEndDate);
        return result;
    }

}
