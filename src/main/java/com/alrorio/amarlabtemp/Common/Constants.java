/*
 * Shared string keys for stored user values, read through PreferenceHelper by screens such as
 * DetailsFragment, plus the backend base address.
 */
package com.alrorio.amarlabtemp.Common;

public class Constants {

    public static final String USER_FIRST_NAME = "userName";
    public static final String USER_ID = "userID";
    public static final String USER_TOKEN = "userToken";
    public static final String USER_FCM_TOKEN = "userFcmToken";
    public static final String BASEURL = "https://backend.example:8010";

}
