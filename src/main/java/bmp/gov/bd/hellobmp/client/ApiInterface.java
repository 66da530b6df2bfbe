/*
 * Declares three server endpoints as a Retrofit interface, which Api.getClient turns into a
 * working client. Each method returns void and takes a Callback as its last parameter, so the
 * request runs off the caller's thread and the parsed response or the error arrives through that
 * callback.
 */
package bmp.gov.bd.hellobmp.client;

import bmp.gov.bd.hellobmp.model.InformationResponse;
import bmp.gov.bd.hellobmp.model.OptResponse;
import bmp.gov.bd.hellobmp.model.TelephoneListResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ApiInterface {

    @GET("/api/telephone-directory")
    void getTelephoneList(Callback<TelephoneListResponse> callback);

    /**
     * Sends the submission as a form-encoded body, with each argument under the field name in its
     * annotation; privacy goes out as the text true or false.
     */
    @FormUrlEncoded
    @POST("/api/save-info-complain")
    void saveInfoComplain(@Field("media_photo") String media_photo,
                          @Field("media_document") String media_document,
                          @Field("contact_type") String contact_type,
                          @Field("complainer_name") String complainer_name,
                          @Field("complainer_mobile") String complainer_mobile,
                          @Field("complainer_email") String complainer_email,
                          @Field("complainer_address") String complainer_address,
                          @Field("complaint") String complaint,
                          @Field(value = "privacy") Boolean privacy,
                          Callback<InformationResponse> callback);

    /**
     * Sends the one-time code the user entered, and the reply is parsed into OptResponse.
     */
    @FormUrlEncoded
    @POST("/api/match-otp-info-complain")
    void matchInfoOtp(@Field("otp") String otp, Callback<OptResponse> callback);
}
