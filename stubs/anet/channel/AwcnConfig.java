// Stand-in for the Alibaba network SDK (anet): AwcnConfig, keeps the preset sessions it is given.
package anet.channel;

public class AwcnConfig {

    public static volatile String presetSessions;

    public static void registerPresetSessions(String sessionsJson) {
        presetSessions = sessionsJson;
    }
}
