/*
 * Holds one event record in public fields with getters and setters, and converts it to and from
 * JSON keyed by the string constants. Most constructors chain down to the eight-argument one,
 * which first runs the no-argument constructor for the default type and current time, then
 * overwrites every other field. toJsonString always tries to write type, event ID, package and
 * time but skips empty optional fields, while fromJson reads missing string fields as empty
 * strings, so a round trip turns null into "".
 */
package com.pd.sdk;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 事件消息
 */
public class EventMessage {
    public int messageType;         // 消息类型
    public String appPackage;       // 调用app包
    public String eventID;          // 事件ID
    public String globalID;         // 事件上报的ID
    public String taskID;           // 任务ID
    public String property;         // 所属属性
    public long eventTime;          // 事件时间，为Long格式时间戳毫秒位
    public String statisticsExtra; // 扩展字段，统计扩展字段
    public String dataExtra;        // 扩展字段，业务扩展字段

    /**
     * Keys shared by toJsonString and fromJson; the two extra keys use snake_case unlike the rest,
     * so both sides must keep these exact spellings.
     */
    public static final String MESSAGE_TYPE = "messageType";
    public static final String APP_PACKAGE = "appPackage";
    public static final String EVENT_ID = "eventID";
    public static final String GLOBAL_ID = "globalID";
    public static final String TASK_ID = "taskID";
    public static final String PROPERTY = "property";
    public static final String EVENT_TIME = "eventTime";
    /*
     扩展字段
     */
    public static final String STATISTICS_EXTRA = "statistics_extra";
    public static final String DATA_EXTRA = "data_extra";


    public EventMessage() {
            // 4096 is the type used whenever a constructor takes no type argument; the time is
            // taken at construction.
            messageType = 4096;
            eventTime = System.currentTimeMillis();
    }




    public String getAppPackage() {
            return appPackage;
        }

        public String getDataExtra() {
            return dataExtra;
        }

        public String getEventID() {
            return eventID;
        }

        public long getEventTime() {
            return eventTime;
        }

        public String getGlobalID() {
            return globalID;
        }

        public int getMessageType() {
            return messageType;
        }

        public String getProperty() {
            return property;
        }

        public String getStatisticsExtra() {
            return statisticsExtra;
        }

        public String getTaskID() {
            return taskID;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setDataExtra(String extra) {
            dataExtra = extra;
        }

        public void setGlobalID(String globalID) {
            this.globalID = globalID;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public void setStatisticsExtra(String extra) {
            statisticsExtra = extra;
        }


        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }

        public void setEventID(String eventID) {
            this.eventID = eventID;
        }

        public void setTaskID(String taskID) {
            this.taskID = taskID;
        }
        /**
         * Stores the number as decimal text, e.g. 42 becomes "42".
         */
        public void setTaskID(int TaskID) {
            this.taskID = "" + TaskID ;
        }


        public String toJsonString() {

            JSONObject jsonObj = new JSONObject();
            try {

                // putOpt does nothing for a null value, so a null eventID or appPackage is left
                // out even though these keys are written without an emptiness check.
                jsonObj.putOpt(MESSAGE_TYPE, messageType);

                jsonObj.putOpt(EVENT_ID, eventID);

                jsonObj.putOpt(APP_PACKAGE, appPackage);

                jsonObj.putOpt(EVENT_TIME, eventTime);
                // TextUtils.isEmpty treats both null and "" as empty, so neither produces a key.
                if (!TextUtils.isEmpty(globalID))
                    jsonObj.putOpt(GLOBAL_ID, globalID);
                if (!TextUtils.isEmpty(taskID))
                    jsonObj.putOpt(TASK_ID, taskID);
                if (!TextUtils.isEmpty(property))
                    jsonObj.putOpt(PROPERTY, property);

                if (!TextUtils.isEmpty(statisticsExtra))
                    jsonObj.putOpt(STATISTICS_EXTRA, statisticsExtra);
                if (!TextUtils.isEmpty(dataExtra))
                    jsonObj.putOpt(DATA_EXTRA, dataExtra);
            } catch (Exception ex) {
                // If a put fails, the keys already added stay and the partial object is still
                // serialized below.
                DebugLog.log(ex.getLocalizedMessage());
            }


            return jsonObj.toString();
        }

        /**
         * 将JSON字符串解析成EventMessage
         */
        public static EventMessage fromJson(String jsonString) {

            EventMessage eventMessage = new EventMessage();

            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // A missing type becomes 0, not the 4096 default of the constructor.
                eventMessage.setMessageType(jsonObject.optInt(EventMessage.MESSAGE_TYPE, 0));
                eventMessage.setAppPackage(jsonObject.optString(EventMessage.APP_PACKAGE));
                eventMessage.setEventID(jsonObject.optString(EventMessage.EVENT_ID));
                eventMessage.setGlobalID(jsonObject.optString(EventMessage.GLOBAL_ID, ""));
                eventMessage.setTaskID(jsonObject.optString(EventMessage.TASK_ID, ""));
                eventMessage.setProperty(jsonObject.optString(EventMessage.PROPERTY, ""));
                // A missing time falls back to the moment of parsing.
                eventMessage.setEventTime(jsonObject.optLong(EventMessage.EVENT_TIME, System.currentTimeMillis()));

                eventMessage.setStatisticsExtra(jsonObject.optString(EventMessage.STATISTICS_EXTRA));
                eventMessage.setDataExtra(jsonObject.optString(EventMessage.DATA_EXTRA));

            } catch (Exception ex) {

                DebugLog.log(ex.getLocalizedMessage());

                // Malformed JSON yields null rather than a half-filled object, so callers must
                // check for null.
                return null;
            }

            return eventMessage;
        }

    public EventMessage(int messageType, String appPackage, String eventID, String property) {

            // Passes null for globalID and taskID, which toJsonString then omits.
            this(messageType, appPackage, null, null, eventID, property);
        }
    public EventMessage(String appPackgae, String eventID) {
            // Uses type 4096 and an empty property.
            this(4096, appPackgae, null, null, eventID, "");
        }
    /*
     @param messageType 消息类型
     @param appPackage 调用app包名
     @param eventID 事件ID
     @param globalID 事件上报的ID
     @param taskID 任务ID
     @param property 所属属性
     */
        public EventMessage(int messageType, String appPackage, String globalID, String taskID, String eventID, String property) {

            this(messageType, appPackage, globalID, taskID, eventID, property, "", "");
        }

        /*
     @param messageType 消息类型
     @param appPackage 调用app包名
     @param eventID 事件ID
     @param globalID 事件上报的ID
     @param taskID 任务ID
     @param property 所属属性
     @param StatisticsExtra 统计扩展字段
     @param dataExtra 业务扩展字段
     */
        public EventMessage(int messageType, String appPackage, String globalID,
                            String taskID, String eventID,
                            String property, String StatisticsExtra, String dataExtra) {

            // Runs first so eventTime gets the current time; none of the setters below touch it,
            // so it stays the creation time.
            this();

            setMessageType(messageType);

            setAppPackage(appPackage);

            setGlobalID(globalID);

            setTaskID(taskID);

            setEventID(eventID);

            setProperty(property);

            setStatisticsExtra(StatisticsExtra);

            setDataExtra(dataExtra);
        }

        /*
          @param appPackage 调用app包名
       * @param eventID 事件ID
       * @param property 所属属性
       */
        public EventMessage(String appPackage, String eventID, String property) {

            // Same as the four-argument form with type fixed at 4096.
            this(4096, appPackage, null, null, eventID, property);
        }
    }
