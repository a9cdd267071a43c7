/*
 * Holds the reward-video ad slot id, exposed only through getVideoId.
 */
package zzy.nearby.app.constant;

/**
 * 广告位
 */
public class AdContants {
    /**
     * 激励视频广告位
     */
    private static final String VIDEO_ID = "nearby_reward_video";

    public static String getVideoId() {
        return VIDEO_ID;
    }
}
