/*
 * Declares the app's REST endpoints as a Retrofit interface, each returning an RxJava Observable
 * for one HTTP call. Paths are relative to the base URL set in ApiClient. @Path values are
 * substituted into the URL and @Query values are appended to it. @Field values go in a form body,
 * which needs @FormUrlEncoded, and @Body objects are serialized by the configured converter.
 * Methods typed with ResponseBody hand back the raw, unparsed body.
 */
package com.quadanix.mobiledoctor.http;

import com.quadanix.mobiledoctor.bean.Person;
import com.quadanix.mobiledoctor.bean.Schedule;
import com.quadanix.mobiledoctor.bean.health.HealthAlarm;
import com.quadanix.mobiledoctor.bean.health.HealthData;
import com.quadanix.mobiledoctor.bean.health.HealthThreshold;
import com.quadanix.mobiledoctor.http.req.ReqAddContact;
import com.quadanix.mobiledoctor.http.rsp.PersonInfo;
import com.quadanix.mobiledoctor.http.rsp.XXRspFileUpload;

import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The contact list is parsed into PersonInfo objects; an empty JSON array gives an empty list.
     */
    @GET("person/{id}/getContacts")
    Observable<List<PersonInfo>> getContacts(@Path("id") String id);

    /**
     * A MultipartBody is a RequestBody, so Retrofit sends it as is, with its own multipart content
     * type, bypassing the converter.
     */
    @POST("file/upload")
    Observable<XXRspFileUpload> uploadFile(@Body MultipartBody file);

    /**
     * The body is not read; only success or failure reaches the caller.
     */
    @DELETE("schedule/{id}")
    Observable<ResponseBody> deleteSchedule(@Path("id") String id);

    @POST("schedule")
    Observable<ResponseBody> saveSchedule(@Body Schedule schedule);

    /**
     * Unlike saveSchedule, the server's reply here is parsed back into a Schedule.
     */
    @PUT("schedule/{id}")
    Observable<Schedule> updateSchedule(@Path("id") String id, @Body Schedule req);

    /**
     * The date travels as a plain string, so its format is fixed by the caller.
     */
    @GET("schedule/getScheduleByDay")
    Observable<List<Schedule>> getScheduleByDay(@Query("person") String personId, @Query("datetime") String date);

    /**
     * The identifier is placed in the path and URL-encoded by Retrofit rather than sent in a body.
     */
    @POST("person/searchByIdentifier/{input}")
    Observable<PersonInfo> searchPersonByIdentifier(@Path("input") String phone);

    @POST("person/{id}/addContact")
    Observable<ResponseBody> addContact(@Path("id") String id, @Body ReqAddContact req);

    @FormUrlEncoded
    @POST("person/{id}/removeContact")
    Observable<ResponseBody> removeContact(@Path("id") String id, @Field("friendId") String friendId);

    /**
     * Both bounds are caller-formatted strings; together with the person id they become three
     * query parameters.
     */
    @GET("schedule/getScheduleByMonth")
    Observable<List<Schedule>> getScheduleByMonth(@Query("person") String personId,
                                         @Query("monthtimeStart") String startDate,
                                         @Query("monthtimeEnd") String endDate);


    /************************************ 用户账户/验证 ************************************/
    /**
     * 发送手机验证码
     *
     * @param mobile   手机号
     */
    @FormUrlEncoded
    @POST("auth/sendVerifyCode")
    Observable<ResponseBody> sendVerifyCode(@Field("userRole") String userRole,
                                   @Field("mobile") String mobile,
                                   @Field("type") String type);

    /**
     * 根据手机号重置密码
     *
     * @param mobile      手机号
     * @param code        验证码
     * @param newPassword 新密码
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<ResponseBody> resetPassword(@Field("userRole") String userRole,
                                  @Field("mobile") String mobile,
                                  @Field("code") String code,
                                  @Field("newPassword") String newPassword);

    /**
     * Login posts the credentials and device details as form fields and parses the reply into a
     * Person.
     */
    @FormUrlEncoded
    @POST("auth/clientAuth")
    Observable<Person> clientAuth(@Field("identifier") String identifier,
                                      @Field("password") String password,
                                      @Field("registration_id") String registrationId,
                                      @Field("userRole") String userRole,
                                      @Field("appPlatform") String appPlatform,
                                      @Field("appVersion") String appVersion);

    /**
     * Registration sends the mobile number, verification code and password as form fields and
     * returns the created Person.
     */
    @FormUrlEncoded
    @POST("user/createClient")
    Observable<Person> createClient(@Field("userRole") String userRole,
                                        @Field("mobile") String mobile,
                                        @Field("code") String code,
                                        @Field("password") String password,
                                        @Field("registration_id") String registrationId,
                                        @Field("appPlatform") String appPlatform,
                                        @Field("appVersion") String appVersion);

    /**
     * Form fields are sent as strings: unless the converter factory supplies a string converter,
     * Retrofit uses Date.toString() for birthday.
     */
    @FormUrlEncoded
    @PUT("person/{id}")
    Observable<Person> updatePerson(@Path("id") String id,
                                     @Field("name") String name,
                                     @Field("birthDay") Date birthday,
                                     @Field("sex") String sex,
                                     @Field("headImg") String headImg);

    @GET("person/{id}/findPersonInfo")
    Observable<PersonInfo> findPersonInfo(@Path("id") String id);

    @GET("healthdatathreshold/getThreshold")
    Observable<HealthThreshold> getThreshold(@Query("person") String person,
                                    @Query("healthtype") String healthType);

    /**
     * The search criteria go in the form body of a POST, not in the query string.
     */
    @FormUrlEncoded
    @POST("healthData/search")
    Observable<List<HealthData>> searchHealthData(
            @Field("person") String person,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate
    );

    @POST("healthdatathreshold/saveThreshold")
    Observable<ResponseBody> saveThreshold(@Body HealthThreshold threshold);

    /**
     * All three parameters go in the query string, and the raw body is returned for the caller to
     * parse.
     */
    @GET("healthdata/getAbnormalHealthData")
    Observable<ResponseBody> getAbnormalHealthData(
            @Query("doctorPersonId") String person,
            @Query("unit") String unit,
            @Query("datetime") String date);

    /**
     * The fixed sort parameter stays in the URL and Retrofit appends the dynamic ones after it, so
     * ids 42 and X give ?sort=createdAt DESC&oldPersonId=42&healthDataType=X before encoding.
     */
    @GET("healthdata/getPersonAbnormalHealthData?sort=createdAt DESC")
    Observable<List<HealthAlarm>> getPersonAbnormalHealthData(@Query("oldPersonId") String personId,
                                                     @Query("healthDataType") String healthType);
}
