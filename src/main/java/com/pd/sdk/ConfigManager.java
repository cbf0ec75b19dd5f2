/*
 * Loads the app-wide settings in init. init reads the JSON asset, puts in the server address,
 * parses the text with Gson into a map and, when the context is a TemplateApplication, lays the
 * app's config and then its remote config over the top-level keys. The getters read sections and
 * single values from that map; before init they see an empty map.
 */
package com.pd.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.solneria.template.TemplateApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings, from the asset config/app_config.json, with the app's own and remote
 * config laid over it. "${server}" in a value stands for the server address: the config's
 * "server", or the system property app.server when it is set.
 */
public class ConfigManager {
    public static final String CONFIG_FILE = "config/app_config.json";
    public static final String SERVER_PROPERTY = "app.server";

    private static final ConfigManager INSTANCE = new ConfigManager();
    private Map<String, Object> configMap = new HashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        String json;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            json = out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset is rethrown unchecked, and configMap keeps its
            // previous value.
            throw new IllegalStateException("missing " + CONFIG_FILE, e);
        }
        Gson gson = new Gson();
        Map<String, Object> config = gson.fromJson(json, Map.class);
        // The system property wins over the file's own server: with app.server set, each ${server}
        // is replaced by it even when the file names another server.
        String server = System.getProperty(SERVER_PROPERTY, (String) config.get("server"));
        if (server != null) {
            // The text is parsed again after the replacement, so values at every depth get the
            // address; with no server at all, ${server} stays as written.
            config = gson.fromJson(json.replace("${server}", server), Map.class);
        }
        if (context instanceof TemplateApplication) {
            // The remote config is applied last, so it wins for a key set in both; putAll replaces
            // whole top-level entries, not single nested fields.
            config.putAll(((TemplateApplication) context).getAppConfig());
            config.putAll(((TemplateApplication) context).getRemoteConfig());
        }
        configMap = config;
    }

    public Map<String, Object> getConfigMap() {
        return configMap;
    }

    private Map<String, Object> section(String name) {
        Map<String, Object> map = (Map<String, Object>) configMap.get(name);
        return map == null ? new HashMap<String, Object>() : map;
    }

    public Map<String, Object> getLogConfig() {
        return section("log");
    }

    public Map<String, Object> getToolsConfig() {
        return section("tools");
    }

    public Map<String, Object> getRnSupportConfig() {
        return section("rnSupport");
    }

    /** The config's device checks, overridden by what the app put into DeviceIdProvider. */
    public Map<String, Object> getDeviceCheckConfig() {
        // The section is copied first, so merging in the device info leaves the stored config
        // unchanged.
        Map<String, Object> map = new HashMap<>(section("deviceCheck"));
        map.putAll(DeviceIdProvider.getInstance().getDeviceInfo());
        return map;
    }

    public List<String> getRnModules() {
        List<String> modules = (List<String>) configMap.get("rnModules");
        return modules == null ? new ArrayList<String>() : modules;
    }

    public String getEnvironment(Context context) {
        return (String) configMap.get("environment");
    }

    public String getMappingUrl(Context context) {
        return (String) configMap.get("mappingUrl");
    }
}
