package com.elnerix.nscexamprep.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The device details registered for this install. AppPreferences keeps it as JSON through Gson,
 * so the field names are also the stored keys.
 */
public class UserData {
    private String serial, manufacturer, modal, release, sdk;
    private double latitude, longitude;
    private String fcmtoken, appversion;

    public UserData() {

    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModal(String modal) {
        this.modal = modal;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setFcmtoken(String fcmtoken) {
        this.fcmtoken = fcmtoken;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    /**
     * The values written under the device's node in the realtime database, keyed by field name.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("serial", serial);
        result.put("manufacturer", manufacturer);
        result.put("modal", modal);
        result.put("release", release);
        result.put("sdk", sdk);
        result.put("latitude", latitude);
        result.put("longitude", longitude);
        result.put("fcmtoken", fcmtoken);
        result.put("appversion", appversion);
        return result;
    }
}
