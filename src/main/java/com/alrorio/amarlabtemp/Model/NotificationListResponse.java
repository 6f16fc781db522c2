/*
 * Gson mapping for a notification list response: success, status code and message, plus a list of
 * Data records for individual notifications. Each record has id, time, urgency, pond, message
 * body, warning flag and text, value, color, final field and user id, and no date. The class only
 * stores what Gson parses; its accessors read and write the fields directly.
 */
package com.alrorio.amarlabtemp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationListResponse {

    /**
     * success is typed as a String, so its value is handled as text rather than as a boolean.
     */
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * SerializedName maps the key with the space in it onto the Java field name.
     */
    @SerializedName("status code")
    @Expose
    private Integer statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Initialised to null and only replaced when the JSON carries a data key, so guard against
     * null before looping.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * The list is stored by reference, not copied.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Non-static inner class holding one notification; Strings and Integers default to null for
     * keys the JSON leaves out.
     */
    public class Data {

        /**
         * Every field is annotated with Expose, so all are included even under a Gson that
         * excludes unannotated fields.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("not_time")
        @Expose
        private String notTime;
        @SerializedName("not_urgency")
        @Expose
        private String notUrgency;
        @SerializedName("not_pond")
        @Expose
        private String notPond;
        @SerializedName("not_message_body")
        @Expose
        private String notMessageBody;
        @SerializedName("not_warning")
        @Expose
        private String notWarning;
        @SerializedName("not_warning_msg")
        @Expose
        private String notWarningMsg;
        /**
         * The value comes in as text; parse it before doing arithmetic or comparisons on it.
         */
        @SerializedName("not_value")
        @Expose
        private String notValue;
        /**
         * Color is kept as raw text, in whatever format the JSON supplies.
         */
        @SerializedName("not_color")
        @Expose
        private String notColor;
        @SerializedName("not_final")
        @Expose
        private String notFinal;
        /**
         * A missing user id leaves this Integer null; unboxing it to int then throws.
         */
        @SerializedName("not_user_id")
        @Expose
        private Integer notUserId;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getNotTime() {
            return notTime;
        }

        public void setNotTime(String notTime) {
            this.notTime = notTime;
        }

        public String getNotUrgency() {
            return notUrgency;
        }

        public void setNotUrgency(String notUrgency) {
            this.notUrgency = notUrgency;
        }

        public String getNotPond() {
            return notPond;
        }

        public void setNotPond(String notPond) {
            this.notPond = notPond;
        }

        public String getNotMessageBody() {
            return notMessageBody;
        }

        public void setNotMessageBody(String notMessageBody) {
            this.notMessageBody = notMessageBody;
        }

        public String getNotWarning() {
            return notWarning;
        }

        public void setNotWarning(String notWarning) {
            this.notWarning = notWarning;
        }

        public String getNotWarningMsg() {
            return notWarningMsg;
        }

        public void setNotWarningMsg(String notWarningMsg) {
            this.notWarningMsg = notWarningMsg;
        }

        public String getNotValue() {
            return notValue;
        }

        public void setNotValue(String notValue) {
            this.notValue = notValue;
        }
        public String getNotColor() {
            return notColor;
        }

        public void setNotColor(String notColor) {
            this.notColor = notColor;
        }

        public String getNotFinal() {
            return notFinal;
        }

        public void setNotFinal(String notFinal) {
            this.notFinal = notFinal;
        }

        public Integer getNotUserId() {
            return notUserId;
        }

        public void setNotUserId(Integer notUserId) {
            this.notUserId = notUserId;
        }
    }
}
