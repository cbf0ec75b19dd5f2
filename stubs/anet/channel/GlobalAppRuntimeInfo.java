// Stand-in for the Alibaba network SDK (anet): GlobalAppRuntimeInfo; the app runs in one process, which is the SDK's target.
package anet.channel;

public class GlobalAppRuntimeInfo {

    public static boolean isTargetProcess() {
        return true;
    }
}
