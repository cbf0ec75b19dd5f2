/*
 * Models the JSON reply to the network-info request. fromJson turns the text into this object
 * through GsonUtil, and NetInfoManager.onSuccess reads ip, mac and ssid from info.
 */
package com.solneria.rn.device_info.netInfo;

import com.solneria.util.util.gson.GsonUtil;
import com.solneria.util.util.gson.MessageVO;

public class NetResponse {

    public NetInfoData info;
    public MessageVO message;

    /**
     * NetInfoManager treats a null result, or one whose info is null, the same as a failed
     * request.
     */
    public static NetResponse fromJson(String json) {
        return GsonUtil.jsonToBean(json, NetResponse.class);
    }

    public NetInfoData getInfo() {
        return info;
    }

    public MessageVO getMessage() {
        return message;
    }

    public void setInfo(NetInfoData info) {
        this.info = info;
    }

    public void setMessage(MessageVO message) {
        this.message = message;
    }

    /**
     * Holds the three values that NetInfoManager copies into its own fields.
     */
    public class NetInfoData {
        public String ip;
        public String mac;
        public String ssid;

        public String getMac() {
            return mac;
        }

        public String getSsid() {
            return ssid;
        }

        public String getIp() {
            return ip;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }
    }

}
